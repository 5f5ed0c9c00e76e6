/*
 * Builds only the request bodies the app sends, through static parseContent methods over
 * little-endian ints, and defines none of the IOTYPE command constants that the TUTK AVIOCTRLDEFs
 * class carries, so the command numbers here appear only in the comments.
 */
package com.tutk.IOTC;

// Stand-in for the TUTK camera SDK's AVIOCTRLDEFs: builders of the command bodies the app sends
// (little-endian ints); CameraDevice reads them and builds its answers with the same layouts.
public class AVIOCTRLDEFs {

	static byte[] ints(int... values) {
		byte[] result = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			System.arraycopy(Packet.intToByteArray_Little(values[i]), 0, result, i * 4, 4);
		}
		return result;
	}

	/** 800: @0 channel, byte @4 quality (1/2 1080P, 3/4 720P, 5 360P). */
	public static class SMsgAVIoctrlSetStreamCtrlReq {
		public static byte[] parseContent(int channel, byte quality) {
			byte[] result = ints(channel, 0);
			result[4] = quality;
			return result;
		}
	}

	/** 802: @0 channel. */
	public static class SMsgAVIoctrlGetStreamCtrlReq {
		public static byte[] parseContent(int channel) {
			return ints(channel, 0);
		}
	}

	/** 808 */
	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 810 */
	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return ints(0, 0);
		}
	}

	/** 816 */
	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 818: old password [32], new password [32]. */
	public static class SMsgAVIoctrlSetPasswdReq {
		public static byte[] parseContent(String oldPassword, String newPassword) {
			byte[] result = new byte[64];
			byte[] oldBytes = oldPassword.getBytes();
			byte[] newBytes = newPassword.getBytes();
			System.arraycopy(oldBytes, 0, result, 0, Math.min(oldBytes.length, 32));
			System.arraycopy(newBytes, 0, result, 32, Math.min(newBytes.length, 32));
			return result;
		}
	}

	/** 832 */
	public static class SMsgAVIoctrlListWifiApReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 834: ssid [32], password [32], enctype @64, mode @65, 10 reserved bytes. */
	public static class SMsgAVIoctrlSetWifiReq {
		public static byte[] parseContent(byte[] ssid, byte[] password, byte enctype, byte mode) {
			byte[] result = new byte[76];
			System.arraycopy(ssid, 0, result, 0, Math.min(ssid.length, 32));
			System.arraycopy(password, 0, result, 32, Math.min(password.length, 32));
			result[64] = enctype;
			result[65] = mode;
			return result;
		}
	}

	/** 836 */
	public static class SMsgAVIoctrlGetWifiReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 880: @0 channel, byte @4 mode (0 normal, 1 rotated). */
	public static class SMsgAVIoctrlSetVideoModeReq {
		public static byte[] parseContent(int channel, byte mode) {
			byte[] result = ints(channel, 0);
			result[4] = mode;
			return result;
		}
	}

	/** 928 (no argument) and 944: @0 size, @4 supported, @8 GMT offset, 256 bytes of zone name. */
	public static class SMsgAVIoctrlTimeZone {
		public static byte[] parseContent() {
			return parseContent(0);
		}

		public static byte[] parseContent(int gmtDiff) {
			byte[] result = new byte[268];
			System.arraycopy(ints(268, 1, gmtDiff), 0, result, 0, 12);
			return result;
		}
	}

	/** 4097: control, speed, point, limit, aux, channel, 2 reserved bytes. */
	public static class SMsgAVIoctrlPtzCmd {
		public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
			return new byte[] { control, speed, point, limit, aux, channel, 0, 0 };
		}
	}

	/** 1630 */
	public static class SMsgAVIoctrlGetCameraInfoReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 1616: @0 channel, @4 value. */
	public static class SMsgAVIoctrlSetCameraEnReq {
		public static byte[] parseContent(int channel, int value) {
			return ints(channel, value);
		}
	}

	/** 1618 */
	public static class SMsgAVIoctrlSetCameraInOutReq {
		public static byte[] parseContent(int channel, int value) {
			return ints(channel, value);
		}
	}

	/** 1620 */
	public static class SMsgAVIoctrlSetCameraIrReq {
		public static byte[] parseContent(int channel, int value) {
			return ints(channel, value);
		}
	}

	/** 1622 */
	public static class SMsgAVIoctrlSetCameraMicReq {
		public static byte[] parseContent(int channel, int value) {
			return ints(channel, value);
		}
	}

	/** 1624 */
	public static class SMsgAVIoctrlSetCameraVoiceReq {
		public static byte[] parseContent(int channel, int value) {
			return ints(channel, value);
		}
	}

	/** 1626 */
	public static class SMsgAVIoctrlSetCameraLightReq {
		public static byte[] parseContent(int channel, int value) {
			return ints(channel, value);
		}
	}

	/** 1628 */
	public static class SMsgAVIoctrlSetCameraVolReq {
		public static byte[] parseContent(int channel, int value) {
			return ints(channel, value);
		}
	}

	/** Date and time in 8 bytes: year (little-endian short), month 1-12, day, weekday, hour, minute, second. */
	public static class STimeDay {
		public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
			byte[] result = new byte[8];
			System.arraycopy(Packet.shortToByteArray_Little((short) year), 0, result, 0, 2);
			result[2] = (byte) month;
			result[3] = (byte) day;
			result[4] = (byte) wday;
			result[5] = (byte) hour;
			result[6] = (byte) minute;
			result[7] = (byte) second;
			return result;
		}
	}

	/** One access point of the 833 answer: ssid [32], enctype, signal, status, mode. */
	public static class SWifiAp {
		public byte[] ssid = new byte[32];
		public byte enctype;
		public byte signal;
		public byte status;
		public byte mode;

		public SWifiAp(byte[] ssid, byte enctype, byte signal, byte status, byte mode) {
			System.arraycopy(ssid, 0, this.ssid, 0, Math.min(ssid.length, 32));
			this.enctype = enctype;
			this.signal = signal;
			this.status = status;
			this.mode = mode;
		}

		public static int getTotalSize() {
			return 36;
		}
	}
}
