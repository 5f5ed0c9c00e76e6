package com.lanmenix.g100;

import android.content.Context;
import android.widget.Toast;

/**
 * Reuses one static Toast, so quick successive messages replace the text on screen rather than
 * queueing.
 */
public class CustomToast {
	private static Toast mToast;

	/**
	 * 方法适用于显示单个的toast信息。 
	 * <br/>
	 * 如果先后弹出的toast信息不一样，那么后弹出的toast会直接显示，而不会等待前一个toast信息显示完后再显示。
	 * 如果先后弹出的toast信息一样，之前的toast会被取消并直接显示最新的toast信息。
	 * @param context 上下文
	 * @param res 要显示的文字的Id
	 * @param duration 持续时间
	 */
	public static void showToast(Context context, int res, int duration) {
		showToast(context, context.getResources().getString(res), duration);
	}
	
	/**
	 * 方法适用于显示单个的toast信息。 
	 * <br/>
	 * 如果先后弹出的toast信息不一样，那么后弹出的toast会直接显示，而不会等待前一个toast信息显示完后再显示。
	 * 如果先后弹出的toast信息一样，之前的toast会被取消并直接显示最新的toast信息。
	 * @param context 上下文
	 * @param txt 要显示的文本
	 * @param duration 持续时间
	 */
	public static void showToast(Context context, String txt, int duration) {
		// Once a toast exists, later calls only change its text; the duration and context from the
		// first call are kept.
		if (mToast != null) {
			mToast.setText(txt);
		} else {
			mToast = Toast.makeText(context, txt, duration);
		}
		mToast.show();
	}

}
