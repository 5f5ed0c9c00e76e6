package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizEventType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

/**
 * Stand-in for the Gizwits cloud SDK's account and device-list callbacks. The app overrides the
 * ones it needs; each default does nothing. Called on the main thread.
 */
public abstract class GizWifiSDKListener {

	public void didNotifyEvent(GizEventType eventType, Object eventSource,
			GizWifiErrorCode eventID, String eventMessage) {
	}

	public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
	}

	public void didUserLogout(GizWifiErrorCode result) {
	}

	public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
	}

	public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
	}

	public void didChangeUserPassword(int result, String errorMessage) {
	}

	public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
	}

	public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
	}

	public void didBindDevice(GizWifiErrorCode result, String did) {
	}

	public void didUnbindDevice(GizWifiErrorCode result, String did) {
	}

	public void didChannelIDBind(GizWifiErrorCode result) {
	}

	public void didChannelIDUnBind(GizWifiErrorCode result) {
	}
}
