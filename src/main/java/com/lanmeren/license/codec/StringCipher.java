/*
 * Encrypts and decrypts strings with AES-GCM under a key stretched from a key string by PBKDF2.
 * The constructor derives the key once, and every encrypt and decrypt call on the instance reuses
 * it. Each encrypt draws a fresh IV, puts it in front of the sealed bytes and Base64-encodes the
 * whole. Decrypt splits that layout back apart. Salt and iteration count are fixed, so two
 * instances built from the same key string can read each other's output.
 */
package com.lanmeren.license.codec;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class StringCipher {
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final byte[] SALT = "com.lanmeren.license".getBytes(StandardCharsets.US_ASCII);
	private static final int ITERATIONS = 65536;
	/**
	 * Decrypt reads exactly this many leading bytes as the IV, so changing it makes earlier cipher
	 * text unreadable.
	 */
	private static final int IV_BYTES = 12;
	/**
	 * doFinal appends a 16-byte tag, so output is IV + text bytes + 16; "hello" gives 12+5+16=33
	 * bytes, or 44 Base64 characters.
	 */
	private static final int TAG_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final SecretKey key;

	/**
	 * Derives an AES key from a key string.
	 * 
	 * @param key key string
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public StringCipher(String key) throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		// The 256-bit derived length makes the key AES-256; the 65536 iterations make each
		// construction deliberately slow.
		byte[] derived = factory.generateSecret(
				new PBEKeySpec(key.toCharArray(), SALT, ITERATIONS, 256)).getEncoded();
		this.key = new SecretKeySpec(derived, "AES");
	}

	/**
	 * Encrypts a string into Base64 text: a random IV followed by the cipher text.
	 * 
	 * @param str string to be encrypted
	 * @return encrypted string
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 */
	public String encrypt(String str) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException {
		byte[] iv = new byte[IV_BYTES];
		// A new IV per call means encrypting the same text twice yields different output, while
		// both still decrypt.
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
		try {
			byte[] sealed = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
			// copyOf places the IV at the front and zero-fills to full length; the sealed bytes
			// then overwrite from offset 12.
			byte[] out = Arrays.copyOf(iv, IV_BYTES + sealed.length);
			System.arraycopy(sealed, 0, out, IV_BYTES, sealed.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (IllegalBlockSizeException | BadPaddingException e) {
			// These checked exceptions are wrapped unchecked, so callers need not declare them.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decrypts Base64 text made by {@link #encrypt(String)} with the same key string.
	 * 
	 * @param str string to be decrypted
	 * @return decrypted string
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalArgumentException if str is not cipher text for this key
	 */
	public String decrypt(String str) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException {
		try {
			byte[] data = Base64.getDecoder().decode(str);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// With fewer than 12 decoded bytes, GCMParameterSpec throws IllegalArgumentException,
			// which the catch below rewraps.
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_BYTES));
			// doFinal checks the tag, so a wrong key or altered bytes raise AEADBadTagException, a
			// BadPaddingException subtype.
			return new String(cipher.doFinal(data, IV_BYTES, data.length - IV_BYTES), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException | IllegalBlockSizeException | BadPaddingException e) {
			// Malformed Base64 from the decoder and tag failures both become this one exception
			// with the cause kept, which MethodTest checks through getCause.
			throw new IllegalArgumentException("Not cipher text for this key", e);
		}
	}
}
