package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Tencent Open SDK's (QQ sign-in) Global: the shared preferences of the running
 * application, which the SDK finds by itself. The sign-in service is not rebuilt.
 */
public class Global {

	public static SharedPreferences getSharedPreferences(String name, int mode) {
		try {
			Context context = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return context == null ? null : context.getSharedPreferences(name, mode);
		} catch (Exception e) {
			return null;
		}
	}
}
