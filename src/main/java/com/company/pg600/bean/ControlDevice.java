package com.company.pg600.bean;

import android.content.SharedPreferences;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

/**
 * A row of the device list and the device the screens control: the cloud device, whether it is
 * bound to the user, and the name the user gave it (kept in spf under its MAC). A row with no
 * device is a group title.
 */
public class ControlDevice {
	private GizWifiDevice device;
	private boolean bind;
	private SharedPreferences spf;

	public ControlDevice(GizWifiDevice device, boolean bind, SharedPreferences spf) {
		this.device = device;
		this.bind = bind;
		this.spf = spf;
	}

	public String getMac() {
		// Title rows, which have no device, read "" for MAC, did and product key.
		return device == null ? "" : device.getMacAddress();
	}

	public String getDid() {
		return device == null ? "" : device.getDid();
	}

	public String getProductKey() {
		return device == null ? "" : device.getProductKey();
	}

	/** The name the user gave the device, "" when none. */
	public String getName() {
		// Names are kept under the device's MAC; without spf the name reads "".
		return spf == null ? "" : spf.getString(getMac(), "");
	}

	public boolean isTitle() {
		return device == null;
	}

	public String getTitleName() {
		// A title's text is read the same way as a device name.
		return getName();
	}

	public boolean isBind() {
		return bind;
	}

	public boolean isOnline() {
		// Title rows are never online.
		return device != null && device.isOnline();
	}
}
