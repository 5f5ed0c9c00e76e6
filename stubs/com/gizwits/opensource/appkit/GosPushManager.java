package com.gizwits.opensource.appkit;

import android.content.Context;

import com.gizwits.gizwifisdk.api.GizWifiSDK;

/**
 * Stand-in for the Gizwits open-source AppKit's push manager: binds the push channel to the logged-in
 * user through the SDK, which answers didChannelIDBind.
 */
public class GosPushManager {
	private static int pushType;

	public GosPushManager(int pushType, Context context) {
		GosPushManager.pushType = pushType;
	}

	public static void pushBindService(String token) {
		GizWifiSDK.sharedInstance().channelIDBind(token, pushType);
	}
}
