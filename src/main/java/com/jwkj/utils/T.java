package com.jwkj.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts by string resource.
 */
public class T {
	public static void showShort(Context context, int resId) {
		// Toasts need a thread with a Looper, normally the main thread.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
