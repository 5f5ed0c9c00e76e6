/*
 * Shows and sets the siren switch of the host in MyApp.controlDevice. On resume it subscribes to
 * the device and asks for its status. Reports come into didReceiveData and are posted through
 * handler, so showDataInUI runs on the thread that created the activity and updates bSiren and the
 * image there. Tapping the image only flips the local state. OK writes that state and sets exit,
 * so the next report that closes the loading dialog also closes the screen.
 */
package com.company.pg600.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The siren switch (data point Alarm_led_ONOFF, the one the home panel toggles): shown from the
 * host's report, toggled locally and written on OK; the next report closes the screen.
 */
public class JingmingDetail extends GosDeviceModuleBaseActivity implements View.OnClickListener {
	public static String Tag = "JingmingDetail";
	protected static final int RESP = 2;
	private Button cancel, ok;
	private ImageView iv_siren;
	private boolean bSiren;
	private boolean exit = false;
	/**
	 * This stays null if the lookup in onCreate threw; onResume then skips the subscription and
	 * the status request.
	 */
	private GizWifiDevice GizWifiDevice = null;
	public ProgressDialog loading_dialog;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// RESP is the only message handled. A malformed report only logs its JSONException.
			if (msg.what == RESP) {
				try {
					showDataInUI(msg.obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingming_detail);
		try {
			// Any exception here, for example when no device was chosen, shows the login toast and
			// leaves GizWifiDevice null.
			GizWifiDevice = BaseActivity.findDeviceByMac(MyApp.controlDevice.getMac(), MyApp.controlDevice.getDid());
		} catch (Exception e) {
			Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();
		}
		((TextView) findViewById(R.id.title_app)).setText(R.string.siren_detail_title);
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		iv_siren = (ImageView) findViewById(R.id.iv_siren);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		iv_siren.setOnClickListener(this);
		setSiren();
		loading_dialog = new ProgressDialog(this);
		loading_dialog.setMessage(getString(R.string.connecting_network));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (GizWifiDevice != null) {
			GizWifiDevice.setListener(deviceListener);
			GizWifiDevice.setSubscribe(true);
			try {
				loading_dialog.show();
				// Per sendJson this sends {"cmd":1,"entity0":{"GetDeviceStatus":true}}. The
				// reply's showDataInUI dismisses the dialog shown just above.
				sendJson("GetDeviceStatus", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds {"cmd":1,"entity0":{name:value}}. For example, sendJson("Alarm_led_ONOFF", 1) writes
	 * {"cmd":1,"entity0":{"Alarm_led_ONOFF":1}}.
	 */
	private void sendJson(String name, Object value) throws Exception {
		JSONObject cmd = new JSONObject();
		JSONObject entity = new JSONObject();
		cmd.put("cmd", 1);
		entity.put(name, value);
		cmd.put("entity0", entity);
		Log.e(Tag, cmd.toString());
		mCenter.cWrite(GizWifiDevice, cmd);
	}

	private void setSiren() {
		iv_siren.setImageResource(bSiren ? R.drawable.slip_check_on : R.drawable.slip_check_off);
	}

	@Override
	public void onClick(View v) {
		if (v == cancel) {
			finish();
		} else if (v == iv_siren) {
			// Nothing is sent until OK, so cancel discards the change.
			bSiren = !bSiren;
			setSiren();
		} else if (v == ok) {
			try {
				sendJson("Alarm_led_ONOFF", bSiren ? 1 : 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			loading_dialog.setMessage(getString(R.string.ntfAppOptionning));
			loading_dialog.show();
			// With exit set, the next report that finds the dialog still showing finishes the
			// screen.
			exit = true;
		}
	}

	private void showDataInUI(String data) throws JSONException {
		JSONObject jsonObject = new JSONObject(data);
		for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {
			String name = it.next();
			// Header keys are skipped. Every other key must hold a JSON object; otherwise
			// getJSONObject throws and the rest of the report is dropped.
			if (name.equals("cmd") || name.equals("qos") || name.equals("seq") || name.equals("version")) {
				continue;
			}
			JSONObject entity = jsonObject.getJSONObject(name);
			if (entity.has("Alarm_led_ONOFF")) {
				// The value is compared as text, so both 1 and "1" mean on and anything else means
				// off.
				bSiren = entity.get("Alarm_led_ONOFF").toString().equals("1");
				setSiren();
			}
		}
		// The screen closes only while the dialog is showing, so a report that arrives after it
		// was dismissed updates the image but never finishes the screen.
		if (loading_dialog.isShowing()) {
			loading_dialog.dismiss();
			if (exit) {
				finish();
				exit = false;
			}
		}
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
		if (dataMap.get("data") != null) {
			Message msg = new Message();
			msg.obj = dataMap.get("data");
			msg.what = RESP;
			handler.sendMessage(msg);
		}
		// Returns true whether or not the map carried "data".
		return true;
	}
}
