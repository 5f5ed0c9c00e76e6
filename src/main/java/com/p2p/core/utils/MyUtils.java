package com.p2p.core.utils;

import android.content.Context;

import com.company.pg600.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class MyUtils {
	/**
	 * Entries are kept for the life of the process and only touched inside the synchronized
	 * method.
	 */
	private static final Map<Integer, Long> deviceEntries = new HashMap<Integer, Long>();

	/** The installed version name, "" when it can't be read. */
	public static String getVersion(Context context) {
		return AndroidUtils.getVersionName(context);
	}

	/** Version "a.b.c.d" packed one byte a part into an int, as text; "9999" when it isn't of that form. */
	public static String getBitProcessingVersion(String version) {
		try {
			String[] split = version.split("\\.");
			int one = Integer.parseInt(split[0]) << 24;
			int two = Integer.parseInt(split[1]) << 16;
			int three = Integer.parseInt(split[2]) << 8;
			int four = Integer.parseInt(split[3]);
			return String.valueOf(one | two | three | four);
		} catch (Exception e) {
			return String.valueOf(9999);
		}
	}

	/** The time (seconds) this device was first entered in this run; the same value on every later call. */
	public static synchronized long getDeviceEntryInfo(int deviceId) {
		Long entry = deviceEntries.get(deviceId);
		if (entry == null) {
			entry = System.currentTimeMillis() / 1000;
			deviceEntries.put(deviceId, entry);
		}
		return entry;
	}

	/** The little-endian int at data[offset..offset+3], as the device sends it. */
	public static int bytesToInt(byte[] data, int offset) {
		// Needs four bytes from offset: {0x01, 0x02, 0, 0} gives 513.
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
				| (data[offset + 3] & 0xff) << 24;
	}

	/** The little-endian long at data[offset..offset+7]. */
	public static long byteArrayTolong(byte[] data, int offset) {
		long value = 0;
		// Reads from the last byte down, so data[offset+7] ends up as the highest byte. Needs
		// eight bytes from offset.
		for (int i = 7; i >= 0; i--) {
			value = value << 8 | (data[offset + i] & 0xff);
		}
		return value;
	}

	/** The 8 little-endian bytes of value, the inverse of byteArrayTolong. */
	public static byte[] longToByteArray(long value) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++) {
			bytes[i] = (byte) (value >> (8 * i));
		}
		return bytes;
	}
}
