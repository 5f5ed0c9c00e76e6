/*
 * Lets the user edit five contact slots, each a number plus three on/off flags shown as icons, and
 * sends the result to the host number as one SMS. Current values arrive two ways: a device JSON
 * status parsed by showDataInUI, which posts one message per SetPhone key to handler, and an
 * incoming SMS containing "PHONE set:" that SMSContentObserver passes to mHandler while the screen
 * is resumed. Both paths fill a slot through setCallNumberActProc, which leaves its parsed flags
 * in the shared bphone/bemail/bdelete fields, so the caller must copy them into that slot's own
 * fields straight away. Icon clicks toggle the per-slot flags, and the OK button reads them to
 * build the command.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.R;
import com.company.pg600.utils.SMSContentObserver;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lanmenix.g100.Util;
import com.lanmenix.util.SetFont;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CallNumberAct_gsm extends GosDeviceModuleBaseActivity implements View.OnClickListener {
	
	public static String Tag="CallNumberAct";//用来标识Log来源
	
	/**
	 * Message.what codes for handler, one per slot; each message carries that slot's
	 * comma-separated string of number and three 0/1 flags.
	 */
	protected static final int SETPHONE1 = 0x03;
	protected static final int SETPHONE2 = 0x04;
	protected static final int SETPHONE3 = 0x05;
	protected static final int SETPHONE4 = 0x06;
	protected static final int SETPHONE5 = 0x07;
	
	private SMSContentObserver smsContentObserver;
	
	public ProgressDialog loading_dialog;
	private boolean exit=false;
	
	private Button btnCancel;//取消按钮
	private Button btnDone;//确定按钮
	private GizWifiDevice GizWifiDevice=null;
	
	private EditText ed1;
	private EditText ed2;
	private EditText ed3;
	private EditText ed4;
	private EditText ed5;
	private ImageView scond_iv_phone1;
	private ImageView scond_iv_phone2;
	private ImageView scond_iv_phone3;
	private ImageView scond_iv_phone4;
	private ImageView scond_iv_phone5;
	private ImageView scond_iv_email1;
	private ImageView scond_iv_email2;
	private ImageView scond_iv_email3;
	private ImageView scond_iv_email4;
	private ImageView scond_iv_email5;
	private ImageView scond_iv_delete1;
	private ImageView scond_iv_delete2;
	private ImageView scond_iv_delete3;
	private ImageView scond_iv_delete4;
	private ImageView scond_iv_delete5;
	/**
	 * Flat map of every inner key from the latest JSON status, refilled from scratch by
	 * showDataInUI.
	 */
	private HashMap<String, Object> deviceStatu;
	/**
	 * Per-slot flags: toggled by the icons in onClick, overwritten whenever a slot is refilled
	 * from device data or SMS, and read by the OK branch, which puts only the phone and email
	 * flags into the SMS.
	 */
	private boolean bPhone1;
	private boolean bPhone2;
	private boolean bPhone3;
	private boolean bPhone4;
	private boolean bPhone5;
	private boolean bEmail1;
	private boolean bEmail2;
	private boolean bEmail3;
	private boolean bEmail4;
	private boolean bEmail5;
	private boolean bDelete1;
	private boolean bDelete2;
	private boolean bDelete3;
	private boolean bDelete4;
	private boolean bDelete5;
	/**
	 * Scratch outputs of setCallNumberActProc; they only hold the most recently parsed slot.
	 */
	private boolean bphone, bemail, bdelete;
	/**
	 * Message.what code for a raw JSON status string that handler passes to showDataInUI.
	 */
	protected static final int RESP = 0x02;
	/**
	
	   获得存储值
	 */
	private String getPhoneValue(EditText edit, boolean phe, boolean email,
			boolean del) {
		byte[] data;
		String phoneNumber;
		// Byte 0 holds the flags and bytes 1 to 19 the number's bytes in the default charset; a
		// number longer than 19 bytes makes arraycopy throw IndexOutOfBoundsException, and a
		// shorter one leaves trailing zero bytes.
		data = new byte[20];
		phoneNumber = edit.getText().toString();
		if (!phoneNumber.equals("")) {
			System.arraycopy(phoneNumber.getBytes(), 0, data, 1,
					phoneNumber.getBytes().length);
		}

		// Flags add into byte 0: call adds 2, message adds 1, the third flag adds 4, so call plus
		// the third flag gives 2+4=6 and all three give 7.
		if (phe) {
			data[0] += 2;
		}

		if (email) {
			data[0] += 1;
		}

		if (del) {
			data[0] += 4;
		}

		return getStringValue(data);
	}

	/**
	 * Runs on the thread that created the activity; RESP payloads go through showDataInUI, which
	 * posts the SETPHONE messages back to this same handler, so the slots are filled after the
	 * current message returns.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESP:
				// A malformed status is printed and the screen keeps its old values.
				String result = msg.obj.toString();
				try {
					showDataInUI(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case SETPHONE1:
				setCallNumberActProc(ed1, scond_iv_phone1, scond_iv_email1,
						scond_iv_delete1, msg.obj.toString());
				// Copy right after the call, because the next setCallNumberActProc call overwrites
				// the shared fields.
				bPhone1 = bphone;
				bEmail1 = bemail;
				bDelete1 = bdelete;
				break;
			case SETPHONE2:
				setCallNumberActProc(ed2, scond_iv_phone2, scond_iv_email2,
						scond_iv_delete2, msg.obj.toString());
				bPhone2 = bphone;
				bEmail2 = bemail;
				bDelete2 = bdelete;
				break;
			case SETPHONE3:
				setCallNumberActProc(ed3, scond_iv_phone3, scond_iv_email3,
						scond_iv_delete3, msg.obj.toString());
				bPhone3 = bphone;
				bEmail3 = bemail;
				bDelete3 = bdelete;
				break;
			case SETPHONE4:
				setCallNumberActProc(ed4, scond_iv_phone4, scond_iv_email4,
						scond_iv_delete4, msg.obj.toString());
				bPhone4 = bphone;
				bEmail4 = bemail;
				bDelete4 = bdelete;
				break;
			case SETPHONE5:
				setCallNumberActProc(ed5, scond_iv_phone5, scond_iv_email5,
						scond_iv_delete5, msg.obj.toString());
				bPhone5 = bphone;
				bEmail5 = bemail;
				bDelete5 = bdelete;
				break;
			}
		}

	};
	/**
	 * Receives incoming SMS text from SMSContentObserver as what 10; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("---mHanlder----");
			switch (msg.what) {
			case 10:
				String phoneMessage = (String) msg.obj;
				System.out.println("---0---measafafagfiaosfui+===:"
						+ phoneMessage);
				// Alternation tries \r\n first, so a CRLF becomes one colon rather than two, which
				// keeps the field indexes below stable.
				String joinedMessage = phoneMessage.replaceAll("(\r\n|\r|\n|\n\r)",
						":");
				System.out
						.println("---1---measafafagfiaosfui+===:" + joinedMessage);
				// SMS text without "PHONE set:" is ignored and the loading dialog is left as it
				// is.
				if (phoneMessage.contains("PHONE set:")) {
					// The five slot strings sit at the odd indexes 3, 5, 7, 9 and 11 after
					// splitting on colons; a reply with fewer pieces throws
					// ArrayIndexOutOfBoundsException here.
					String[] ss = joinedMessage.split(":");
					// As on the JSON path, each slot's parsed flags are copied into its fields.
					setCallNumberActProc(ed1, scond_iv_phone1, scond_iv_email1,
							scond_iv_delete1, ss[3]);
					bPhone1 = bphone; bEmail1 = bemail; bDelete1 = bdelete;
					setCallNumberActProc(ed2, scond_iv_phone2, scond_iv_email2,
							scond_iv_delete2, ss[5]);
					bPhone2 = bphone; bEmail2 = bemail; bDelete2 = bdelete;
					setCallNumberActProc(ed3, scond_iv_phone3, scond_iv_email3,
							scond_iv_delete3, ss[7]);
					bPhone3 = bphone; bEmail3 = bemail; bDelete3 = bdelete;
					setCallNumberActProc(ed4, scond_iv_phone4, scond_iv_email4,
							scond_iv_delete4, ss[9]);
					bPhone4 = bphone; bEmail4 = bemail; bDelete4 = bdelete;
					setCallNumberActProc(ed5, scond_iv_phone5, scond_iv_email5,
							scond_iv_delete5, ss[11]);
					bPhone5 = bphone; bEmail5 = bemail; bDelete5 = bdelete;
					System.out
							.println("---2---measafafagfiaosfui+===:" + joinedMessage);
					// Dismissed only after all five slots have been filled from the reply.
					loading_dialog.dismiss();
					
				} else {
				}
				break;
			}
		}
	};
	
	@Override
	protected void initView() {

		
	}

	@Override
	protected void initData() {
		
		// showDataInUI clears and refills this map, so it has to exist before any RESP message is
		// handled.
		deviceStatu=new HashMap<String, Object>();

		
	}

	@Override
	protected void setAttribute() {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Stays empty except on OK, which builds the whole command into it.
		String sendSms = "";
		
		switch (id) {
		case R.id.cancel:
			finish();
			break;
		case R.id.scond_iv_phone1:
			// Each icon case flips its slot flag first and then redraws the icon from the new
			// value.
			bPhone1 = !bPhone1;
			setPhoneEnable(bPhone1, scond_iv_phone1);
			break;
		case R.id.scond_iv_email1:
			bEmail1 = !bEmail1;
			setEmailEnable(bEmail1, scond_iv_email1);
			break;
		case R.id.scond_iv_delete1:
			bDelete1 = !bDelete1;
			setDeleteEnable(bDelete1, scond_iv_delete1);
			break;
		case R.id.scond_iv_phone2:
			bPhone2 = !bPhone2;
			setPhoneEnable(bPhone2, scond_iv_phone2);
			break;
		case R.id.scond_iv_email2:
			bEmail2 = !bEmail2;
			setEmailEnable(bEmail2, scond_iv_email2);
			break;
		case R.id.scond_iv_delete2:
			bDelete2 = !bDelete2;
			setDeleteEnable(bDelete2, scond_iv_delete2);
			break;
		case R.id.scond_iv_phone3:
			bPhone3 = !bPhone3;
			setPhoneEnable(bPhone3, scond_iv_phone3);
			break;
		case R.id.scond_iv_email3:
			bEmail3 = !bEmail3;
			setEmailEnable(bEmail3, scond_iv_email3);
			break;
		case R.id.scond_iv_delete3:
			bDelete3 = !bDelete3;
			setDeleteEnable(bDelete3, scond_iv_delete3);
			break;
		case R.id.scond_iv_phone4:
			bPhone4 = !bPhone4;
			setPhoneEnable(bPhone4, scond_iv_phone4);
			break;
		case R.id.scond_iv_email4:
			bEmail4 = !bEmail4;
			setEmailEnable(bEmail4, scond_iv_email4);
			break;
		case R.id.scond_iv_delete4:
			bDelete4 = !bDelete4;
			
			setDeleteEnable(bDelete4, scond_iv_delete4);
			break;
		case R.id.scond_iv_phone5:
			bPhone5 = !bPhone5;
			setPhoneEnable(bPhone5, scond_iv_phone5);
			break;
		case R.id.scond_iv_email5:
			bEmail5 = !bEmail5;
			setEmailEnable(bEmail5, scond_iv_email5);
			break;
		case R.id.scond_iv_delete5:
			bDelete5 = !bDelete5;
			setDeleteEnable(bDelete5, scond_iv_delete5);
			break;
		case R.id.ok:
			// Slots 1 to 5 are tagged 51 to 55 and appended in order; an empty field is left out,
			// so the device sees only filled slots.
			if (!ed1.getText().toString().equals("")) {
				int callMessage = bPhone1 ? 1 : 0;
				int message = bEmail1 ? 1 : 0;
				// Example: ed1 "123" with call on and message off gives "*6666*51123,1,0*"; a
				// filled ed2 then adds "52...,x,y*".
				sendSms = "*6666*" + "51" + ed1.getText().toString() + "," + callMessage + "," + message + "*";
			} else {
				// The header alone is six characters; the length test below relies on this.
				sendSms = "*6666*";
			}

			if (!ed2.getText().toString().equals("")) {
				int callMessage = bPhone2 ? 1 : 0;
				int message = bEmail2 ? 1 : 0;
				sendSms = sendSms + "52" + ed2.getText().toString() + "," + callMessage + "," + message + "*";
			}

			if (!ed3.getText().toString().equals("")) {
				int callMessage = bPhone3 ? 1 : 0;
				int message = bEmail3 ? 1 : 0;
				sendSms = sendSms + "53" + ed3.getText().toString() + "," + callMessage + "," + message + "*";
			}

			if (!ed4.getText().toString().equals("")) {
				int callMessage = bPhone4 ? 1 : 0;
				int message = bEmail4 ? 1 : 0;
				sendSms = sendSms + "54" + ed4.getText().toString() + "," + callMessage + "," + message + "*";
			}

			if (!ed5.getText().toString().equals("")) {
				int callMessage = bPhone5 ? 1 : 0;
				int message = bEmail5 ? 1 : 0;
				sendSms = sendSms + "55" + ed5.getText().toString() + "," + callMessage + "," + message + "*";
			}

			// Longer than the bare "*6666*" header only when at least one slot was filled, so
			// all-empty input sends nothing.
			if(sendSms.length() > 6) {
				Util.sendSMS(Util.getHOST(), sendSms);
			}
			// The screen closes whether or not an SMS was sent.
			finish();
			break;
		}
	}

	/**

	
	  用来设定手机号编辑信息
	 */
	private synchronized void setCallNumberActProc(EditText edit,
			ImageView phe, ImageView email, ImageView del, String values) {
		// values must hold at least four comma-separated fields (number, call, message, third
		// flag), or indexing throws ArrayIndexOutOfBoundsException.
		String[] perValue = values.split(",");
		edit.setText(perValue[0]);

		// Only the exact text "1" turns a flag on; any other value, including "1 " with a space,
		// turns it off.
		bphone = perValue[1].equals("1");
		bemail = perValue[2].equals("1");
		bdelete = perValue[3].equals("1");
		// The icons are redrawn here, but the slot's own b* fields change only when the caller
		// copies the shared fields.
		setPhoneEnable(bphone, phe);
		setEmailEnable(bemail, email);
		setDeleteEnable(bdelete, del);
	}

	/**
	
	   当前拨打电话是否使能
	 */
	private void setPhoneEnable(boolean enable, ImageView img) {
		// Drawables for the enabled and disabled states; the other two setters follow the same
		// pattern.
		if (enable) {
			img.setImageResource(R.drawable.setphone_phone);
		} else {
			img.setImageResource(R.drawable.setphone_phone_disable);
		}
	}

	/**
	
	   当前短信是否使能
	 */
	private void setEmailEnable(boolean enable, ImageView img) {
		if (enable) {
			img.setImageResource(R.drawable.setphone_message);
		} else {
			img.setImageResource(R.drawable.setphone_message_disable);
		}
	}

	/**
	
	   当前备用是否使能
	 */
	private void setDeleteEnable(boolean enable, ImageView img) {
		if (enable) {
			img.setImageResource(R.drawable.setphone_delete);
		} else {
			img.setImageResource(R.drawable.setphone_delete_disable);
		}
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scondact_call_number);
		
		//设定字体
		SetFont.setFonts(this);

		TextView tab_Settings =(TextView)findViewById(R.id.tab_settings_call_id);

		TextView title_app =(TextView)findViewById(R.id.title_app);

		btnDone=(Button) findViewById(R.id.ok);
		btnDone.setOnClickListener(this);

		btnCancel=(Button) findViewById(R.id.cancel);
		btnCancel.setOnClickListener(this);
		
		TextView title=(TextView) findViewById(R.id.title_app);
		title.setText(getResources().getString(R.string.tab_settings_call));
		ed1 = (EditText) findViewById(R.id.scond_ed1);
		ed2 = (EditText) findViewById(R.id.scond_ed2);
		ed3 = (EditText) findViewById(R.id.scond_ed3);
		ed4 = (EditText) findViewById(R.id.scond_ed4);
		ed5 = (EditText) findViewById(R.id.scond_ed5);

		scond_iv_phone1 = (ImageView) findViewById(R.id.scond_iv_phone1);
		scond_iv_phone2 = (ImageView) findViewById(R.id.scond_iv_phone2);
		scond_iv_phone3 = (ImageView) findViewById(R.id.scond_iv_phone3);
		scond_iv_phone4 = (ImageView) findViewById(R.id.scond_iv_phone4);
		scond_iv_phone5 = (ImageView) findViewById(R.id.scond_iv_phone5);

		scond_iv_email1 = (ImageView) findViewById(R.id.scond_iv_email1);
		scond_iv_email2 = (ImageView) findViewById(R.id.scond_iv_email2);
		scond_iv_email3 = (ImageView) findViewById(R.id.scond_iv_email3);
		scond_iv_email4 = (ImageView) findViewById(R.id.scond_iv_email4);
		scond_iv_email5 = (ImageView) findViewById(R.id.scond_iv_email5);

		scond_iv_delete1 = (ImageView) findViewById(R.id.scond_iv_delete1);
		scond_iv_delete2 = (ImageView) findViewById(R.id.scond_iv_delete2);
		scond_iv_delete3 = (ImageView) findViewById(R.id.scond_iv_delete3);
		scond_iv_delete4 = (ImageView) findViewById(R.id.scond_iv_delete4);
		scond_iv_delete5 = (ImageView) findViewById(R.id.scond_iv_delete5);

		scond_iv_phone1.setOnClickListener(this);
		scond_iv_phone2.setOnClickListener(this);
		scond_iv_phone3.setOnClickListener(this);
		scond_iv_phone4.setOnClickListener(this);
		scond_iv_phone5.setOnClickListener(this);
		scond_iv_email1.setOnClickListener(this);
		scond_iv_email2.setOnClickListener(this);
		scond_iv_email3.setOnClickListener(this);
		scond_iv_email4.setOnClickListener(this);
		scond_iv_email5.setOnClickListener(this);
		scond_iv_delete1.setOnClickListener(this);
		scond_iv_delete2.setOnClickListener(this);
		scond_iv_delete3.setOnClickListener(this);
		scond_iv_delete4.setOnClickListener(this);
		scond_iv_delete5.setOnClickListener(this);
		
		tab_Settings.setTypeface(SetFont.typeFace); 
		tab_Settings.setTextColor(Color.BLACK); 

		btnCancel.setTypeface(SetFont.typeFace); 
		btnDone.setTypeface(SetFont.typeFace);
		title_app.setTypeface(SetFont.typeFace); 
		title_app.setText(""); 
		ed1.setTypeface(SetFont.typeFace); 
		ed2.setTypeface(SetFont.typeFace);
		ed3.setTypeface(SetFont.typeFace);
		ed4.setTypeface(SetFont.typeFace); 
		ed5.setTypeface(SetFont.typeFace);
		
		
		// Created here so mHandler and showDataInUI can dismiss it.
		loading_dialog=new ProgressDialog(CallNumberAct_gsm.this);
		loading_dialog.setMessage(getString(R.string.connecting_network));

		// The observer posts incoming SMS text to mHandler while the screen is in front
		// (registered in onResume).
		smsContentObserver=new SMSContentObserver(CallNumberAct_gsm.this, mHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume so the observer is only active while the screen
		// is in front.
		getContentResolver().unregisterContentObserver(smsContentObserver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		registerContentObservers();
	}
	
	@Override
	protected void didSetDeviceWifi(int error, GizWifiDevice device) {
		//设定设备的Wifi信息结果
		
	}

	private void showDataInUI(String result) throws JSONException {
		Log.i("revjson", result);
		JSONObject jobject = new JSONObject(result);

		@SuppressWarnings("unchecked")
		Iterator<String> iter = jobject.keys();

		// Cleared first so keys from an earlier status do not linger.
		deviceStatu.clear();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			// Envelope keys are skipped; each other top-level value must be a JSON object, or
			// getJSONObject throws JSONException.
			if (key.equals("cmd") || key.equals("qos") || key.equals("seq")
					|| key.equals("version")) {
				continue;
			}
			// Inner keys from every group are merged into one flat map, so a key repeated in a
			// later group replaces the earlier value.
			JSONObject json_obj = jobject.getJSONObject(key);
			@SuppressWarnings("unchecked")
			Iterator<String> iter_child = json_obj.keys();
			while (iter_child.hasNext()) {
				String key_child = iter_child.next().toString();
				Object value = json_obj.get(key_child);
				deviceStatu.put(key_child, value);

			}
		}
		// Each SetPhone key that is present is posted to handler, which fills the matching slot.
		if (deviceStatu.get("SetPhone1") != null) {
			Message msg;
			msg = new Message();
			msg.obj = deviceStatu.get("SetPhone1");
			msg.what = SETPHONE1;
			handler.sendMessage(msg);
		}

		if (deviceStatu.get("SetPhone2") != null) {
			Message msg;
			msg = new Message();
			msg.obj = deviceStatu.get("SetPhone2");
			msg.what = SETPHONE2;
			handler.sendMessage(msg);
		}

		if (deviceStatu.get("SetPhone3") != null) {
			Message msg;
			msg = new Message();
			msg.obj = deviceStatu.get("SetPhone3");
			msg.what = SETPHONE3;
			handler.sendMessage(msg);
		}

		if (deviceStatu.get("SetPhone4") != null) {
			Message msg;
			msg = new Message();
			msg.obj = deviceStatu.get("SetPhone4");
			msg.what = SETPHONE4;
			handler.sendMessage(msg);
		}

		if (deviceStatu.get("SetPhone5") != null) {
			Message msg;
			msg = new Message();
			msg.obj = deviceStatu.get("SetPhone5");
			msg.what = SETPHONE5;
			handler.sendMessage(msg);
		}

		if (deviceStatu.get("UserControl") != null) {
			Message msg;
			msg = new Message();
			msg.obj = deviceStatu.get("UserControl");
			msg.what = 11;
			handler.sendMessage(msg);

		}

		// Any status closes the loading dialog, and if exit was set the screen also closes and the
		// flag is reset.
		if (loading_dialog.isShowing()) {
			loading_dialog.dismiss();

			if (exit) {
				finish();
				exit = false;
			}
		}

	}

	//向设备发送不同值
	private void sendJson(String key,Object value) throws Exception {
		    // Builds {"cmd":1,"entity0":{key:value}} and writes it to the device through mCenter.
		    JSONObject jobj = new JSONObject();
			JSONObject jobj1 = new JSONObject();
			jobj.put("cmd", 1);
			jobj1.put(key, value);
			jobj.put("entity0", jobj1);
			mCenter.cWrite(GizWifiDevice, jobj);//往设备写入数据

	}
	/**
	 * Same envelope with five entries in entity0; a repeated key keeps only its last value,
	 * because JSONObject.put replaces.
	 */
	private void sendJson(String key1,Object value1,String key2,Object value2,String key3,Object value3,String key4,Object value4,String key5,Object value5) throws Exception {
		    JSONObject jobj = new JSONObject();
			JSONObject jobj1 = new JSONObject();
			jobj.put("cmd", 1);
			jobj1.put(key1, value1);
			jobj1.put(key2, value2);
			jobj1.put(key3, value3);
			jobj1.put(key4, value4);
			jobj1.put(key5, value5);
			jobj.put("entity0", jobj1);
			mCenter.cWrite(GizWifiDevice, jobj);//往设备写入数据

	}
	
	private void registerContentObservers() {
		Uri uri = Uri.parse("content://sms");
		getContentResolver().registerContentObserver(uri, true, smsContentObserver);
	}

}
