package com.company.pg600.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.sdk.MessageCenter;
import com.company.pg600.sdk.SettingManager;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the screens that talk to the cloud and the alarm host: the shared preferences, the saved
 * account, the message center, a device listener that hands the host's reports and subscribe results
 * to the hooks below, a progress dialog, and the hex codec of the binary data points. onCreate sets
 * the fields only; each screen sets its own content.
 */
public abstract class BaseActivity extends Activity {

	/** The app's preferences: settings and the names the user gave the devices (under their MACs). */
	protected SharedPreferences spf;
	protected SettingManager setmanager;
	protected MessageCenter mCenter;
	private ProgressDialog progressDialog;

	/** Set on a device to receive its reports in didReceiveData and its subscribe results. */
	protected GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {
		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
				ConcurrentHashMap<String, Object> dataMap, int sn) {
			// Reports with a failure code are dropped. Subscribe results are passed on whatever
			// their result.
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				BaseActivity.this.didReceiveData(device, dataMap, sn);
			}
		}

		@Override
		public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
			BaseActivity.this.didSetSubscribe(result, device, isSubscribed);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spf = getSharedPreferences("set", Context.MODE_PRIVATE);
		setmanager = new SettingManager(this);
		mCenter = MessageCenter.getInstance(getApplicationContext());
	}

	/** The device of the last device list with this MAC (and did, when given), or null. */
	public static GizWifiDevice findDeviceByMac(String mac, String did) {
		// Walks the static list of GosDeviceModuleBaseActivity; the first match wins.
		for (GizWifiDevice device : GosDeviceModuleBaseActivity.deviceslist) {
			if (device.getMacAddress().equals(mac)
					&& (did == null || did.length() == 0 || did.equals(device.getDid()))) {
				return device;
			}
		}
		return null;
	}

	/** A report of the host: dataMap "data" is the report as a JSON string. */
	protected abstract boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn);

	protected abstract void didRegisterUser(int result, String errorMessage, String uid, String token);

	protected abstract void didChangeUserPassword(int result, String errorMessage);

	protected void didChangeUserPassword(GizWifiErrorCode result) {
	}

	protected void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
	}

	protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {
	}

	protected void didUserLogin(int result, String errorMessage, String uid, String token) {
	}

	protected void didUserLogout(int result, String errorMessage) {
	}

	protected void didRequestSendVerifyCode(int result, String errorMessage) {
	}

	protected void didGetCurrentCloudService(GizWifiErrorCode result,
			ConcurrentHashMap<String, String> cloudServiceInfo) {
	}

	public void didLogin(GizWifiDevice device, int result) {
	}

	protected void showProgress(String title, String message) {
		// One dialog is made and reused; later calls only change its title and message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Back cancels the dialog; a touch outside does not.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	protected void dismissProgress() {
		// Does nothing when no dialog was made or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** The text telling the user of a cloud error. */
	protected String toastError(GizWifiErrorCode errorCode) {
		switch (errorCode) {
		case GIZ_OPENAPI_USERNAME_PASSWORD_ERROR:
			return getString(R.string.cloud_error_password);
		case GIZ_OPENAPI_USER_NOT_EXIST:
			return getString(R.string.cloud_error_no_user);
		case GIZ_OPENAPI_USERNAME_UNAVALIABLE:
			return getString(R.string.cloud_error_user_taken);
		case GIZ_OPENAPI_CODE_INVALID:
			return getString(R.string.cloud_error_code);
		default:
			// Codes without their own text show the enum name inside the generic message.
			return getString(R.string.cloud_error_other, errorCode.name());
		}
	}

	/** Shows a binary data point (hex) as the text its bytes hold. */
	protected void setEditTextBinaryValue2(TextView view, String value) {
		byte[] bytes = getBinaryValue(value);
		if (bytes == null) {
			return;
		}
		int length = 0;
		// The text ends at the first zero byte, e.g. "414200" gives 0x41 0x42 0x00 and shows "AB".
		while (length < bytes.length && bytes[length] != 0) {
			length++;
		}
		view.setText(new String(bytes, 0, length));
	}

	/** A binary data point's value: its bytes in hex. */
	protected String getStringValue(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// & 0xFF gives the unsigned value, e.g. byte -1 becomes 255 and prints "ff".
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	/** The bytes of a binary data point's hex value, null if it is not hex. */
	protected byte[] getBinaryValue(String value) {
		// An odd length gives null; "" gives an empty array, not null.
		if (value == null || value.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[value.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit accepts upper and lower case and returns -1 for a non-hex char.
			int hi = Character.digit(value.charAt(2 * i), 16);
			int lo = Character.digit(value.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			// E.g. "a5" gives 10 * 16 + 5 = 165, stored as byte -91.
			bytes[i] = (byte) (hi * 16 + lo);
		}
		return bytes;
	}
}
