/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, taking key and IV
 * from native methods in the key-jni library loaded when the class initialises. The Tone variant
 * uses the native byte arrays directly. EncryptAES and DecryptAES use native strings encoded as
 * UTF-8, so each reverses the other. Each method returns null when an Exception is thrown.
 */
package com.peltanix.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

	static {
		try {
			System.loadLibrary("key-jni");
		} catch (UnsatisfiedLinkError e) {
			System.out.println("loadLibrary(key-jni)," + e.getMessage());
		}
	};

	private native static byte[] getToneKey();

	private native static byte[] getToneVector();

	private native static String getIvAES();

	private native static String getKeyAES();

	public static byte[] ToneEncryptAES(byte[] content) {
		try {
			IvParameterSpec zeroIv = new IvParameterSpec(getToneVector());
			SecretKeySpec key = new SecretKeySpec(getToneKey(), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
			return cipher.doFinal(content);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 判断是否为 Base64 编码格式
	 */
	public static boolean isBase64(String code) {
		// Accepts a length that is a multiple of 4, with at most two trailing '=' and only Base64
		// alphabet characters before them. QQ== passes, Q=== fails on three pads, QUJDR fails on
		// length, and the empty string passes.
		int len = code.length();

		// 看字符串是否可被4整除
		if (len % 4 == 0) {
			int n = 0;
			for (int i = len - 1; i > -1; i--) {
				if (code.charAt(i) == '=') {
					n++;
				} else {
					break;
				}
			}

			if (n <= 2 && code.substring(0, len - n).matches("[A-Za-z0-9+/]*")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public static byte[] EncryptAES(byte[] content) {
		try {
			IvParameterSpec zeroIv = new IvParameterSpec(getIvAES().getBytes("UTF-8"));
			SecretKeySpec key = new SecretKeySpec(getKeyAES().getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
			return cipher.doFinal(content);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] DecryptAES(byte[] content) {
		try {
			IvParameterSpec zeroIv = new IvParameterSpec(getIvAES().getBytes("UTF-8"));
			SecretKeySpec key = new SecretKeySpec(getKeyAES().getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
			return cipher.doFinal(content);
		} catch (Exception e) {
			return null;
		}
	}
}
