package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits cloud SDK's device states: offline, online, or online and subscribed. */
public enum GizWifiDeviceNetStatus {
	GizDeviceOffline, GizDeviceOnline, GizDeviceControlled
}
