package com.jwkj.utils;

import android.content.Context;

import com.company.pg600.cn.MyApp;

import java.util.Locale;

public class Utils {
	/** Whether the app runs in Chinese. */
	public static boolean isZh(Context context) {
		// Compares the language only, so zh_CN and zh_TW both count.
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage().equals("zh");
	}

	/** The string resource formatted with one argument. */
	public static String getFormatString(int resId, String arg) {
		return MyApp.app.getString(resId, arg);
	}
}
