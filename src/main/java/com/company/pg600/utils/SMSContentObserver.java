package com.company.pg600.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lanmenix.g100.Util;

/**
 * Watches the phone's SMS; on each change it reads the newest message received from the chosen
 * host and posts its body to the handler as message 10.
 */
public class SMSContentObserver extends ContentObserver {
	private Activity mActivity;
	private Handler mHandler;

	public SMSContentObserver(Activity activity, Handler handler) {
		super(handler);
		mActivity = activity;
		mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = mActivity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, "address like ?", new String[] { "%" + Util.getHOST() + "%" }, "date desc");
		if (cursor.moveToFirst()) {
			// Every change posts the newest match again, so the same body can arrive more than
			// once.
			mHandler.obtainMessage(10, cursor.getString(cursor.getColumnIndex("body"))).sendToTarget();
		}
		cursor.close();
	}
}
