/*
 * Takes a Wi-Fi name, password and module choice, starts onboarding through mCenter, and waits for
 * the SDK's didSetDeviceOnboarding callback behind a progress dialog. The callback dismisses the
 * dialog and either hands a result back to the caller or shows the error. initView finds the views
 * that setAttribute and onClick use, so it has to run first.
 */
package com.company.pg600.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

/**
 * AirLink setup of a new host: the Wi-Fi name and password and the host's Wi-Fi module go to the
 * cloud SDK, which puts the host on that network and binds it to the user. Success returns
 * RESULT_OK with "result"="Y" to the device list.
 */
public class IntelligentConfigureActivity extends GosDeviceModuleBaseActivity implements View.OnClickListener {
	private EditText ssidEt, keyEt;
	private RadioButton hfRb;
	private Button startBt;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_intelligent_configure);
		setTitle(R.string.airlink);
		ssidEt = (EditText) findViewById(R.id.configSsidEt);
		keyEt = (EditText) findViewById(R.id.configKeyEt);
		hfRb = (RadioButton) findViewById(R.id.configHfRb);
		startBt = (Button) findViewById(R.id.configStartBt);
	}

	@Override
	protected void setAttribute() {
		startBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed, so a blank entry stops here before any progress is shown. The
		// password is passed as typed, so spaces at its ends stay in it.
		String ssid = ssidEt.getText().toString().trim();
		if (TextUtils.isEmpty(ssid)) {
			Toast.makeText(this, R.string.ssid_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress("", getString(R.string.configuring));
		// A checked hfRb sends module type 1; otherwise it sends 0.
		mCenter.cSetAirLink(ssid, keyEt.getText().toString(), hfRb.isChecked() ? 1 : 0);
	}

	@Override
	public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
		dismissProgress();
		if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
			Intent data = new Intent();
			data.putExtra("result", "Y");
			setResult(RESULT_OK, data);
			finish();
		} else {
			// On any code other than success the screen stays open, so the user can retry.
			Toast.makeText(this, toastError(result), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
		// Device data is not used on this screen.
		return false;
	}

	@Override
	protected void didRegisterUser(int result, String errorMessage, String uid, String token) {
	}

	@Override
	protected void didChangeUserPassword(int result, String errorMessage) {
	}
}
