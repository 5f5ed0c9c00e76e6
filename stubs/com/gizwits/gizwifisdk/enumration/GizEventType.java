package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits cloud SDK's event kinds (didNotifyEvent): the stand-in reports the SDK start. */
public enum GizEventType {
	GizEventSDK
}
