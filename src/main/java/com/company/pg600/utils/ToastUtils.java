package com.company.pg600.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Long toasts of a given text.
 */
public class ToastUtils {
	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
