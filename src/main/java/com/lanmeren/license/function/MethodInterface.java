/*
 * Declares the license operations that Method implements. The dt operation takes a hardware
 * identifier and an encrypted license and returns the decoded settings as a map. dd decrypts and
 * de encrypts a string with a key the caller supplies, and md and mds return MD5 hex strings of a
 * file's content and of a string. dt is built from these parts: its key is mds of the hardware
 * identifier joined with md of the code file, and that key is passed to dd.
 */
package com.lanmeren.license.function;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.NoSuchPaddingException;

/**
 * The map from dt is a raw HashMap; in Method it holds String names mapped to String values. Every
 * operation declares the checked exceptions of its hashing, file and cipher steps, so callers must
 * handle or declare them.
 */
public interface MethodInterface {
	/**
	 * Decrypts the license string with a key made from the MD5 of hardwareInfo
	 * and the MD5 of this library's jar file, and parses its key=value pairs.
	 * 
	 * @param hardwareInfo hardwareInfo
	 * @param encString Cipher string
	 * @return HashMap
	 * @throws IOException 
	 * @throws URISyntaxException 
	 * @throws InvalidAlgorithmParameterException 
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchPaddingException 
	 */
	public HashMap dt(String hardwareInfo, String encString) 
			throws IOException, URISyntaxException, 
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, 
			InvalidKeySpecException, NoSuchPaddingException;
	
	/**
	 * Decrypts a string.
	 * 
	 * @param key key string
	 * @param str string to be decrypted
	 * @return decrypted string
	 * @throws InvalidAlgorithmParameterException 
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchPaddingException 
	 */
	public String dd(String key, String str) 
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, 
			InvalidKeySpecException, NoSuchPaddingException;
	
	/**
	 * Encrypts a string.
	 * 
	 * @param key key string
	 * @param str string to be encrypted
	 * @return encrypted string
	 * @throws InvalidAlgorithmParameterException 
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchPaddingException 
	 */
	public String de(String key, String str) 
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, 
			InvalidKeySpecException, NoSuchPaddingException;
	
	/**
	 * Computes the MD5 hex string of a file's content.
	 * 
	 * @param file Full path name
	 * @return Md5 string
	 * @throws IOException 
	 * @throws NoSuchAlgorithmException 
	 */
	public String md(String file) throws IOException, NoSuchAlgorithmException;
	
	/**
	 * Computes the MD5 hex string of a string.
	 * 
	 * @param str String to be hashed
	 * @return Md5 string
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public String mds(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException;
}
