/*
 * Decodes a license string into key/value settings. dt builds the decryption key from two MD5 hex
 * strings, one of the hardware id and one of the file this class was loaded from, so the key
 * changes if either input changes. It then decrypts through dd and splits the plain text into
 * pairs. dd and de create a new StringCipher with the given key on each call; md and mds only
 * delegate to Md5Codec.
 */
package com.lanmeren.license.function;

import com.lanmeren.license.codec.Md5Codec;
import com.lanmeren.license.codec.StringCipher;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.NoSuchPaddingException;

public class Method implements MethodInterface{

	@Override
	public HashMap dt(String hardwareId, String content)
			throws IOException, URISyntaxException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException {
		HashMap<String, String> map = new HashMap<String, String>();
		
		// key = MD5 of the hardware id + MD5 of the jar file containing this class
		String licenseId = mds(hardwareId) + 
				md(new File(Method.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath());
		// The plain text is expected to look like "a=1;b=2", with pairs separated by ';'.
		String[] params = dd(licenseId, content).split(";");
		for(String param : params){
			// A requirement of > 0 skips pieces that have no '=' or that start with it (an empty
			// name). The value is everything after the first '=', so "k=a=b" maps k to "a=b", and
			// a later duplicate name overwrites an earlier one.
			if(param.indexOf("=") > 0){
				map.put(param.substring(0, param.indexOf("=")), param.substring(param.indexOf("=") + 1, param.length()));
			}
		}
		
		return map;
	}

	@Override
	public String dd(String key, String str)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException {
		// A new StringCipher is built on every call, so no cipher state carries over between
		// calls.
		StringCipher sc = new StringCipher(key);
		return sc.decrypt(str);
	}

	@Override
	public String de(String key, String str)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException {
		StringCipher sc = new StringCipher(key);
		return sc.encrypt(str);
	}

	@Override
	public String md(String fileName) throws IOException,
			NoSuchAlgorithmException {
		return Md5Codec.md5File(fileName);
	}

	@Override
	public String mds(String str) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		return Md5Codec.md5String(str);
	}
}
