package com.gizwits.gizwifisdk.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A stand-in alarm host of the stand-in Gizwits cloud (the hardware is not rebuilt). It keeps its
 * data points, merges each write {"cmd":1,"entity0":{...}} into them and answers with a report
 * {"cmd":4,"entity0":{...}} of all its points. Routine reports leave out sgbj (alarm event) and
 * DeviceReport (learning result); a learning command is answered with DeviceReport, a disarm during
 * an alarm with sgbj without the active flag. Binary points (SetPhone1-5, xxsc) are hex strings.
 * The start and the tests take it offline, choose the learning result and raise alarms.
 */
public class StandInAlarmHost {
	final String mac;
	final String did;
	final String passcode;
	private boolean online = true;
	private int learnResult = 130;
	private int alarm = -1;
	private final JSONObject points = new JSONObject();

	StandInAlarmHost(String mac) {
		this.mac = mac;
		this.did = "did" + mac.toLowerCase();
		this.passcode = "pc" + mac.toLowerCase();
		try {
			points.put("UserControl", 1);
			points.put("Alarm_led_ONOFF", 0);
			points.put("LanguageSet", 1);
			points.put("SetEntryDelay", 30);
			points.put("SetArmVoice", 1);
			points.put("SetAlarmVoice", 1);
			points.put("SetArmSms", 0);
			for (int i = 1; i <= 5; i++) {
				points.put("SetPhone" + i, hex(new byte[20]));
			}
			points.put("xxsc", hex("V1.0".getBytes()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized boolean isOnline() {
		return online;
	}

	public synchronized void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * The DeviceReport that answers the next learning commands (ProbeLearning,
	 * RemoteControlLearning): 130 learned (the default), 132 failed, 0 none (the app times out).
	 */
	public synchronized void setLearnResult(int deviceReport) {
		learnResult = deviceReport;
	}

	/** A data point's value, or null. */
	public synchronized Object get(String key) {
		return points.opt(key);
	}

	/**
	 * Raises an alarm event (sgbj code: 0-11 zone, 100-104 power, battery, help, tamper): the
	 * subscribed devices get a report with sgbj = code + 128 (active). A disarm ends it.
	 */
	public void alarm(int code) {
		String report;
		synchronized (this) {
			alarm = code;
			report = report("sgbj", code + 128);
		}
		GizWifiSDK.sharedInstance().deliver(mac, report);
	}

	/** Merges a write into the data points and returns the answering report. */
	synchronized String write(String json) throws JSONException {
		JSONObject entity = new JSONObject(json).optJSONObject("entity0");
		String extraKey = null;
		int extraValue = 0;
		Iterator<String> keys = entity == null ? null : entity.keys();
		while (keys != null && keys.hasNext()) {
			String key = keys.next();
			if (key.equals("GetDeviceStatus")) {
				continue; // a request, not state
			}
			// every written data point keeps its last value, commands included
			points.put(key, entity.get(key));
			if (key.equals("APPReteConolState")) {
				// low nibble: 0 arm away (the high nibble's exit delay is not waited), 1 disarm,
				// 2 arm home, 3 SOS (no state)
				int state = entity.getInt(key) & 0x0F;
				if (state <= 2) {
					points.put("UserControl", state);
				}
				if (state == 1 && alarm >= 0) {
					extraKey = "sgbj";
					extraValue = alarm;
					alarm = -1;
				}
			} else if (key.equals("ProbeLearning") || key.equals("RemoteControlLearning")) {
				if (learnResult != 0) {
					extraKey = "DeviceReport";
					extraValue = learnResult;
				}
			}
		}
		return report(extraKey, extraValue);
	}

	private String report(String extraKey, int extraValue) {
		try {
			JSONObject entity = new JSONObject(points.toString());
			if (extraKey != null) {
				entity.put(extraKey, extraValue);
			}
			JSONObject report = new JSONObject();
			report.put("cmd", 4);
			report.put("entity0", entity);
			return report.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
