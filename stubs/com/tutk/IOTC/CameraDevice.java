package com.tutk.IOTC;

import static com.tutk.IOTC.AVIOCTRLDEFs.ints;

import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

// Stand-in for the network camera itself (the device a TUTK Camera reaches by UID): the settings it
// keeps, its answers to the app's commands and the picture it films. Camera.addDevice makes a UID
// reachable; tests read and change these public settings.
public class CameraDevice {

	// session: null = any admin password until a 818 sets one; guests are refused after a 1540 revoke
	public String adminPassword = null;
	public boolean guestsAllowed = true;
	public String guestPassword = "guest";

	// 816/817 and 1664/1665: model text, firmware customer.platform.level<<6.ver (2 = PTZ, level 1 = 720P/360P), type 1 = PTZ
	public String model = "IPC-Standin";
	public int firmware = (2 << 24) | (2 << 16) | (64 << 8) | 1;
	public int typeFlag = 1;
	public boolean sdCard = true;
	public int sdTotal = 30436;
	public int sdFree = 20100;
	// SD recordings: {start in Unix seconds, minutes}; playbackSpeed > 1 plays them faster
	public List<long[]> sdRecords = new ArrayList<>();
	public int playbackSpeed = 1;

	// 1630/1631 and the 1616..1628 sets; timeZone as hhmm (800 = GMT+08:00)
	public int enable = 1, leaveHome = 1, infrared = 0, rotate = 0, microphone = 1, voicePrompt = 1, light = 1, volume = 60;
	public int timeZone = 0;

	// 800/802: 1,2 = 1920x1080, 3,4 = 1280x720, 5 = 640x360
	public int quality = 5;

	// Wi-Fi: the networks it sees, the one it is on (833, 835, 837, 841)
	public List<AVIOCTRLDEFs.SWifiAp> accessPoints = new ArrayList<>();
	public String wifiSsid = "StandinNet", wifiPassword = "";
	public byte wifiEnctype = 4, wifiChannel = 6, wifiMode = 1, wifiSignal = 80;
	public String ip = "127.0.0.1", mac = "00:00:00:00:00:01";
	public boolean wifiSwitched = false;

	// PTZ (4097): last control byte and the pan position it moved to; preset, tracking and cruise
	public int ptzControl = -1, pan = 0;
	public int location = 0;
	public int autoTrack = 0, moveTrack = 0, autoCruise = 0, alertPrompt = 0;
	public int[] pointTrack = {0, 0, 0, 0};
	public int pointTrackStatus = 0;
	public int mdRegion = 0, mdStart = 0, mdEnd = 24, mdLevel = 2;
	public int[] timerOnOff = {0, 0, 0};
	public int tcpLoginType = 0;
	public int cloudEnable = 0;

	// battery base (1792..1801, 2049, 2051): one byte per slot
	public byte[] batteryLevels = {100, 0, 0, 0};
	public byte[] paired = {1, 0, 0, 0};
	public byte[] supplyType = {1, 0, 0, 0};
	public byte[] onlineStatus = {1, 0, 0, 0};
	public int wokenChannel = -1;

	// what reached it: bytes of talk-back sound, the number of each command type received
	public long speechBytes = 0;
	private final java.util.Map<Integer, Integer> received = new java.util.HashMap<>();

	// playback of an SD recording (794/795) on an AV channel
	int playbackChannel = -1;
	double playbackPosition;
	long playbackEnd;
	boolean playbackPaused;

	CameraDevice() {
		long now = System.currentTimeMillis() / 1000 / 60 * 60;
		sdRecords.add(new long[]{now - 3600, 5});
		sdRecords.add(new long[]{now - 1200, 3});
		accessPoints.add(new AVIOCTRLDEFs.SWifiAp(wifiSsid.getBytes(), wifiEnctype, wifiSignal, (byte) 1, wifiMode));
		accessPoints.add(new AVIOCTRLDEFs.SWifiAp("OtherNet".getBytes(), (byte) 4, (byte) 40, (byte) 0, (byte) 1));
	}

	public synchronized int getCount(int type) {
		Integer n = received.get(type);
		return n == null ? 0 : n;
	}

	synchronized boolean accepts(String account, String password) {
		if ("guest".equals(account)) {
			return guestsAllowed;
		}
		return adminPassword == null || adminPassword.equals(password);
	}

	/** Frame size of the live stream for the kept quality. */
	synchronized int[] size() {
		if (quality == 1 || quality == 2) return new int[]{1920, 1080};
		if (quality == 3 || quality == 4) return new int[]{1280, 720};
		return new int[]{640, 360};
	}

	/** Films one frame: a plain background with a bar that moves with time and with the pan position. */
	Picture film(int frameNo, int width, int height, boolean playback) {
		Picture picture = Picture.create(width, height, ColorSpace.RGB);
		byte[] rgb = picture.getPlaneData(0);
		int bg = playback ? 0x305878 : (infrared == 2 ? 0x404040 : 0x287840);
		int barWidth = Math.max(8, width / 16);
		int barX = Math.floorMod(frameNo * 8 + pan * 16, width);
		for (int y = 0; y < height; y++) {
			int row = y * width * 3;
			for (int x = 0; x < width; x++) {
				int c = (x >= barX && x < barX + barWidth) ? 0xf0f0f0 : bg;
				// jcodec keeps samples as signed bytes (value - 128)
				rgb[row + x * 3] = (byte) ((c >> 16) - 128);
				rgb[row + x * 3 + 1] = (byte) (((c >> 8) & 0xff) - 128);
				rgb[row + x * 3 + 2] = (byte) ((c & 0xff) - 128);
			}
		}
		return picture;
	}

	private static void put(byte[] to, int at, String text, int max) {
		byte[] b = text.getBytes();
		System.arraycopy(b, 0, to, at, Math.min(b.length, max));
	}

	private static String text(byte[] from, int at, int max) {
		int end = at;
		while (end < at + max && end < from.length && from[end] != 0) end++;
		return new String(from, at, end - at);
	}

	private static int in(byte[] req, int at) {
		return req != null && req.length >= at + 4 ? Packet.byteArrayToInt_Little(req, at) : 0;
	}

	private static long utcSeconds(byte[] req, int at) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		c.clear();
		c.set(Packet.byteArrayToShort_Little(req, at), req[at + 2] - 1, req[at + 3], req[at + 5], req[at + 6], req[at + 7]);
		return c.getTimeInMillis() / 1000;
	}

	/** Answer to one command: type and body. */
	static class Answer {
		final int type;
		final byte[] data;

		Answer(int type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	/** Carries out one command; returns its answer, or null for the commands that get none. */
	synchronized Answer answer(int type, byte[] req) {
		received.put(type, getCount(type) + 1);
		switch (type) {
			case 800: // stream quality
				quality = req[4];
				return null;
			case 802:
				byte[] stream = ints(in(req, 0), 0);
				stream[4] = (byte) quality;
				return new Answer(803, stream);
			case 808: // supported streams: count, then (index, channel)
				return new Answer(809, ints(1, 0, 0));
			case 810: // audio format: channel, G.711 a-law
				return new Answer(811, ints(0, 138));
			case 816: {
				byte[] info = new byte[48];
				put(info, 0, model, 16);
				put(info, 16, "standin", 16);
				System.arraycopy(ints(firmware, 1, sdCard ? sdTotal : 0, sdCard ? sdFree : 0), 0, info, 32, 16);
				return new Answer(817, info);
			}
			case 818:
				adminPassword = text(req, 32, 32);
				return new Answer(819, ints(0));
			case 832: {
				byte[] list = new byte[Math.max(40, 4 + accessPoints.size() * 36)];
				System.arraycopy(ints(accessPoints.size()), 0, list, 0, 4);
				for (int i = 0; i < accessPoints.size(); i++) {
					AVIOCTRLDEFs.SWifiAp ap = accessPoints.get(i);
					int at = 4 + i * 36;
					System.arraycopy(ap.ssid, 0, list, at, 32);
					list[at + 32] = ap.enctype;
					list[at + 33] = ap.signal;
					list[at + 34] = ap.status;
					list[at + 35] = ap.mode;
				}
				return new Answer(833, list);
			}
			case 834: { // joins the network if it sees it
				String ssid = text(req, 0, 32);
				for (AVIOCTRLDEFs.SWifiAp ap : accessPoints) {
					if (text(ap.ssid, 0, 32).equals(ssid)) {
						wifiSsid = ssid;
						wifiPassword = text(req, 32, 32);
						wifiEnctype = req[64];
						wifiMode = req[65];
						wifiSignal = ap.signal;
						wifiSwitched = true;
						return new Answer(835, ints(0));
					}
				}
				return new Answer(835, ints(-1));
			}
			case 836: {
				byte[] wifi = new byte[102];
				put(wifi, 0, wifiSsid, 32);
				put(wifi, 32, wifiPassword, 32);
				wifi[64] = wifiEnctype;
				wifi[65] = wifiChannel;
				wifi[66] = wifiMode;
				wifi[67] = wifiSignal;
				put(wifi, 68, ip, 16);
				put(wifi, 84, mac, 18);
				return new Answer(837, wifi);
			}
			case 840:
				return new Answer(841, ints(wifiSwitched ? 2 : 0));
			case 880: {
				rotate = req[4];
				return new Answer(881, ints(in(req, 0), 0));
			}
			case 896: { // format: the recordings go
				if (sdCard) {
					sdRecords.clear();
					sdFree = sdTotal;
				}
				byte[] format = ints(0, 0);
				format[4] = (byte) (sdCard ? 0 : 1);
				return new Answer(897, format);
			}
			case 928: { // GMT offset in minutes
				int minutes = (Math.abs(timeZone) / 100 * 60 + Math.abs(timeZone) % 100) * (timeZone < 0 ? -1 : 1);
				return new Answer(929, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(minutes));
			}
			case 944:
				timeZone = in(req, 8);
				return new Answer(945, req);
			case 1538:
				guestsAllowed = true;
				return new Answer(1539, guestPassword.getBytes());
			case 1540:
				guestsAllowed = false;
				return new Answer(1541, ints(1));
			case 1542: // clock set
				return new Answer(1543, ints(0));
			case 1616:
				enable = in(req, 4);
				return new Answer(1617, ints(enable));
			case 1618:
				leaveHome = in(req, 4);
				return new Answer(1619, ints(leaveHome));
			case 1620:
				infrared = in(req, 4);
				return new Answer(1621, ints(infrared));
			case 1622:
				microphone = in(req, 4);
				return new Answer(1623, ints(microphone));
			case 1624:
				voicePrompt = in(req, 4);
				return new Answer(1625, ints(voicePrompt));
			case 1626:
				light = in(req, 4);
				return new Answer(1627, ints(light));
			case 1628:
				volume = in(req, 4);
				return new Answer(1629, ints(volume));
			case 1630:
				return new Answer(1631, ints(enable, leaveHome, infrared, rotate, microphone, voicePrompt, light, volume, timeZone, autoCruise));
			case 1632:
				return new Answer(1633, recordList(utcSeconds(req, 4), utcSeconds(req, 12)));
			case 1634: { // preset: @0 number, @4 0 = save (the camera is there), else delete
				int preset = in(req, 0);
				if (in(req, 4) == 0) location = preset;
				return new Answer(1636, ints(preset, 0));
			}
			case 1635:
				return new Answer(1636, ints(location, 0));
			case 1637:
				autoTrack = in(req, 0);
			case 1638:
				return new Answer(1639, ints(autoTrack, 0));
			case 1640:
				pointTrack = new int[]{in(req, 0), in(req, 4), in(req, 8), in(req, 12)};
			case 1641:
				return new Answer(1642, ints(pointTrack[0], 0, pointTrack[1], pointTrack[2], pointTrack[3], pointTrackStatus));
			case 1643:
				mdRegion = in(req, 0);
			case 1644:
				return new Answer(1645, ints(mdRegion, 0));
			case 1648:
				mdStart = in(req, 0);
				mdEnd = in(req, 4);
			case 1649:
				return new Answer(1650, ints(mdStart, mdEnd, 0));
			case 1651:
				moveTrack = in(req, 0);
			case 1652:
				return new Answer(1653, ints(moveTrack, 0));
			case 1654:
				timerOnOff = new int[]{in(req, 0), in(req, 4), in(req, 8)};
			case 1655:
				return new Answer(1656, ints(timerOnOff[0], timerOnOff[1], timerOnOff[2], 0));
			case 1657:
				mdLevel = in(req, 0);
			case 1658:
				return new Answer(1659, ints(mdLevel, 0));
			case 1664:
				return new Answer(1665, ints(typeFlag));
			case 1666:
				autoCruise = in(req, 0);
			case 1667:
				return new Answer(1668, new byte[]{(byte) autoCruise, 0, 0, 0});
			case 1670:
				alertPrompt = in(req, 0);
				return new Answer(1671, new byte[]{(byte) alertPrompt, 0, 0, 0});
			case 1672:
				return new Answer(1673, new byte[]{(byte) alertPrompt, 0, 0, 0});
			case 1680:
				return new Answer(1681, ints(cloudEnable, 0));
			case 1682:
				cloudEnable = in(req, 4);
				return new Answer(1683, ints(cloudEnable, 0));
			case 1684:
				return new Answer(1685, ints(0));
			case 1687:
				tcpLoginType = in(req, 0);
				return new Answer(1688, ints(tcpLoginType, 0));
			case 1792: { // wake a paired battery camera (slot number 1..4)
				int channel = in(req, 0);
				boolean ok = channel >= 1 && channel <= 4 && paired[channel - 1] == 1;
				if (ok) wokenChannel = channel;
				return new Answer(1793, ints(channel, ok ? 0 : 1));
			}
			case 1794:
				return new Answer(1795, slots(batteryLevels));
			case 1796: { // pair the next free slot
				for (int i = 0; i < paired.length; i++) {
					if (paired[i] == 0) {
						paired[i] = 1;
						onlineStatus[i] = 1;
						return new Answer(1797, new byte[]{(byte) (i + 1), 0, 0, 0});
					}
				}
				return new Answer(1797, new byte[]{0, 1, 0, 0});
			}
			case 1798:
				return new Answer(1799, slots(paired));
			case 1800: {
				int channel = in(req, 0);
				boolean ok = channel >= 1 && channel <= 4 && paired[channel - 1] == 1;
				if (ok) {
					paired[channel - 1] = 0;
					onlineStatus[channel - 1] = 0;
				}
				return new Answer(1801, new byte[]{(byte) channel, (byte) (ok ? 0 : 1), 0, 0});
			}
			case 2049:
				return new Answer(2050, slots(supplyType));
			case 2051:
				return new Answer(2052, slots(onlineStatus));
			case 4097: // PTZ: 0 stop, 1 up, 2 down, 3 left, 6 right, 35 centre
				ptzControl = req[0];
				if (ptzControl == 3) pan -= req[1];
				else if (ptzControl == 6) pan += req[1];
				else if (ptzControl == 35) pan = 0;
				return null;
			case 794:
				return new Answer(795, playbackControl(in(req, 4), utcSeconds(req, 12)));
			default:
				return null;
		}
	}

	private static byte[] slots(byte[] four) {
		return new byte[]{four[0], four[1], four[2], four[3], 0, 0, 0, 0};
	}

	/** 1633: byte 0 count, byte 1 1 = no SD card, then per block u32 start seconds and i32 minutes. */
	private byte[] recordList(long from, long to) {
		if (!sdCard) {
			return new byte[]{0, 1, 0, 0};
		}
		List<long[]> found = new ArrayList<>();
		for (long[] r : sdRecords) {
			if (r[0] <= to && r[0] + r[1] * 60 > from) found.add(r);
		}
		byte[] list = new byte[4 + found.size() * 8];
		list[0] = (byte) found.size();
		for (int i = 0; i < found.size(); i++) {
			System.arraycopy(ints((int) found.get(i)[0], (int) found.get(i)[1]), 0, list, 4 + i * 8, 8);
		}
		return list;
	}

	/** 795: @0 command (16 start, 0 pause, 1 stop, 7 end), @4 result (the AV channel for a start, -1 when refused). */
	private byte[] playbackControl(int command, long time) {
		if (command == 16) {
			for (long[] r : sdRecords) {
				if (sdCard && time >= r[0] && time < r[0] + r[1] * 60) {
					playbackChannel = 1;
					playbackPosition = time;
					playbackEnd = r[0] + r[1] * 60;
					playbackPaused = false;
					return ints(16, playbackChannel);
				}
			}
			return ints(16, -1);
		}
		if (command == 0) {
			playbackPaused = !playbackPaused;
			return ints(0, 0);
		}
		playbackChannel = -1;
		return ints(command, 0);
	}

	/** Moves a running playback on by the seconds shown; true once it has reached the end of its recording. */
	synchronized boolean playbackAdvance(int channel, double seconds) {
		if (channel != playbackChannel || playbackPaused) return false;
		playbackPosition += seconds * playbackSpeed;
		if (playbackPosition >= playbackEnd) {
			playbackChannel = -1;
			return true;
		}
		return false;
	}

	/** Whether the AV channel has pictures to show: channel 0 while the camera is on, a playback channel while it plays. */
	synchronized boolean streaming(int channel) {
		return channel == 0 ? enable == 1 : channel == playbackChannel && !playbackPaused;
	}
}
