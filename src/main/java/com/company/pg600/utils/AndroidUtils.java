package com.company.pg600.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * Small helpers on the app's package, the screen and user input.
 */
public class AndroidUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** The app's version name, "" if it cannot be read. */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName may be null when the manifest declares none.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isEmail(String email) {
		// Null gives false rather than an exception.
		return email != null && EMAIL.matcher(email).matches();
	}

	/** The screen's density (pixels per dp). */
	public static float getDeviceDisplayDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
