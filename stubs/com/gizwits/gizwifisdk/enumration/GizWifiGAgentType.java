package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits cloud SDK's Wi-Fi module types that AirLink speaks to. */
public enum GizWifiGAgentType {
	GizGAgentESP, GizGAgentHF
}
