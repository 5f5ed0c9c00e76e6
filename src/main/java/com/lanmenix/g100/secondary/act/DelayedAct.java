/*
 * Lets the user pick an entry delay from 0 to 255 on a wheel, sends it to the controlled device
 * and shows the value the device reports. onResume subscribes to the device and asks for its
 * status. didReceiveData forwards each report's "data" to the handler, whose showDataInUI flattens
 * the JSON into deviceStatu and posts any reported SetEntryDelay back to move the wheel. Pressing
 * OK sends the value kept in the label's tag and sets exit, so the next report that finds the
 * progress dialog showing dismisses it and closes the screen.
 */
package com.lanmenix.g100.secondary.act;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lanmenix.g100.wheel.TosAdapterView;
import com.lanmenix.g100.wheel.WheelView;
import com.lanmenix.util.SetFont;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:状态设置：设置延时时间
 */

public class DelayedAct extends GosDeviceModuleBaseActivity implements View.OnClickListener,
		TosAdapterView.OnItemSelectedListener {
	public static String Tag = "DelayedAct";
	private HashMap<String, Object> deviceStatu;
	public ProgressDialog loading_dialog;
	GizWifiDevice GizWifiDevice;

	/**
	 * Handler message codes: RESP carries a raw device report, SETENTRYDELAY a reported delay
	 * value.
	 */
	protected static final int RESP = 2;
	protected static final int SETENTRYDELAY = 3;
	private Button btnDone;
	private Button btnCancel;
	private TextView txt1;
	private WheelView mWheelView1;
	private int dataLen = 256;
	private String[] mData = new String[dataLen];
	/**
	 * Set after OK sends a value; the next report that finds the progress dialog showing closes
	 * the activity and clears the flag.
	 */
	private boolean exit = false;

	/**
	 * Wraps one key and value as {"cmd":1,"entity0":{key:value}}; a delay of 30 gives
	 * {"cmd":1,"entity0":{"SetEntryDelay":30}}. Exceptions propagate to the caller, which decides
	 * whether to warn the user.
	 */
	private void sendJson(String key, Object value) throws Exception {
		JSONObject jsonEntityIn = new JSONObject();
		JSONObject jsonEntityVal = new JSONObject();
		jsonEntityIn.put("cmd", 1);
		jsonEntityVal.put(key, value);
		jsonEntityIn.put("entity0", jsonEntityVal);
		Log.i("sendjson", jsonEntityIn.toString());
		mCenter.cWrite(GizWifiDevice, jsonEntityIn);
	}

	/**
	 * 接收并执行命令
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// The handler is built while the activity is constructed on the main thread, so messages
		// run there and may touch views; a RESP can post SETENTRYDELAY, which runs on a later pass
		// of the queue.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);			
			switch (msg.what) {
			case RESP:
				String data = msg.obj.toString();
				try {
					showDataInUI(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case SETENTRYDELAY:
				setSetEntrydelayProc(msg.obj.toString());
			break;
			} 
		}

	};

	private void setSetEntrydelayProc(String entryDelayStr){
		// The label is read back from the wheel, so it shows the position the wheel accepted; a
		// reported "30" selects position 30 and labels it "30" plus the unit string.
		int selection = Integer.valueOf(entryDelayStr);
		mWheelView1.setSelection(selection);
		txt1.setText(mWheelView1.getSelectedItemPosition()+getString(R.string.milles));
		txt1.setTag(mWheelView1.getSelectedItemPosition());
	}

	/**
	 * 页面接收处理方法
	 * 
	 * @param str
	 * @throws JSONException
	 */
	private void showDataInUI(String str) throws JSONException {
		Log.i("revjson", str);
		// 返回状态的Json
		JSONObject MsgJson = new JSONObject(str);
		Iterator keys = MsgJson.keys();
		// Cleared first so the map holds only this report's keys; every top-level key except cmd,
		// qos, seq and version must hold a JSON object, whose fields are merged flat, later ones
		// overwriting earlier ones.
		deviceStatu.clear();
		while (keys.hasNext()) {
			String key = keys.next().toString();
			if (!key.equals("cmd") && !key.equals("qos") && !key.equals("seq")
					&& !key.equals("version")) {
				JSONObject DataJson = MsgJson.getJSONObject(key);
				Iterator Statukeys = DataJson.keys();
				while (Statukeys.hasNext()) {
					String Key_String = Statukeys.next().toString();
					Object Val_Object = DataJson.get(Key_String);
					deviceStatu.put(Key_String, Val_Object);
				}
			}
		}
		if (deviceStatu.get("SetEntryDelay") != null) {
			Message msg = new Message();
			msg.obj = deviceStatu.get("SetEntryDelay");
			msg.what = SETENTRYDELAY;
			handler.sendMessage(msg);
		}

		if (deviceStatu.get("UserControl") != null) {
			Message msg = new Message();
			msg.obj = deviceStatu.get("UserControl");
			msg.what = 11;
			handler.sendMessage(msg);
		}
		// The exit check runs only while the dialog is showing, so a report arriving after the
		// dialog is gone leaves the screen open.
		if (loading_dialog.isShowing()) {
			loading_dialog.dismiss();
			if (exit) {
				this.finish();
				exit = false;
			}
		}

	}

	@Override
	protected void didChangeUserPassword(int result, String errorMessage) {

	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> values, int error) {
		if (values.get("data") != null) {
			Message msg = new Message();
			msg.obj = values.get("data");
			msg.what = RESP;
			handler.sendMessage(msg);
		}
		return true;
	}

	@Override
	protected void didRegisterUser(int result, String uid, String token,
			String errorMessage) {

	}

	@Override
	protected void didSetDeviceWifi(int result, GizWifiDevice currentDevice) {

	}

	@Override
	protected void initData() {
		deviceStatu = new HashMap<String, Object>();
	}

	@Override
	protected void initView() {

	}

	@Override
	public void onClick(View v) {
		// The label is clickable too; its click only restyles it as selected and matches neither
		// case of the switch.
		if(v==txt1){
			v.setBackgroundResource(R.drawable.txt_bg_f);
			txt1.setTextColor(Color.WHITE);
		}
		switch (v.getId()) {
		case R.id.cancel:
			this.finish();
			break;

		case R.id.ok:
			try {
				// Sends the wheel position kept in the label's tag, always within 0 to 255; if
				// sending fails (no device) the user is told and no dialog waits for a report.
				sendJson("SetEntryDelay", Integer.parseInt(txt1.getTag().toString()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();
				return;
			}
			if (loading_dialog == null) {
				loading_dialog = new ProgressDialog(this);
			}
			loading_dialog.setMessage(getString(R.string.ntfAppOptionning));
			loading_dialog.show();
			exit = true;
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.scondact_two_wheelview);
    	try {
			// Looks the device up by the controlled device's MAC and did; on failure the field
			// stays null and onResume skips subscribing.
			GizWifiDevice = BaseActivity.findDeviceByMac(MyApp.controlDevice.getMac(),MyApp.controlDevice.getDid());
		} catch (Exception e) {
			Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();
		}      
        SetFont.setFonts(this);
        
        TextView head=(TextView) findViewById(R.id.title_app);
        head.setText(getString(R.string.entry_delay_setting));
        btnDone = (Button) findViewById(R.id.ok);
        btnDone.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.cancel);
        btnCancel.setOnClickListener(this);
		mWheelView1 = (WheelView) findViewById(R.id.wheelview1);
		// Labels run "0" to "255", so a wheel position equals the delay value, which is why the
		// position is sent directly.
		for (int i = 0; i < dataLen; i++) {
			mData[i] = "" + i;
		}
		mWheelView1.setOnItemSelectedListener(this);
		mWheelView1.setAdapter(new WheelAdapter(this.getBaseContext(), mData, mWheelView1));
		txt1 = (TextView) findViewById(R.id.scond_two_wheel_txt1);
		txt1.setText(mWheelView1.getSelectedItemPosition()+getString(R.string.milles));
		// The tag holds the position as an Integer; OK reads it back through toString and
		// parseInt.
		txt1.setTag(mWheelView1.getSelectedItemPosition());
		txt1.setOnClickListener(this);
        txt1.setTypeface(SetFont.typeFace);
        txt1.performClick();
        loading_dialog = new ProgressDialog(this);
		loading_dialog.setMessage(getString(R.string.connecting_network));
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view,
			int position, long id) {
		switch (parent.getId()) {
		case R.id.wheelview1:
			// Keeps text and tag in step with the wheel; rolling to 45 shows "45" plus the unit
			// and stores 45 for OK to send.
			txt1.setText(String.valueOf(position)+getString(R.string.milles));
			txt1.setTag(position);
			txt1.setBackgroundResource(R.drawable.txt_bg_f);
			txt1.setTextColor(Color.WHITE);
			break;
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {
	}
	 @Override
		public void onResume() {
			super.onResume();
			if(GizWifiDevice!=null){
	        	// Listener and subscription are set before the status request so the reply reaches
	        	// didReceiveData; the dialog stays up until showDataInUI dismisses it.
	        	GizWifiDevice.setListener(deviceListener);
	            // 订阅数据点
	            GizWifiDevice.setSubscribe(true);
	            try {
	            	loading_dialog.show();
					sendJson("GetDeviceStatus", true);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
	        }
		}

	@Override
	protected void setAttribute() {
		
	}
}
