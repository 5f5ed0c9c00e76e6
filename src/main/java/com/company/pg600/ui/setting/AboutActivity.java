/*
 * Shows app name and version, asks the bound device for its status to fill the firmware field, and
 * runs the app update check and download. initView builds the views, handler and dialogs, and
 * setAttribute wires clicks and labels. onCreate finds the device so onResume can subscribe and
 * send GetDeviceStatus behind a loading dialog. Device frames reach MyHandler as message 2, and
 * update check and download results arrive on the same handler under other codes. downloadValue
 * and isCancelCheck carry state between those messages.
 */
package com.company.pg600.ui.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.ui.control.MyNotifyDialog;
import com.company.pg600.ui.login.UpdateCheckVersionThread;
import com.company.pg600.ui.login.UpdateManager;
import com.company.pg600.utils.AndroidUtils;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.jwkj.utils.T;
import com.jwkj.utils.Utils;
import com.jwkj.widget.NormalDialog;
import com.p2p.core.utils.MyUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends GosDeviceModuleBaseActivity implements View.OnClickListener{

	private TextView page_title;
	//关于界面控件
	private TextView appNameTv;
	private TextView appVersionTv;
	private TextView firmwareTv;
	private Button checkVersionBtn;
	//提示信息界面控件
	private Button cancleBt;
	private Button okBt;
	
	
	private GizWifiDevice GizWifiDevice;
	public ProgressDialog loading_dialog;
	public MyNotifyDialog notify_dialog;
	
	
	@Override
	protected void setAttribute() {
		//关于界面
		checkVersionBtn.setOnClickListener(this);
		//提示信息界面
		cancleBt.setOnClickListener(this);
		okBt.setOnClickListener(this);
		
		page_title.setText(R.string.about_string);
		// The app name string comes from the com.tutk.IOTC resources, not this module's R.
		appNameTv.setText(String.format(getString(R.string.app_name_string), "  "+getString(com.tutk.IOTC.R.string.app_name)));
		appVersionTv.setText(String.format(getString(R.string.app_version_string),"  "+AndroidUtils.getVersionName(this)));
		
	}

	@Override
	protected void didSetDeviceWifi(int result, GizWifiDevice device) {
	}

	@Override
	protected void initData() {}

	@Override
	protected void initView() {
		setContentView(R.layout.about_layout);
		page_title =  (TextView) findViewById(R.id.page_title);
		appNameTv = (TextView) findViewById(R.id.appNameTv);
		appVersionTv = (TextView) findViewById(R.id.appVersionTv);
		firmwareTv = (TextView) findViewById(R.id.firmwareTv);
		checkVersionBtn = (Button) findViewById(R.id.checkVersionBtn);
		cancleBt = (Button) findViewById(R.id.cancleBt);
		okBt = (Button) findViewById(R.id.okBt);
		notify_dialog = new MyNotifyDialog(this);
		// This one MyHandler instance receives device data from didReceiveData and is also passed
		// to UpdateCheckVersionThread and downloadApk.
		handler = new MyHandler();
		loading_dialog = new ProgressDialog(this);
		loading_dialog.setMessage(getString(R.string.connecting_network));
	}
	
	/**
	 * Set when the user cancels the checking dialog; messages 17 and 18 then close it and return
	 * without showing anything.
	 */
	private boolean isCancelCheck = false;
	private NormalDialog dialog2;
	private AlertDialog dialog_update;
	@Override
	public void onClick(View arg0) {
		if( arg0 == null){
			return;
		}
		int v = arg0.getId();
		switch (v) {
		//关于界面
		case R.id.checkVersionBtn:
			//检查版本更新
			if(dialog2!= null && dialog2.isShowing()){
	    		Log.e("my", "isShowing");
	    		return;
	    	}
			
	    	dialog2 = new NormalDialog(this);
	    	dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) {
					isCancelCheck = true;
				}
			});
	    	dialog2.setTitle(getResources().getString(R.string.check_update));
	    	dialog2.showLoadingDialog();
	    	dialog2.setCanceledOnTouchOutside(false);
	    	// Reset after the cancel listener is attached, so a cancel from an earlier check does
	    	// not hide this check's result.
	    	isCancelCheck = false;
	    	
	    	System.out.println("------updata------6-1-----:"+getPackageInfo(this).versionCode);
	    	System.out.println("------updata------6-2-----:"+getPackageInfo(this).versionName);
	    	System.out.println("------updata------6-3-----:"+getPackageInfo(this).packageName);
	    	downloadValue = 0;
	    	// The thread gets the version name without dots, e.g. 1.2.3 becomes 123.
	    	new UpdateCheckVersionThread(handler, getPackageInfo(this).versionName.replace(".", "")).start();
			break;
			//提示信息界面
		case R.id.cancleBt: finish(); break;
		case R.id.okBt : finish();break;
		
		default:
			break;
		}
	}


	/**
	 * Accepts the downloaded archive only when it parses, has at least one signature and this
	 * app's package name, and its signature array equals the installed app's element by element;
	 * any failed lookup returns false.
	 */
	private boolean hasOwnSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns null after printing any exception.
	 */
	private static PackageInfo getPackageInfo(Context context){
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	class MyHandler extends Handler {
		long last_time;

		@Override
		public void handleMessage(Message msg) {

			// arg1 holds the progress value that cases 19 and 21 pass to the notification.
			int progress_value = msg.arg1;
			switch (msg.what) {
			case 2:
				String showinfo_qa = msg.obj.toString();
				try {
					showDataInUI(showinfo_qa);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 20: // APK 下载完成

				System.out.println("------1-------receive----20:");
				MyApp.app.hideDownNotification();

			    Intent	i = new Intent(Intent.ACTION_VIEW);  
				// Same location that downloadApk is given: pgst/apk/pgst.apk under external
				// storage.
				File file=new File(Environment.getExternalStorageDirectory()
						+ "/pgst/apk/pgst.apk");
				if (!file.exists()) {  
					return;
				}
				// A missing file or failed signature check returns silently; only a matching
				// archive is handed to the installer through ACTION_VIEW.
				if (!hasOwnSignature(file)) {
					return;
				}
				// 如果文件存在  
				i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
				startActivity(i);  

				System.out.println("-----2--------receive----20:");

				break;
			case 19:

				System.out.println("------myHandler---*********3*******----:" + progress_value);
				// Progress is applied only when it rises; e.g. after 40, another 40 or a 35 is
				// dropped, which keeps the notification from redrawing on every message.
				if (progress_value > downloadValue) {
					System.out.println("------myHandler---*********4*******----:" + progress_value);
					MyApp.app.showDownNotification(17, progress_value);
					last_time = System.currentTimeMillis();
					downloadValue = progress_value;
				}
				break;

			case 21: {

				// Shows the notification with code 19 and the current progress, plus a down_fault
				// toast.
				MyApp.app.showDownNotification(19, progress_value);
				T.showShort(AboutActivity.this, R.string.down_fault);
				break;
			}

			case 17:
				System.out.println("------myHandler---*********1*******----");
				Log.e("my", "diss");
				// The checking dialog is always closed first; unless the check was cancelled, a
				// prompt with the installed version from MyUtils.getVersion replaces it.
				if (dialog2 != null) {
					Log.e("my", "diss ok");
					dialog2.dismiss();
					dialog2 = null;
				}

				if (isCancelCheck) {
					return;
				}
				dialog2 = new NormalDialog(
						AboutActivity.this,
						getResources().getString(R.string.update_prompt_title),
						Utils.getFormatString(R.string.update_check_false, MyUtils.getVersion(MyApp.mContext)),
						"", "");
				dialog2.setStyle(5);
				dialog2.showDialog();
				break;

			case 18: // 检查更新返回有新版本

				System.out.println("------myHandler---*********2*******----");
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
				if (isCancelCheck) {
					return;
				}
				// msg.obj holds the text shown in the update dialog.
				updataAPP((String)msg.obj);
				break;
			default:
				break;
			}

		}

	}

	private int downloadValue = 0;
	private Handler handler;
	
	/**
	 * Literal backslash-n sequences in the text become real line breaks; if an update dialog is
	 * already showing, the call does nothing.
	 */
	void updataAPP(String str){

		str = str.replace("\\n", "\n");
		System.out.println("---receivei------updatat------22-------");

		if (dialog_update != null && dialog_update.isShowing()) {
			Log.e("my", "isShowing");
			return;
		}
		View dialog_v = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
		TextView title_tv = (TextView) dialog_v.findViewById(R.id.title_text);
		TextView content_tv = (TextView) dialog_v.findViewById(R.id.content_text);
		TextView update_tv = (TextView) dialog_v.findViewById(R.id.button1_text);
		TextView next_time_tv = (TextView) dialog_v.findViewById(R.id.button2_text);

		title_tv.setText(R.string.update);

		content_tv.setBackgroundColor(Color.TRANSPARENT);
		content_tv.getBackground().setAlpha(0);

		content_tv.setText(str);
		content_tv.setMovementMethod(ScrollingMovementMethod.getInstance()); //滚动


		update_tv.setText(R.string.update_now);
		next_time_tv.setText(R.string.next_time);

		update_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first; if UpdateManager reports a download in progress nothing
				// more happens, otherwise the download runs on a new thread and reports progress
				// to handler.
				if (dialog_update != null) {
					dialog_update.dismiss();
					dialog_update = null;
				}

				if (UpdateManager.getInstance().getIsDowning()) {
					return;
				}

				MyApp.app.showDownNotification(17, 0);
				T.showShort(AboutActivity.this, R.string.start_down);
				new Thread() {

					@Override
					public void run() {
						UpdateManager.getInstance().downloadApk(handler,
								"pgst/apk",
								"pgst.apk",  UpdateManager.getInstance().getDownloadURL());
					}

				}.start();
			}
		});

		next_time_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog_update != null)
					dialog_update.cancel();
			}
		});

		dialog_update = new AlertDialog.Builder(this).create();
		// The custom view is installed after show(), and its width is then set from
		// update_dialog_width.
		dialog_update.show();
		dialog_update.setContentView(dialog_v);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)dialog_v.getLayoutParams();
		params.width = (int) getResources().getDimension(R.dimen.update_dialog_width);
		dialog_v.setLayoutParams(params);
		dialog_update.setCanceledOnTouchOutside(false);
		dialog_update.getWindow().setWindowAnimations(R.style.dialog_normal);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// On failure GizWifiDevice stays null, and onResume skips the subscription and the
			// status request.
			GizWifiDevice = BaseActivity.findDeviceByMac(
					MyApp.controlDevice.getMac(), MyApp.controlDevice.getDid());
		} catch (Exception e) {
			Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (GizWifiDevice != null) {
			GizWifiDevice.setListener(deviceListener);
			GizWifiDevice.setSubscribe(true);
			try {
				// The loading dialog opens before the request and is dismissed by showDataInUI
				// once a data frame is parsed.
				loading_dialog.show();
				sendJson("GetDeviceStatus", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same envelope as the learning screen; here it sends
	 * {"cmd":1,"entity0":{"GetDeviceStatus":true}}.
	 */
	private void sendJson(String pkId, Object value) throws Exception {
		JSONObject jsonObj = new JSONObject();
		JSONObject ent0 = new JSONObject();
		jsonObj.put("cmd", 1);
		ent0.put(pkId, value);
		jsonObj.put("entity0", ent0);
		Log.i("sendjson", jsonObj.toString());
		mCenter.cWrite(GizWifiDevice, jsonObj);
	}
	
	@SuppressWarnings("unchecked")
	private void showDataInUI(String data) throws JSONException {
		JSONObject jsonObj = new JSONObject(data);
		Iterator iterator = jsonObj.keys();
		while (iterator.hasNext()) {
			String pkId = iterator.next().toString();
			if (pkId.equals("cmd")
					|| pkId.equals("qos") || pkId.equals("seq") || pkId.equals("version")) {
				continue;
			}
			JSONObject jsonObject = jsonObj.getJSONObject(pkId);
			Iterator entityKeys = jsonObject.keys();
			while (entityKeys.hasNext()) {
				String key = entityKeys.next().toString();
				Object value = jsonObject.get(key);
				// Only the first xxsc key in an entity is written to firmwareTv through
				// setEditTextBinaryValue2; the break leaves that entity's loop.
				if (key.equals("xxsc")) {
					setEditTextBinaryValue2(firmwareTv, value.toString());
				break;
				}
			}

		}
		// Runs after any fully parsed frame, whether or not it held xxsc; a JSONException skips it
		// and the loading dialog stays open.
		loading_dialog.dismiss();
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
		// Frames with data are posted as code 2, so parsing and view updates run on the handler's
		// thread.
		if (dataMap.get("data") != null) {
			Message msg = new Message();
			msg.obj = dataMap.get("data");
			msg.what = 2;
			handler.sendMessage(msg);
		}
		return true;
	}

}
