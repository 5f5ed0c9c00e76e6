/*
 * Runs remote-control learning on the current device and shows the result. onCreate finds the
 * device from MyApp.controlDevice, and onResume attaches deviceListener and subscribes. The Start
 * button writes a RemoteControlLearning command and opens a 20-second progress dialog. Incoming
 * frames reach didReceiveData and are posted to processhandler as RESP. showDataInUI flattens them
 * into deviceStatu, and any DeviceReport value is posted again as DEVICEREPORT to callBackProc,
 * which closes the dialogs and shows a learn-ok or learn-failure notice. The static instance field
 * points at this activity from onCreate until onDestroy.
 */
package com.company.pg600.ui.scondact;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.BaseActivity;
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

public class SettingyaokongActivity extends BaseActivity implements
		View.OnClickListener {
    public static String Tag = "SettingyaokongActivity";
	Button cancel = null;
	Button kaishixx = null;
	Button ok = null;
	/**
	 * Stays null when the lookup in onCreate throws, and onResume then skips listener setup.
	 */
	GizWifiDevice GizWifiDevice = null;
	private boolean yaokonglean = false;
	public MyProcessDialog dialog = null;
	public MyNotifyDialog notify_dialog;
	/**
	 * Filled from resources in onCreate and used as the progress dialog text when learning starts.
	 */
	private static String showstr = "";
    public static SettingyaokongActivity instance = null;
    
    /**
     * What-codes for processhandler: RESP carries a raw data frame and DEVICEREPORT carries the
     * extracted DeviceReport value.
     */
    protected static final int RESP = 2;
	protected static final int DEVICEREPORT = 3;

	/**
	 * Flat key-to-value view of the latest frame; showDataInUI clears it first, so keys from
	 * earlier frames do not linger.
	 */
	private HashMap<String, Object> deviceStatu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scondact_yaokong);
		showstr = getString(R.string.please_active_remote_controlle);
		// If controlDevice is unset the lookup throws; the toast is shown and the screen goes on
		// with a null device.
		try {
			GizWifiDevice = findDeviceByMac(
					MyApp.controlDevice.getMac(), MyApp.controlDevice.getDid());
		} catch (Exception e) {
			Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT)
					.show();
		}
		TextView  titleTV = (TextView)findViewById(R.id.title_app);
		titleTV.setText(R.string.remote_setting);
        ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		kaishixx = (Button) findViewById(R.id.kaishixx);

		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		kaishixx.setOnClickListener(this);
		// Messages the progress dialog sends to handler hide it; a what of -1 also shows the
		// learn-failure notice.
		dialog = new MyProcessDialog(this,
				handler);
		notify_dialog = new MyNotifyDialog(this);
		// Static reference set here and cleared in onDestroy.
		instance = this;

		initData();
        initMyView();
	
	}

    private void initMyView(){

    }
	public void onResume() {
		super.onResume();
		// Only when the device lookup in onCreate succeeded; it runs again on every resume.
		if (GizWifiDevice != null) {
			GizWifiDevice.setListener(deviceListener);
			GizWifiDevice.setSubscribe(true);
		}
	}

	protected void initData() {
		deviceStatu = new HashMap<String, Object>();
	}

	/**
	 * Builds {"cmd":1,"entity0":{pkId:value}}; e.g. sendJson("RemoteControlLearning", 0) writes
	 * {"cmd":1,"entity0":{"RemoteControlLearning":0}} through mCenter.cWrite.
	 */
	private void sendJson(String pkId, Object value) throws Exception {
		JSONObject jsonObj = new JSONObject();
		JSONObject ent0 = new JSONObject();
		jsonObj.put("cmd", 1);
		ent0.put(pkId, value);
		jsonObj.put("entity0", ent0);
		Log.e(Tag, jsonObj.toString());
		mCenter.cWrite(GizWifiDevice, jsonObj);
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int result) {
		System.out.println("settingyaokongactivity ------didrecei-----1-----:");
		// Only frames with a data entry are forwarded; parsing is deferred to processhandler,
		// which runs on the looper of the thread that built the activity.
		if (dataMap.get("data") != null) {
			System.out.println("settingyaokongactivity ------didrecei-----2-----:");
			Message msg = new Message();
			msg.obj = dataMap.get("data");
			msg.what = RESP;
			processhandler.sendMessage(msg);
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private void showDataInUI(String data) throws JSONException {
        System.out.println("showdata-----1----:" + data);
		JSONObject jsonObj = new JSONObject(data);
		Iterator iterator = jsonObj.keys();
		deviceStatu.clear();
		while (iterator.hasNext()) {
			String pkId = iterator.next().toString();
			// Envelope keys are skipped; every other top-level key must hold a JSON object, or
			// getJSONObject throws JSONException, which processhandler prints. Inner keys from all
			// entities are merged, so a later entity's duplicate key overwrites an earlier one.
			if (pkId.equals("cmd")
					|| pkId.equals("qos") || pkId.equals("seq")
					|| pkId.equals("version")) {
				continue;
			}
			JSONObject jsonObject = jsonObj.getJSONObject(pkId);
			Iterator entityKeys = jsonObject.keys();
			while (entityKeys.hasNext()) {
				String key = entityKeys.next().toString();
				Object value = jsonObject.get(key);
				deviceStatu.put(key, value);
			}

		}
        // The DeviceReport value is posted as a separate message, so callBackProc runs after this
        // frame's parsing is done.
        if(deviceStatu.get("DeviceReport") != null){
                System.out.println("showdata----2-----:");
                Message message = new Message();
                message.obj = deviceStatu.get("DeviceReport");
                message.what = DEVICEREPORT;
                processhandler.sendMessage(message);
        }
	}

	@SuppressLint("HandlerLeak")
	Handler processhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("processhandler----1-----:" + msg.what);
			switch (msg.what) {
			case RESP:
				System.out.println("settingyaokongactivity ------processhandler------1----");
				String showinfo = msg.obj.toString();
				try {
					showDataInUI(showinfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case DEVICEREPORT:
				System.out.println("settingyaokongactivity ------processhandler------2----");
				String callback = msg.obj.toString();
				callBackProc(callback);
				break;
			default:
				break;
			}
		}
	};

	public void callBackProc(String info) {
    	
    	// The report is parsed as a decimal integer. Values below 128 are ignored; otherwise the
    	// offset from 128 picks the case: 130 (offset 2) calls addYaoKongQi and shows learn_ok,
    	// 132 (offset 4) shows learn_failture, and 128 (offset 0) shows learn_ok without adding.
    	// Other offsets do nothing.
    	int yaokongvalue=Integer.valueOf(info);
		System.out.println("settingyaokongactivity ------callback------2----:"+yaokongvalue);	         
		if(yaokongvalue>=128){
			System.out.println("settingyaokongactivity ------callback------3----:"+yaokongvalue);
		   if(yaokongvalue-128==2){
			   System.out.println("settingyaokongactivity ------callback------4----:"+yaokongvalue);
			   MyApp.getInstance().getYaoKongQiCore().addYaoKongQi();
			   // Both dialogs are closed first so only the new 3-second notice stays visible.
			   if(dialog.IsShowing()){
				   System.out.println("settingyaokongactivity ------callback------5----:"+yaokongvalue);
				   dialog.hide();
			   }
			   
			   if(notify_dialog.IsShowing()){
				   notify_dialog.hide();
			   }
			   notify_dialog.show(getString(R.string.learn_ok), 3000);
			   System.out.println("settingyaokongactivity ------callback------6----:"+yaokongvalue);
		   }else if(yaokongvalue-128==4){
			   System.out.println("settingyaokongactivity ------callback------7----:"+yaokongvalue);
			   if(dialog.IsShowing()){
				   System.out.println("settingyaokongactivity ------callback------8----:"+yaokongvalue);
				   dialog.hide();
			   }
			   if(notify_dialog.IsShowing()){
				   notify_dialog.hide();
			   }
			   notify_dialog.show(getString(R.string.learn_failture), 3000);
			   System.out.println("settingyaokongactivity ------callback------9----:"+yaokongvalue);
		   }else if(yaokongvalue-128==0){
			   System.out.println("settingyaokongactivity ------callback------7----:"+yaokongvalue);
			   if(dialog.IsShowing()){
				   System.out.println("settingyaokongactivity ------callback------8----:"+yaokongvalue);
				   dialog.hide();
			   }
			   if(notify_dialog.IsShowing()){
				   notify_dialog.hide();
			   }
			   notify_dialog.show(getString(R.string.learn_ok), 3000);
			   System.out.println("settingyaokongactivity ------callback------9----:"+yaokongvalue);
		   }
	       
	    }
    }
	/**
	 * Receives messages from the progress dialog: any message hides it, and only what == -1 adds
	 * the failure notice.
	 */
	@SuppressLint("HandlerLeak")
	private Handler  handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (dialog != null) {
				dialog.hide();
			}
			switch (msg.what) {
			case -1:
				notify_dialog.show(getString(R.string.learn_failture), 3000);
				break;
			default:
				break;

			}
		}
	};

	public void onClick(View v) {
		// The checks are separate ifs; each button matches exactly one of them.
		if (v == cancel) {
			this.finish();
		}
		if (v == kaishixx) {
			try {
				sendJson("RemoteControlLearning", 0);
				System.out.println("-----------sendjson------------");
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dialog != null) {
				System.out.println("-----------showdialog------------");
				// The dialog opens even when the write threw, because the exception is only
				// printed.
				dialog.show(showstr, 20000);
			}
		}
		if (v == ok) {
			// Only ok sets RESULT_OK; cancel finishes without a result.
			setResult(RESULT_OK);
			this.finish();
		}
	}
	@Override
	protected void didChangeUserPassword(int result, String token) {
		
	}

	@Override
	protected void didRegisterUser(int result, String uid, String token,
			String str) {
		
	}

	/**
	 * Hides both dialogs and drops them and the static instance before the superclass teardown.
	 */
	protected void onDestroy() {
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

}
