package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits cloud SDK's Wi-Fi configuration modes of a new host. */
public enum GizWifiConfigureMode {
	GizWifiSoftAP, GizWifiAirLink
}
