/*
 * Shows three on/off switches (arm voice, alarm voice, arm SMS) and syncs them with the device.
 * onCreate finds the device from MyApp.controlDevice. onResume subscribes to it and asks for its
 * status behind a loading dialog. didReceiveData posts the "data" entry to handler. showDataInUI
 * flattens that JSON and posts one message per known key, which sets the flag and redraws its
 * image. Tapping an image only flips the local flag. OK sends all three flags as 1 or 0 in one
 * command and sets exit, so the next status reply closes the screen.
 */
package com.lanmenix.g100.secondary.act;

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
import com.company.pg600.ui.control.MyNotifyDialog;
import com.company.pg600.ui.control.MyProcessDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FuntionActivity extends GosDeviceModuleBaseActivity implements View.OnClickListener {
	Button cancel = null, ok = null;
	/**
	 * Switch states, all false until set by a tap or a status reply.
	 */
	boolean bArm, bAlarm, bMessage;
	GizWifiDevice GizWifiDevice = null;
	/**
	 * Message codes for handler; code 11, posted by showDataInUI, falls to the default branch.
	 */
	protected static final int RESP = 2;
	protected static final int SETARMVOICE = 3;
	protected static final int SETALARMVOICE = 4;
	protected static final int SETARMSMS = 5;
	ImageView iv_arm_notice, iv_alarm_notice, iv_message_notice;
	public static String Tag = "FuntionActivity";
	/**
	 * Static pointer to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static FuntionActivity instance = null;
	public MyProcessDialog dialog = null;
	public MyNotifyDialog notify_dialog;
	private HashMap<String, Object> deviceStatu;
	public ProgressDialog loading_dialog;
	private boolean exit = false;

	@Override protected void setAttribute() {}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("funtion----------handler-----1------");
			switch (msg.what) {
				case SETARMVOICE:
					// Each case parses the posted value with its matching *Proc method, which then
					// redraws one switch.
					setArmVoiceProc(msg.obj.toString());
					System.out.println("funtion----------handler-----31------:" + msg.obj.toString());
					break;
				case SETALARMVOICE:
					setAlarmVoiceProc(msg.obj.toString());
					System.out.println("funtion----------handler-----32------:" + msg.obj.toString());
					break;
				case SETARMSMS:
					setMessageProc(msg.obj.toString());
					System.out.println("funtion----------handler-----33------:" + msg.obj.toString());
					break;
				case RESP:
					String dataString = msg.obj.toString();
					try {
						System.out.println("funtion----------handler---2--------");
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

	@Override protected void didSetDeviceWifi(int result, GizWifiDevice device) {}

	@Override
	protected void initData() {
		deviceStatu=new HashMap<String, Object>();
	}

	@Override
	protected void initView() {
	}

	private void initMyView() {
		// Redraws all three switch images from the current flags.
		setArm();
		setAlarm();
		setMessage();
	}

	// 向设备发送数据
	private void sendJson(String name, Object op0, String name2, Object op1, String name3, Object op2) throws Exception {
		// Writes {"cmd":1,"entity0":{name:op0,name2:op1,name3:op2}} to the device in one command.
		JSONObject cmd = new JSONObject();
		JSONObject entity = new JSONObject();
		cmd.put("cmd", 1);
		entity.put(name, op0);
		entity.put(name2, op1);
		entity.put(name3, op2);
		cmd.put("entity0", entity);
		Log.e(Tag, cmd.toString());
		mCenter.cWrite(GizWifiDevice, cmd);
	}

	/**
	 * Single-key form, used by onResume to send GetDeviceStatus.
	 */
	private void sendJson(String name, Object op0) throws Exception {
		JSONObject cmd = new JSONObject();
		JSONObject entity = new JSONObject();
		cmd.put("cmd", 1);
		entity.put(name, op0);
		cmd.put("entity0", entity);
		Log.e(Tag, cmd.toString());
		mCenter.cWrite(GizWifiDevice, cmd);
	}

	private void setArm() {
		System.out.println("funtion----------setarm-------2----:" + bArm);
		if (bArm)
			iv_arm_notice.setImageResource(R.drawable.slip_check_on);
		else
			iv_arm_notice.setImageResource(R.drawable.slip_check_off);
	}

	private void setArmVoiceProc(String op0) {

		// Only the exact text "1" turns the switch on; any other value, e.g. "0" or "true", turns
		// it off.
		bArm = op0.equals("1");
		System.out.println("----------set arm----1-------:" + bArm);
		setArm();
	}

	private void setAlarm() {
		System.out.println("funtion----------bAlarm-------2----:" + bAlarm);
		if (bAlarm)
			iv_alarm_notice.setImageResource(R.drawable.slip_check_on);
		else
			iv_alarm_notice.setImageResource(R.drawable.slip_check_off);
	}

	private void setAlarmVoiceProc(String op0) {

		bAlarm = op0.equals("1");
		System.out.println("----------set arm-----2------:" + bAlarm);
		setAlarm();
	}

	private void setMessage() {
		System.out.println("funtion----------bMessage-------2----:" + bMessage);
		if (bMessage)
			iv_message_notice.setImageResource(R.drawable.slip_check_on);
		else
			iv_message_notice.setImageResource(R.drawable.slip_check_off);
	}

	private void setMessageProc(String op0) {
		bMessage = op0.equals("1");
		System.out.println("----------set arm----3-------:" + bMessage);
		setMessage();
	}

	private void showDataInUI(String data) throws JSONException {
		Log.i("revjson", data);
		String name;
		Object op0;
		JSONObject jsonObject = new JSONObject(data); // 第一层的
		// Cleared so keys from an earlier reply are not reported again.
		deviceStatu.clear();
		for (@SuppressWarnings("unchecked")
		Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) { // 第二层的
			name = iterator.next().toString();
			// Envelope keys are skipped; every other top-level value must be a JSON object, or
			// getJSONObject throws.
			if( !name.equals("cmd")  && !name.equals("qos") &&  !name.equals("seq") && !name.equals("version") )
			{
				JSONObject jsonObject1 = jsonObject.getJSONObject(name);
				for (@SuppressWarnings("unchecked") Iterator<String> iterator2 = jsonObject1.keys(); iterator2.hasNext();) { // 第三层的
					name = iterator2.next().toString();
					op0 = jsonObject1.get(name);
					deviceStatu.put(name, op0);
				}
			}
		}
		// Each key found is posted on its own; a missing key leaves that flag as it was.
		if(deviceStatu.get("SetArmVoice")!=null){
			Message msg=new Message();
			msg.obj=deviceStatu.get("SetArmVoice");
			msg.what=SETARMVOICE;
			handler.sendMessage(msg);
		}
		if(deviceStatu.get("SetAlarmVoice")!=null){
			Message msg=new Message();
			msg.obj=deviceStatu.get("SetAlarmVoice");
			msg.what=SETALARMVOICE;
			handler.sendMessage(msg);
		}
		if(deviceStatu.get("SetArmSms")!=null){
			Message msg=new Message();
			msg.obj=deviceStatu.get("SetArmSms");
			msg.what=SETARMSMS;
			handler.sendMessage(msg);
		}
		if(deviceStatu.get("UserControl")!=null)
		{
			Message msg=new Message();
			msg.obj=deviceStatu.get("UserControl");
			msg.what=11;
			handler.sendMessage(msg);
		}
		// The status requested in onResume or the reply after OK dismisses the dialog; with exit
		// set by OK, the activity then closes.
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
	public void onClick(View v) {
		if (v == cancel) {
			this.finish();
		}
		// Both handlers are plain ifs, but a view cannot be both buttons, so at most one runs.
		if (v == ok) {
			try {
				// E.g. arm on, alarm off, SMS on sends SetArmVoice 1, SetAlarmVoice 0, SetArmSms
				// 1.
				sendJson("SetArmVoice", bArm ? 1 : 0, "SetAlarmVoice", bAlarm ? 1 : 0, "SetArmSms", bMessage ? 1 : 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(loading_dialog == null)
			{
				loading_dialog = new ProgressDialog(FuntionActivity.this);
			}
			loading_dialog.setMessage(getString(R.string.ntfAppOptionning));
			loading_dialog.show();
			// Makes the next status reply close the activity once the dialog is dismissed.
			exit=true;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scondact_funtion_on_off);
		// 初始化GIZ，为了使用通信类里的函数
		try {
			// Any exception, for example from an unset controlDevice, only shows a toast;
			// GizWifiDevice then stays null and onResume skips the device.
			GizWifiDevice = BaseActivity.findDeviceByMac(MyApp.controlDevice.getMac(), MyApp.controlDevice.getDid());
		} catch (Exception e) {
			Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();
		}
		((TextView) findViewById(R.id.title_app)).setText(R.string.activity_funtion_title);// 设置标题
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		iv_arm_notice = (ImageView) findViewById(R.id.iv_arm_notice);
		iv_alarm_notice = (ImageView) findViewById(R.id.iv_alarm_notice);
		iv_message_notice = (ImageView) findViewById(R.id.iv_message_notice);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		bArm = false;
		iv_arm_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips only the local state; nothing reaches the device until OK.
				bArm = !bArm;
				setArm();
			}
		});
		bAlarm = false;
		iv_alarm_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bAlarm = !bAlarm;
				setAlarm();
			}
		});
		bMessage = false;
		iv_message_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bMessage = !bMessage;
				setMessage();
			}
		});
		// processhandler is declared below but, as a field initializer, it already holds its
		// Handler when onCreate runs.
		dialog = new MyProcessDialog(FuntionActivity.this,
				processhandler);
		notify_dialog = new MyNotifyDialog(FuntionActivity.this);
		instance = this;
		loading_dialog = new ProgressDialog(this);
		loading_dialog.setMessage(getString(R.string.connecting_network));
	}

	@SuppressLint("HandlerLeak")
	private Handler processhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message hides the progress dialog; only -1 also shows the failure notice.
			if (dialog != null) {
				dialog.hide();
			}
			switch (msg.what) {
				case -1:
					notify_dialog.show(getString(R.string.learn_failture), 3000);
					break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Both dialogs are hidden and dropped before the static instance is cleared.
		if (dialog != null) {
			dialog.hide();
			dialog = null;
		}
		if (notify_dialog != null) {
			notify_dialog.hide();
			notify_dialog = null;
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void didChangeUserPassword(int result, String token) {}

	@Override
	protected void didRegisterUser(int result, String uid, String token, String did) {}

	@Override
	public void onResume() {
		super.onResume();
		if (GizWifiDevice != null)
		{
			// Listener and subscription come first so the status reply requested next reaches
			// didReceiveData.
			GizWifiDevice.setListener(deviceListener);
			GizWifiDevice.setSubscribe(true);
			try
			{
				// The dialog stays up until showDataInUI handles a reply.
				loading_dialog.show();
				sendJson("GetDeviceStatus", true);// 刷数据
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
		System.out.println("funtion----------recei-----------");
		// Parsing is handed to handler instead of done here; the method returns true whether or
		// not data was present.
		if (dataMap.get("data") != null) {
			Message msg = new Message();
			msg.obj = dataMap.get("data");
			msg.what = RESP;
			handler.sendMessage(msg);
		}
		return true;
	}

}
