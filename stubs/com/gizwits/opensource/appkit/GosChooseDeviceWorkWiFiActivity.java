package com.gizwits.opensource.appkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

/**
 * Stand-in for the Gizwits open-source AppKit's SoftAP setup screen: the user names the Wi-Fi the new
 * host is to work on; the SDK configures and binds it. Success returns RESULT_OK with "result"="Y".
 */
public class GosChooseDeviceWorkWiFiActivity extends Activity {
	private EditText ssidEt, keyEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ssidEt = new EditText(this);
		ssidEt.setHint("Wi-Fi");
		keyEt = new EditText(this);
		keyEt.setHint("Password");
		Button nextBt = new Button(this);
		nextBt.setText("Next");
		root.addView(ssidEt);
		root.addView(keyEt);
		root.addView(nextBt);
		setContentView(root);
		nextBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GizWifiSDK.sharedInstance().setListener(listener);
				GizWifiSDK.sharedInstance().setDeviceOnboardingByBind(ssidEt.getText().toString(),
						keyEt.getText().toString(), GizWifiConfigureMode.GizWifiSoftAP, null, 60, null);
			}
		});
	}

	private final GizWifiSDKListener listener = new GizWifiSDKListener() {
		@Override
		public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				setResult(RESULT_OK, new Intent().putExtra("result", "Y"));
				finish();
			} else {
				Toast.makeText(GosChooseDeviceWorkWiFiActivity.this, result.name(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
