/*
 * Computes lowercase hexadecimal MD5 digests, either of a file's bytes or of a string's UTF-8
 * bytes. Both public methods build a raw 16-byte digest and pass it to toHex, which turns each
 * byte into two characters from HEX_DIGITS. No state is shared except the constant table, so calls
 * can be made in any order and from any thread.
 */
package com.lanmeren.license.codec;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Codec {
	/**
	 * Indexed by a 4-bit value from 0 to 15; toHex does two lookups per digest byte, one for the
	 * high nibble and one for the low nibble.
	 */
	private static final byte[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Computes the MD5 hex string of a file's content.
	 * 
	 * @param file Full path name
	 * @return Md5 string
	 * @throws IOException 
	 * @throws NoSuchAlgorithmException 
	 */
	public static String md5File(String file) throws IOException,
			NoSuchAlgorithmException {
		try {
			// MD5 always yields 16 bytes, so the returned string is always 32 characters long.
			byte[] digest = fileDigest(file);
			return toHex(digest);
		} catch (java.io.UnsupportedEncodingException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Computes the MD5 hex string of a string.
	 * 
	 * @param str String to be hashed
	 * @return Md5 string
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String md5String(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			// Encoding is fixed to UTF-8 so the same text hashes the same on every platform; a
			// null str fails here with NullPointerException.
			md.update(str.getBytes("UTF-8"));
			return toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			throw e;
		} catch (java.io.UnsupportedEncodingException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	private static byte[] fileDigest(String file) throws IOException,
			NoSuchAlgorithmException {
		InputStream fis = null;
		int bytesRead = 0;
		// The file is streamed in 8192-byte chunks, so memory use stays bounded whatever the file
		// size.
		byte[] buffer = new byte[8192];
		MessageDigest md5 = null;

		try {
			fis = new FileInputStream(file);
			md5 = MessageDigest.getInstance("MD5");
			// Only bytesRead bytes are fed each time, because the last chunk usually fills the
			// buffer only partly.
			while ((bytesRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, bytesRead);
			}
		} catch (NoSuchAlgorithmException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			// Runs on success and on failure, so the stream is closed even when reading or the
			// algorithm lookup throws.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				throw e;
			}
		}

		return md5.digest();
	}

	private static String toHex(byte[] hash) throws UnsupportedEncodingException {
		byte buf[] = new byte[2 * hash.length];
		int stringIndex = 0;
		for (int i = 0; i < hash.length; i++) {
			// Masking turns the signed byte into 0..255; for example byte -85 becomes 171, while
			// without the mask the shift below would give an index far outside 0..15.
			int intValue = hash[i] & 0xff;
			// For 171 (0xAB): 171 >>> 4 = 10 gives 'a', and 171 & 0xf = 11 on the next line gives
			// 'b'.
			buf[stringIndex++] = HEX_DIGITS[intValue >>> 4];
			buf[stringIndex++] = HEX_DIGITS[intValue & 0xf];
		}
		// ASCII is enough because every character written is 0-9 or a-f.
		return new String(buf, "ASCII");
	}
}
