/*
 * Edits five device-stored number rows, each a text field plus phone, email and delete flags, and
 * writes them back through the Gizwits device. onResume subscribes to the device and requests its
 * status. didReceiveData posts each report to the handler, and showDataInUI flattens the report
 * and posts one message per row. The handler then decodes each row's 20-byte value into the field
 * and icons. Icon clicks only flip local flags. OK encodes all five rows into a single command,
 * shows the dialog and sets exit, so the next report closes the screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lanmenix.util.SetFont;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CallNumberAct extends GosDeviceModuleBaseActivity implements View.OnClickListener {
	/**
	 * Handler message codes: RESP carries a raw device report, and SETPHONE1 to SETPHONE5 carry
	 * the stored value of one of the five rows.
	 */
	protected static final int RESP = 2;
	protected static final int SETPHONE1 = 3;
	protected static final int SETPHONE2 = 4;
	protected static final int SETPHONE3 = 5;
	protected static final int SETPHONE4 = 6;
	protected static final int SETPHONE5 = 7;
	private EditText ed1,ed2,ed3,ed4,ed5;	//输入框
	private ImageView scond_iv_phone1,scond_iv_phone2,scond_iv_phone3,scond_iv_phone4
						,scond_iv_phone5;		//电话图标
	private ImageView scond_iv_email1,scond_iv_email2,scond_iv_email3,scond_iv_email4
						,scond_iv_email5;		//邮件图标
	private ImageView scond_iv_delete1,scond_iv_delete2,scond_iv_delete3,scond_iv_delete4
						,scond_iv_delete5;		//删除图标
	
	/**
	 * Scratch results written by setCallNumberActProc. The handler copies them into one row's
	 * flags right after each call, so they only mean something at that moment.
	 */
	private boolean bdelete;		//删除状态
	private boolean bemail;			//邮件状态
	private boolean bphone;			//电话状态
	
	/**
	 * Per-row flags, flipped by the icons and encoded by getPhoneValue when OK is pressed.
	 */
	private boolean bPhone1,bPhone2,bPhone3,bPhone4,bPhone5;	 //各个电话状态
	private boolean bEmail1,bEmail2,bEmail3,bEmail4,bEmail5;	 //邮件状态
	private boolean bDelete1,bDelete2,bDelete3,bDelete4,bDelete5;//删除状态
	
	private Button btnCancel,btnDone;	//取消，确定按钮
	public  ProgressDialog loading_dialog;
	/**
	 * Set when OK sends the rows, so the next report that dismisses the dialog also finishes the
	 * activity.
	 */
	private boolean exit = false;
	public static String Tag = "CallNumberAct";
	/**
	 * Flattened copy of the latest report, keyed by the inner field names and cleared on each
	 * report.
	 */
	private HashMap<String, Object> deviceStatu;
	/**
	 * Stays null when the lookup in onCreate throws, and onResume then neither subscribes nor
	 * requests status.
	 */
	private GizWifiDevice GizWifiDevice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scondact_call_number);
		try {
			GizWifiDevice = BaseActivity.findDeviceByMac(MyApp.controlDevice.getMac(), MyApp.controlDevice.getDid());
		} catch (Exception e) {
			Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();
		}
		
		SetFont.setFonts(this);
		TextView tv = (TextView)findViewById(R.id.tab_settings_call_id);
		TextView title = (TextView)findViewById(R.id.title_app);
		btnDone   = (Button)findViewById(R.id.ok);
		btnDone.setOnClickListener(this);
		btnCancel = (Button)findViewById(R.id.cancel);
		btnCancel.setOnClickListener(this);
		TextView tView = (TextView) findViewById(R.id.title_app);
		tView.setText(getResources().getString(R.string.tab_settings_call));
		
		
		ed1 = (EditText)findViewById(R.id.scond_ed1);
		ed2 = (EditText)findViewById(R.id.scond_ed2);
		ed3 = (EditText)findViewById(R.id.scond_ed3);
		ed4 = (EditText)findViewById(R.id.scond_ed4);
		ed5 = (EditText)findViewById(R.id.scond_ed5);
		
		scond_iv_phone1 = (ImageView)findViewById(R.id.scond_iv_phone1);
		scond_iv_phone2 = (ImageView)findViewById(R.id.scond_iv_phone2);
		scond_iv_phone3 = (ImageView)findViewById(R.id.scond_iv_phone3);
		scond_iv_phone4 = (ImageView)findViewById(R.id.scond_iv_phone4);
		scond_iv_phone5 = (ImageView)findViewById(R.id.scond_iv_phone5);
		
		scond_iv_email1 = (ImageView)findViewById(R.id.scond_iv_email1);
		scond_iv_email2 = (ImageView)findViewById(R.id.scond_iv_email2);
		scond_iv_email3 = (ImageView)findViewById(R.id.scond_iv_email3);
		scond_iv_email4 = (ImageView)findViewById(R.id.scond_iv_email4);
		scond_iv_email5 = (ImageView)findViewById(R.id.scond_iv_email5);
		
		scond_iv_delete1 = (ImageView)findViewById(R.id.scond_iv_delete1);
		scond_iv_delete2 = (ImageView)findViewById(R.id.scond_iv_delete2);
		scond_iv_delete3 = (ImageView)findViewById(R.id.scond_iv_delete3);
		scond_iv_delete4 = (ImageView)findViewById(R.id.scond_iv_delete4);
		scond_iv_delete5 = (ImageView)findViewById(R.id.scond_iv_delete5);
		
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
		
		
		tv.setTypeface(SetFont.typeFace);
		btnCancel.setTypeface(SetFont.typeFace);
		btnDone.setTypeface(SetFont.typeFace);
		title.setTypeface(SetFont.typeFace);
		ed1.setTypeface(SetFont.typeFace);
		ed2.setTypeface(SetFont.typeFace);
		ed3.setTypeface(SetFont.typeFace);
		ed4.setTypeface(SetFont.typeFace);
		ed5.setTypeface(SetFont.typeFace);
		// Created here but only shown by onResume and onClick; showDataInUI is what dismisses it.
		loading_dialog = new ProgressDialog(this);
		loading_dialog.setMessage(getString(R.string.connecting_network));
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Requesting GetDeviceStatus each time the screen resumes refreshes all five rows from the
		// device. The dialog stays up until a report arrives.
		if(GizWifiDevice != null){
			GizWifiDevice.setListener(deviceListener);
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
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.cancel:	
				this.finish();
				break;
			case R.id.ok:		
				try {
					// Sends all five rows in one command. If encoding or sending throws, the error
					// is only printed, yet the dialog is still shown and exit is still set.
					sendJson("SetPhone1", getPhoneValue(ed1, bPhone1, bEmail1, bDelete1),
							"SetPhone2", getPhoneValue(ed2, bPhone2, bEmail2, bDelete2),
		        			"SetPhone3", getPhoneValue(ed3, bPhone3, bEmail3, bDelete3), 
		        			"SetPhone4", getPhoneValue(ed4, bPhone4, bEmail4, bDelete4),
		        			"SetPhone5", getPhoneValue(ed5, bPhone5, bEmail5, bDelete5));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(loading_dialog==null){
					loading_dialog = new ProgressDialog(this);
				}
				loading_dialog.setMessage(getString(R.string.ntfAppOptionning));
				loading_dialog.show();
				exit = true;
				break;
				
			case R.id.scond_iv_phone1:	 
				// Each icon click only flips that row's flag and swaps its image; nothing reaches
				// the device until OK.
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
			default:
				break;
		}	
	}

	//向GizWifiDevice发送请求
		private void sendJson(String name,Object val) throws Exception{
			// Builds {"cmd":1,"entity0":{name:val}} and hands it to mCenter.cWrite for the current
			// device. The status request becomes {"cmd":1,"entity0":{"GetDeviceStatus":true}}.
			JSONObject cmdObj = new JSONObject();
			JSONObject entity0 = new JSONObject();
			cmdObj.put("cmd", 1);
			entity0.put(name, val);	//控制信息
			cmdObj.put("entity0", entity0);
			mCenter.cWrite(GizWifiDevice, cmdObj);
		}
	private void sendJson(String name,Object val,String name1,Object val1,String name2,Object val2,String name3,Object val3,String name4,Object val4) throws Exception{
		// Same envelope as the one-field version, with five name/value pairs in one entity0
		// object. A repeated name keeps only its last value.
		JSONObject cmdObj = new JSONObject();
		JSONObject entity0 = new JSONObject();
		cmdObj.put("cmd", 1);
		entity0.put(name, val);	
		entity0.put(name1, val1);	
		entity0.put(name2, val2);	
		entity0.put(name3, val3);
		entity0.put(name4, val4);//控制信息
		cmdObj.put("entity0", entity0);
		mCenter.cWrite(GizWifiDevice, cmdObj);
	}

	@Override
	protected void initData() {
		// showDataInUI clears and fills this map, so it relies on this method having created it.
		deviceStatu = new HashMap<String, Object>();
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void setAttribute() {
		
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what)

			{
			case RESP:
				String resp = msg.obj.toString();
				try {
					// A JSONException from a malformed report, or from an entry that is not an
					// object, is printed and the whole report is dropped.
					showDataInUI(resp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case SETPHONE1:
				// The scratch flags must be copied straight after setCallNumberActProc, because
				// the next SETPHONE message overwrites them.
				setCallNumberActProc(ed1, scond_iv_phone1, scond_iv_email1, scond_iv_delete1, msg.obj.toString());
				bPhone1 = bphone;
				bEmail1 = bemail;
				bDelete1 = bdelete;
				break;
			case SETPHONE2:
				setCallNumberActProc(ed2, scond_iv_phone2, scond_iv_email2, scond_iv_delete2, msg.obj.toString());
				bPhone2 = bphone;
				bEmail2 = bemail;
				bDelete2 = bdelete;
				break;
			case SETPHONE3:
				setCallNumberActProc(ed3, scond_iv_phone3, scond_iv_email3, scond_iv_delete3, msg.obj.toString());
				bPhone3 = bphone;
				bEmail3 = bemail;
				bDelete3 = bdelete;
				break;
			case SETPHONE4:
				setCallNumberActProc(ed4, scond_iv_phone4, scond_iv_email4, scond_iv_delete4, msg.obj.toString());
				bPhone4 = bphone;
				bEmail4 = bemail;
				bDelete4 = bdelete;
				break;
			case SETPHONE5:
				setCallNumberActProc(ed5, scond_iv_phone5, scond_iv_email5, scond_iv_delete5, msg.obj.toString());
				bPhone5 = bphone;
				bEmail5 = bemail;
				bDelete5 = bdelete;
				break;

			default:
				break;
			}
		}
	};	
	
	
	//获取某个电话对应的指令信息
	private String getPhoneValue(EditText et,boolean bPhone ,boolean bEmail,boolean bDelete)
	{
		// Layout: byte 0 holds the flags (1 email, 2 phone, 4 delete), bytes 1 to 19 hold the text
		// bytes, and unused bytes stay zero. Example: "123" with phone and email on gives byte 0 =
		// 3 and bytes 1 to 3 = '1', '2', '3'.
		byte [] bVal = new byte[20];
		
		String str = null;
		if(!(str = et.getText().toString()).equals(""))
		{
			// Text whose encoded bytes exceed 19 makes arraycopy throw. onClick catches that
			// exception, so no command is sent for that press.
			System.arraycopy(str.getBytes(), 0, bVal, 1, str.getBytes().length);
		}
		
		// Each flag is added at most once to a zeroed byte, so the sums equal distinct bits; all
		// three flags give 7.
		if(bPhone)
			bVal[0] += 2;

		if(bEmail)
			bVal[0] += 1;
		
		if(bDelete)
			bVal[0] += 4;
		
		return getStringValue(bVal);
	}
	
	//设置某个电话
	private void setCallNumberActProc(EditText et,ImageView ivphone,ImageView ivemail,ImageView ivdelete,String strVal)
	{
		// Needs at least 20 bytes for the loop below. A null result returns before any view is
		// touched.
		byte [] bytesInfo = getBinaryValue(strVal);
				
		if(bytesInfo == null)
			return;

		// Bits are read back the same way getPhoneValue sets them: bit 0 is email, bit 1 is phone
		// and bit 2 is delete.
		if((bytesInfo[0] & 0x01) == 1)
			bemail = true;
		else 
			bemail = false;
		setEmailEnable(bemail,ivemail);

		if((bytesInfo[0] & 0x02) == 2)
			bphone = true;
		else 
			bphone = false;
		setPhoneEnable(bphone,ivphone);

		if((bytesInfo[0] & 0x04) == 4)
			bdelete = true;
		else 
			bdelete = false;
		setDeleteEnable(bdelete,ivdelete);
		
		// The text is replaced only if some byte from 1 to 19 is nonzero, so an all-zero number
		// leaves the field as it was. trim removes the trailing zero bytes, since String.trim
		// treats them as whitespace.
		for(int i=0;i<19;i++)
		{
			if(bytesInfo[i+1] != 0)
			{
				byte [] tmp = new byte[19];
				System.arraycopy(bytesInfo, 1, tmp, 0, tmp.length);
				et.setText(new String(tmp).trim());
				break;
			}
		}
	}
	
	//设置电话功能可用与否的图标
	private void setPhoneEnable(boolean bEnable,ImageView iv)
	{
		if(bEnable)
			iv.setImageResource(R.drawable.setphone_phone);
		else
			iv.setImageResource(R.drawable.setphone_phone_disable);
	}
	
	//设置邮件功能可用与否的图标
	private void setEmailEnable(boolean bEnable,ImageView iv)
	{
		if(bEnable)
			iv.setImageResource(R.drawable.setphone_message);
		else
			iv.setImageResource(R.drawable.setphone_message_disable);
	}
	
	//设置删除功能可用与否的图标
	private void setDeleteEnable(boolean bEnable,ImageView iv)	
	{
		if(bEnable)
			iv.setImageResource(R.drawable.setphone_delete);
		else
			iv.setImageResource(R.drawable.setphone_delete_disable);
	}

	//在UI界面展示值
	private void showDataInUI(String s) throws JSONException {
		Log.i("revjson", s);
		// Every top-level key except cmd, qos, seq and version must map to a JSON object whose
		// fields are merged into deviceStatu. A later object's field overwrites an earlier one of
		// the same name.
		JSONObject jsonObj = new JSONObject(s);
		Iterator it = jsonObj.keys();
		deviceStatu.clear();
		while (it.hasNext()) {
			String key1 = it.next().toString();
			if (key1.equals("cmd") || key1.equals("qos") || key1.equals("seq")
					|| key1.equals("version"))
				continue;
			JSONObject obj1 = jsonObj.getJSONObject(key1);
			Iterator iterator = obj1.keys();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				Object value = obj1.get(key);
				deviceStatu.put(key, value);
			}
		}
		// Row updates are posted back to the same handler instead of run directly, so they run
		// after this method returns and after the dialog check below.
		if (deviceStatu.get("SetPhone1") != null) {
			Message m = new Message();
			m.obj = deviceStatu.get("SetPhone1");
			m.what = SETPHONE1;
			handler.sendMessage(m);
		}
		if (deviceStatu.get("SetPhone2") != null) {
			Message m = new Message();
			m.obj = deviceStatu.get("SetPhone2");
			m.what = SETPHONE2;
			handler.sendMessage(m);
		}
		if (deviceStatu.get("SetPhone3") != null) {
			Message m = new Message();
			m.obj = deviceStatu.get("SetPhone3");
			m.what = SETPHONE3;
			handler.sendMessage(m);
		}
		if (deviceStatu.get("SetPhone4") != null) {
			Message m = new Message();
			m.obj = deviceStatu.get("SetPhone4");
			m.what = SETPHONE4;
			handler.sendMessage(m);
		}
		if (deviceStatu.get("SetPhone5") != null) {
			Message m = new Message();
			m.obj = deviceStatu.get("SetPhone5");
			m.what = SETPHONE5;
			handler.sendMessage(m);
		}
		if(deviceStatu.get("UserControl") != null){
			Message m = new Message();
			m.obj = deviceStatu.get("UserControl");
			// Code 11 has no case in the handler, so this message falls to default and changes
			// nothing.
			m.what = 11;
			handler.sendMessage(m);
		}
		
		// Only a report that arrives while the dialog is showing can close the screen after OK.
		// Reports that come in with no dialog up just refresh the rows.
		if(loading_dialog.isShowing()){
			loading_dialog.dismiss();
			if (exit) {
				finish();
				exit = false;
			}
		}
	}
	@Override
	protected void didRegisterUser(int error, String uid, String token,
			String errorMessage) {
		
	}

	@Override
	protected void didSetDeviceWifi(int result, GizWifiDevice device) {
		
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device,ConcurrentHashMap<String, Object> dataMap, int sn) 
	{
		// Only the "data" entry of dataMap is forwarded; its other entries are not read.
		if(dataMap.get("data")!= null){
			Message m = new Message();
			m.obj = dataMap.get("data");//接受到硬件发过来的
			m.what = RESP;
			handler.sendMessage(m);
		}
		return true;
	}

	
}
