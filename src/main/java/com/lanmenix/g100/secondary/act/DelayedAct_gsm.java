/*
 * Lets the user pick a delay from 0 to 300 on a wheel and, on OK, texts a command with that value
 * to the host number before closing. The intent extra setOptions (default 1) picks both the title
 * from a string array and the command code. Device replies come in two ways. A content observer on
 * the SMS store, live only between onResume and onPause, reports messages to mHandler, which moves
 * the wheel when a reply contains "DELAY set:". RESP messages to handler carry device JSON that
 * showDataInUI flattens, and any SetEntryDelay value is posted back to handler to update the
 * wheel.
 */
package com.lanmenix.g100.secondary.act;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.R;
import com.company.pg600.utils.SMSContentObserver;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lanmenix.g100.Util;
import com.lanmenix.g100.wheel.TosAdapterView;
import com.lanmenix.g100.wheel.WheelView;
import com.lanmenix.util.SetFont;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayedAct_gsm extends GosDeviceModuleBaseActivity implements android.view.View.OnClickListener, TosAdapterView.OnItemSelectedListener {
	public static String Tag="DelayedAct";
	private Button btnDone, btnCancel;
	private TextView second_one_while_title, txt1;
	private WheelView mWheelView1;
	/**
	 * 301 entries give wheel positions 0 through 300, so position and value are the same number.
	 */
	private int dataLen = 301;
	private String[] mData = new String[dataLen];
	private String[] textStrings;
	private SMSContentObserver smsContentObserver;
	private boolean exit=false;
	/**
	 * setOptions indexes the title array and picks the command code; wheelPosition keeps the last
	 * wheel selection for OK and stays 0 if no selection event fires.
	 */
	int setOptions=1, wheelPosition=0;
	GizWifiDevice GizWifiDevice;
	private HashMap<String, Object> deviceStatu;
	public ProgressDialog loading_dialog;
	/**
	 * Message codes that handler switches on; showDataInUI also posts code 11, which falls to the
	 * default branch.
	 */
	protected static final int RESP = 2;
	protected static final int SETENTRYDELAY = 3;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SETENTRYDELAY:
				// The value may arrive as any JSON type, so it is turned into text and parsed
				// again as an int.
				setSetEntrydelayProc(msg.obj.toString());
				break;
			case RESP:
				String dataString = msg.obj.toString();
				try {
					showDataInUI(dataString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}


	};

	@Override
	protected void initData() {
		deviceStatu=new HashMap<String, Object>();

	}

	@Override protected void setAttribute() {}
	@Override protected void didSetDeviceWifi(int result, GizWifiDevice device) {}

	private void registerContentObservers() {
		// Descendants are included (the true flag), so changes under sub-paths of this URI also
		// notify the observer.
		final Uri SMS_INBOX = Uri.parse("content://sms");
		this.getContentResolver().registerContentObserver( SMS_INBOX, true, smsContentObserver);
	}

	@Override
	protected void initView() {


	}

	// 向设备发送数据
	private void sendJson(String name, Object op0) throws Exception {
		// Builds {"cmd":1,"entity0":{name:op0}} and hands it to mCenter for writing to
		// GizWifiDevice.
		JSONObject cmd = new JSONObject();
		JSONObject entity = new JSONObject();
		cmd.put("cmd", 1);
		entity.put(name, op0);
		cmd.put("entity0", entity);
		Log.i("sendjson", cmd.toString());
		mCenter.cWrite(GizWifiDevice, cmd);
	}
	private void setSetEntrydelayProc(String entryDelayStr) {
		// Integer.valueOf throws NumberFormatException on non-digit text; for "30" the wheel moves
		// to position 30.
		int entryDelays = Integer.valueOf(entryDelayStr).intValue();
		mWheelView1.setSelection(entryDelays);
		// The label is built from the wheel's selected position plus the unit string, as in
		// onItemSelected.
		txt1.setText(mWheelView1.getSelectedItemPosition() + getString(R.string.milles));
	}
	private void showDataInUI(String data) throws JSONException {
		Log.i("revjson", data);
		String name;
		Object op0;
		// Expects a top-level object whose non-envelope keys each map to a nested object;
		// getJSONObject throws JSONException if one does not.
		JSONObject jsonObject = new JSONObject(data); // 第一层的
		// Cleared first so keys from an earlier reply cannot trigger messages again.
		deviceStatu.clear();
		for (@SuppressWarnings("unchecked")
		Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) { // 第二层的
			name = iterator.next().toString();
			if( !name.equals("cmd")  && !name.equals("qos") &&  !name.equals("seq") && !name.equals("version") )
			{
				JSONObject jsonObject1 = jsonObject.getJSONObject(name);
				for (@SuppressWarnings("unchecked") Iterator<String> iterator2 = jsonObject1.keys(); iterator2.hasNext();) { // 第三层的
					name = iterator2.next().toString();
					op0 = jsonObject1.get(name);
					// Nested keys are flattened into one map; a name seen twice keeps the last
					// value.
					deviceStatu.put(name, op0);
				}
			}
		}
		// Posted instead of applied at once, so the wheel update runs in a later turn of the
		// handler loop.
		if(deviceStatu.get("SetEntryDelay")!=null){
			Message msg=new Message();
			msg.obj=deviceStatu.get("SetEntryDelay");
			msg.what=SETENTRYDELAY;
			handler.sendMessage(msg);
		}
		if(deviceStatu.get("UserControl")!=null)
		{
			Message msg=new Message();
			msg.obj=deviceStatu.get("UserControl");
			msg.what=11;
			handler.sendMessage(msg);
		}
		// The progress dialog is dismissed by the first status reply; if exit is set, the activity
		// also closes and the flag is reset.
		if(loading_dialog.isShowing())
		{
			loading_dialog.dismiss();
			if(exit)
			{
				finish();
				exit=false;
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with registration in onResume so SMS changes are watched only while the screen is
		// in the foreground.
		getContentResolver().unregisterContentObserver(smsContentObserver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scondact_two_wheelview_gsm);
		textStrings=getResources().getStringArray(R.array.settings_home_array_gsm);
		setOptions = getIntent().getIntExtra("setOptions", 1);
		SetFont.setFonts(this); // 设置字体
		// 初始化控件
		second_one_while_title = (TextView) findViewById(R.id.second_one_while_title);
		// setOptions must be a valid index into the array, otherwise this throws.
		second_one_while_title.setText(textStrings[setOptions]);
		second_one_while_title.setTextColor(Color.BLACK);
		((TextView) findViewById(R.id.title_app)).setText("");
		btnDone = (Button) findViewById(R.id.ok);// 完成按钮
		btnDone.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.cancel);// 取消按钮
		btnCancel.setOnClickListener(this);
		mWheelView1 = (WheelView) findViewById(R.id.wheelview1);
		// Labels are the plain numbers "0" to "300", with no padding.
		for (int i = 0; i < dataLen; i++)
			mData[i] = "" + i;
		mWheelView1.setOnItemSelectedListener(this);
		mWheelView1.setAdapter(new WheelAdapter(getBaseContext(), mData, mWheelView1));
		txt1 = (TextView) findViewById(R.id.scond_two_wheel_txt1);
		txt1.setText(mWheelView1.getSelectedItemPosition() + getString(R.string.milles));
		txt1.setTag(mWheelView1.getSelectedItemPosition());
		txt1.setOnClickListener(this);
		txt1.setTypeface(SetFont.typeFace);
		// Runs onClick for txt1, which gives the label its highlighted look from the start.
		txt1.performClick();

		loading_dialog = new ProgressDialog(this);
		loading_dialog.setMessage(getString(R.string.connecting_network));
		// The observer reports to mHandler; it starts receiving only after onResume registers it.
		smsContentObserver = new SMSContentObserver(this, mHandler);
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, final long id) {
		switch (parent.getId()) {
			case R.id.wheelview1:
				txt1.setText(position + getString(R.string.milles));
				txt1.setTag(position);
				txt1.setBackgroundResource(R.drawable.txt_bg_f);
				txt1.setTextColor(Color.WHITE);
				// Kept for OK, which builds the SMS from this value rather than from the label.
				wheelPosition=position;
				break;
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {
	}

	@Override
	public void onResume() {
		super.onResume();
		registerContentObservers();
	}

	@Override
	public void onClick(View v) {
		if (v == txt1) {
			v.setBackgroundResource(R.drawable.txt_bg_f);
			txt1.setTextColor(Color.WHITE);
		}
		switch (v.getId()) {
			case R.id.ok:

				// The code is the option digit pair plus the unpadded position, e.g. setOptions 2
				// and position 45 give "*6666*3345*", position 5 gives "*6666*335*"; other options
				// send nothing.
				switch (setOptions) {
					case 1:
						Util.sendSMS(Util.getHOST(), "*6666*32"+wheelPosition+"*");
						break;
					case 2:
						Util.sendSMS(Util.getHOST(), "*6666*33"+wheelPosition+"*");
						break;
					case 3:
						Util.sendSMS(Util.getHOST(), "*6666*34"+wheelPosition+"*");
						break;
					default:
						break;
				}
				// Closes straight after sending; no reply is awaited here.
				finish();
				break;
			case R.id.cancel:
				finish();
				break;
		}
	}

	// sms callback
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			System.out.println("---mHanlder----");
			switch (msg.what) {
			case 10:
				// Code 10 carries the SMS body as a String.
				String phoneMessage = (String) msg.obj;
				System.out.println("---0---measafafagfiaosfui+===:"+phoneMessage);
				// Line breaks become ':' so the body and its label/value pairs split on one
				// separator.
				String joinedMessage = phoneMessage.replaceAll("(\r\n|\r|\n|\n\r)", ":");
				System.out.println("---1---measafafagfiaosfui+===:"+joinedMessage);
				// The marker is tested on the raw text, but the fields are cut from the joined
				// text.
				if(phoneMessage.contains("DELAY set:")){
					String fields[] = joinedMessage.split(":");
					// Keeps the text before the first lowercase "s", e.g. a fourth field "30s"
					// gives "30"; fewer than four fields throws an index exception.
					String setEntry[] = fields[3].split("s");
					setSetEntrydelayProc(setEntry[0]);
					loading_dialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};

}
