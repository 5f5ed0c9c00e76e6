/*
 * Reversible text scrambling: encoding adds (index + key) to each byte, wrapping modulo 256, and
 * writes the result as lowercase hex. Decoding parses the hex without regard to case and subtracts
 * the same amounts. encrypt and decrypt do the same with a fixed key of 127. Text is turned into
 * bytes and back using the platform default charset.
 */
package com.peltanix.utils;

public class QRUtils {
	private static byte charToByte(char c) {
		// Returns -1 for characters outside 0-9 and A-F, which is why callers uppercase first.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	private static String printHexString(byte[] b) {
		String hexStr = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			hexStr += hex;
		}
		return hexStr;
	}

	public static String pwdDecrypt(String in, int key) {
		byte[] b = hexStringToBytes(in);
		for (int i = 0; i < b.length; i++) {
			byte b1 = (byte) (i + key);
			b[i] = (byte) (b[i] - b1);
		}
		return new String(b);
	}

	public static String pwdEncrypt(String in, int key) {
		byte[] b = in.getBytes();
		byte[] str = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			str[i] = b[i];

			// Example with key 1: A (0x41) becomes 0x42 and B (0x42) becomes 0x44, so AB encodes
			// as 4244.
			str[i] += (i + key);
		}
		return printHexString(str);
	}

	private static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		// An odd-length string loses its last character.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	public static String encrypt(String sPwd) {
		byte[] b = sPwd.getBytes();
		byte[] str = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			str[i] = b[i];
			str[i] += (i + 127);
		}
		return printHexString(str);
	}

	public static String decrypt(String sPwd) {
		byte[] b = hexStringToBytes(sPwd);
		for (int i = 0; i < b.length; i++) {
			byte b1 = (byte) (i + 127);
			b[i] = (byte) (b[i] - b1);
		}
		return new String(b);
	}
}
