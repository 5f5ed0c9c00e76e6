package com.tutk.IOTC;

// Stand-in for the TUTK camera SDK's Packet: little-endian conversions of the command bodies.
// Only the members the app calls.
public class Packet {

	public static int byteArrayToInt_Little(byte[] b) {
		return byteArrayToInt_Little(b, 0);
	}

	public static int byteArrayToInt_Little(byte[] b, int from) {
		return (b[from] & 0xff) | (b[from + 1] & 0xff) << 8 | (b[from + 2] & 0xff) << 16 | (b[from + 3] & 0xff) << 24;
	}

	/** Reads 4 bytes as an unsigned value. */
	public static long byteArrayToLong_Little2(byte[] b, int from) {
		return byteArrayToInt_Little(b, from) & 0xffffffffL;
	}

	public static short byteArrayToShort_Little(byte[] b, int from) {
		return (short) ((b[from] & 0xff) | (b[from + 1] & 0xff) << 8);
	}

	public static byte[] intToByteArray_Little(int value) {
		return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
	}

	public static byte[] longToByteArray_Little(long value) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) (value >>> (8 * i));
		}
		return b;
	}

	public static byte[] shortToByteArray_Little(short value) {
		return new byte[] { (byte) value, (byte) (value >>> 8) };
	}
}
