/*
 * Runs the login screen for the Gizwits cloud account. On a button press or a delayed auto login,
 * doLogin checks the typed name and password and calls the SDK's userLogin. The SDK answers in
 * didUserLogin, which keeps the uid and token and asks for push binding. didChannelIDBind then
 * saves the credentials, uid, token and checkbox choices to spf and setmanager, opens
 * DeviceListActivity and finishes. onResume refills the fields from setmanager and may post the
 * auto login, and the server label toggles the cloud region, which is kept in the "set"
 * preferences.
 */
package com.company.pg600.ui.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.ui.DeviceListActivity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizEventType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.GosDeploy;
import com.gizwits.opensource.appkit.GosPushManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 登录页面
 */
public class LoginActivityWIFI extends GosDeviceModuleBaseActivity implements
		View.OnClickListener {

	/**
	 * View fields are all set in initView; setAttribute, onResume and the callbacks dereference
	 * them, so initView has to run first.
	 */
	private EditText loginUsernameEt, loginPasswordEt;
	private Button loginBt,feedbackBtn;
	private CheckBox rememberPwdCb, autoLoginCb;
	private TextView forgetPwdTv, registerUserTv,severAdress;
	/**
	 * True selects the server_usa region and false server_china; it mirrors the "cloudserver" key
	 * in sharedpre, defaulting to false.
	 */
	private boolean cloudServer;
	private ProgressDialog dialog;
	GosPushManager gosPushManager;
	private SharedPreferences sharedpre;
	
	/**
	 * Turns the validation results that doLogin posts (empty field, password too short) into a
	 * toast on the main thread, after dismissing the progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj carries the text to show; String.valueOf turns a null obj into the text
			// "null" rather than failing.
			if (msg == null) {
				return;
			}
			Object obj = msg.obj;
			switch (msg.what) {
			// 用户名或密码为空
			case MSG_USER_OR_PWD_NULL:
				dismissProgress();
				Toast.makeText(LoginActivityWIFI.this, String.valueOf(obj),
						Toast.LENGTH_SHORT).show();
				break;

			// 登录成功
			case MSG_LOGIN_SUCCESS:
				dismissProgress();
				
			// 记住密码
				if (rememberPwdCb.isChecked()) {
					setmanager.setRememberPwd(true);
				} else {
					setmanager.setRememberPwd(false);
				}

				// 用户名密码
				setmanager.setUserName(loginUsernameEt.getText().toString()
						.trim());
				setmanager.setPassword(loginPasswordEt.getText().toString()
						.trim());
				// 自动登录
				if (autoLoginCb.isChecked()) {
					setmanager.setAutoLogin(true);
				} else {
					setmanager.setAutoLogin(false);
				}

				Intent intent = new Intent(LoginActivityWIFI.this,
						DeviceListActivity.class);
				startActivity(intent);
				finish();

				break;

			// 登录失败
			case MSG_LOGIN_FAILED:
				dismissProgress();
				Toast.makeText(LoginActivityWIFI.this, String.valueOf(obj),
						Toast.LENGTH_SHORT).show();
				break;
			// 用户名密码格式不正确
			case MSG_USER_FORMAT_ERR:
				dismissProgress();
				Toast.makeText(LoginActivityWIFI.this, String.valueOf(obj),
						Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};
	/**
	 * Message codes for mHandler; each case in handleMessage matches one of these values.
	 */
	private static final int MSG_USER_OR_PWD_NULL = 1;
	private static final int MSG_LOGIN_SUCCESS = 2;
	private static final int MSG_LOGIN_FAILED = 3;
	private static final int MSG_USER_FORMAT_ERR = 4;
	/**
	 * Runs the delayed auto login; onKeyDown removes runable from this same handler to cancel it,
	 * so the two must stay the same instances.
	 */
	Handler loginHandler = new Handler();
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			doLogin();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the screen is launched again from the launcher while it is not the task root, it
		// closes at once instead of stacking a second copy.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		// Push manager built from the deploy setting; didUserLogin binds it through the static
		// GosPushManager.pushBindService.
		gosPushManager = new GosPushManager(GosDeploy.setPushType(),
				LoginActivityWIFI.this);
	}

	/**
	 * Set by a successful didUserLogin and read by didChannelIDBind; empty until a login succeeds.
	 */
	String uidStr = "";
	String tokenStr = "";
	@Override
	protected void setAttribute() {

		loginBt.setOnClickListener(this);
		forgetPwdTv.setOnClickListener(this);
		registerUserTv.setOnClickListener(this);
		severAdress.setOnClickListener(this);
		feedbackBtn.setOnClickListener(this);
		
		// 注册用户名输入监听，超过28个字符时截断
		loginUsernameEt.addTextChangedListener(new TextWatcher() {

			// A paste that makes the name 30 characters long is cut to its first 28 and the cursor
			// is put at the end; the setText call fires this listener again, but 28 is not over
			// the limit, so it stops there.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 28) {
					Toast.makeText(LoginActivityWIFI.this,
							R.string.username_lage, Toast.LENGTH_SHORT).show();
					loginUsernameEt.setText(s.toString().substring(0, 28));
					loginUsernameEt.setSelection(28);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 注册密码输入监听，超过20个字符时截断
		loginPasswordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same cut as for the name, with a limit of 20: a 23-character password keeps its
				// first 20.
				if (s.length() > 20) {
					Toast.makeText(
							LoginActivityWIFI.this,
							LoginActivityWIFI.this
									.getString(R.string.passwork_num_lage),
							Toast.LENGTH_SHORT).show();
					loginPasswordEt.setText(s.toString().substring(0, 20));
					loginPasswordEt.setSelection(20);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {
		System.out.println("--------diduserlogin--------");
		dismissProgress();
		// When DeviceListActivity.loginStatus is 3 or 4, the result is dropped after closing the
		// progress dialog, so neither a toast nor a binding follows.
		if (DeviceListActivity.loginStatus == 4
				|| DeviceListActivity.loginStatus == 3) {
			return;
		}
		Log.i("Apptest", DeviceListActivity.loginStatus + "\tUserLogin");
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			// 登录失败
			System.out.println("-----------result-----:" + result);
			Toast.makeText(this, toastError(result), Toast.LENGTH_SHORT)
					.show();

		} else {
			// Marks the shared login status as 1 before push binding starts.
			DeviceListActivity.loginStatus = 1;
			Toast.makeText(this, R.string.login_successfully,
					Toast.LENGTH_SHORT).show();
			// 登录成功，绑定推送，结果在didChannelIDBind中处理
			GosPushManager.pushBindService(token);
			// Kept in fields because didChannelIDBind gets only an error code and needs these
			// values to save them.
			uidStr =uid;
			tokenStr = token;
		}
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn) {
		return false;
	}

	@Override
	protected void didSetDeviceWifi(int result, GizWifiDevice device) {
	}

	@Override
	protected void didRegisterUser(int result, String uid,
			String token, String key) {
	}

	@Override
	protected void didChannelIDBind(GizWifiErrorCode result) {
		if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
			Log.d("MyApp", "绑定推送成功");
		} else {
			// The login holds without push: the failure is told and the user goes on.
			Log.d("MyApp", "绑定推送失败");
			Toast.makeText(getApplicationContext(), "绑定推送失败",
					Toast.LENGTH_SHORT).show();
		}

		// Name and password are written to spf only when both fields are non-empty; otherwise
		// earlier values stay.
		if (!TextUtils.isEmpty(loginUsernameEt.getText().toString())
				&& !TextUtils
						.isEmpty(loginPasswordEt.getText().toString())) {
			spf.edit()
					.putString("UserName",
							loginUsernameEt.getText().toString()).commit();
			// The password is kept only encrypted (SettingManager.seal).
			spf.edit()
					.putString(
							"PassWord",
							setmanager.seal(loginPasswordEt.getText().toString()))
					.commit();
		}

		// Uid and token are written even when empty, which happens if this callback arrives
		// without a prior successful didUserLogin.
		spf.edit().putString("Uid", uidStr).commit();
		spf.edit().putString("Token", tokenStr).commit();
		setmanager.setUid(uidStr);
		setmanager.setToken(tokenStr);

		String hideuid = uidStr;
		String hidetoken = tokenStr;

		// The hide values are the same uid and token, kept under separate setmanager entries.
		setmanager.setHideUid(hideuid);
		setmanager.setHideToken(hidetoken);
		
		dismissProgress();

		// 记住密码
		if (rememberPwdCb.isChecked()) {
			// Checkbox states are saved here so that onResume on the next start can refill the
			// fields and schedule the auto login.
			setmanager.setRememberPwd(true);
		} else {
			setmanager.setRememberPwd(false);
		}

		// 用户名密码
		setmanager.setUserName(loginUsernameEt.getText().toString().trim());
		setmanager.setPassword(loginPasswordEt.getText().toString().trim());
		// 自动登录
		if (autoLoginCb.isChecked()) {
			setmanager.setAutoLogin(true);
		} else {
			setmanager.setAutoLogin(false);
		}

		// finish removes the login screen, so Back from the device list does not return here.
		Intent intent = new Intent(LoginActivityWIFI.this,
				DeviceListActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void didNotifyEvent(GizEventType eventType, Object eventSource,
			GizWifiErrorCode eventID, String eventMessage) {
		super.didNotifyEvent(eventType, eventSource, eventID, eventMessage);
		if (eventID.name().equals("GIZ_SDK_CLIENT_NOT_AUTHEN")) {
			dialog.show();
		} else {
			dialog.dismiss();
		}
	}

	@Override
	protected void didChangeUserPassword(int result,
			String resultStr) {
	}

	/**
	 * Shows a progress dialog, then checks the trimmed input in order: empty name, empty password,
	 * password under 6 characters; only input passing all three reaches GizWifiSDK.userLogin, and
	 * the dialog stays up until didUserLogin closes it.
	 */
	private void doLogin() {
		showProgress("", getString(R.string.loading));

		final String userNum = loginUsernameEt.getText().toString().trim();
		final String psw = loginPasswordEt.getText().toString().trim();

		// For empty input, the name message wins: with both fields blank, only
		// please_input_username is shown.
		if (TextUtils.isEmpty(userNum) || TextUtils.isEmpty(psw)) {
			dismissProgress();
			if (TextUtils.isEmpty(userNum)) {
				mHandler.obtainMessage(MSG_USER_OR_PWD_NULL,
						getString(R.string.please_input_username))
						.sendToTarget();
			} else {
				mHandler.obtainMessage(MSG_USER_OR_PWD_NULL,
						getString(R.string.input_new_password)).sendToTarget();
			}
		} else {
			// Length is taken after trimming: "abc12" has 5 characters and gets
			// passwork_lenth_err, "abc123" goes to the SDK.
			if (psw.length() < 6) {
				mHandler.obtainMessage(MSG_USER_FORMAT_ERR,
						getString(R.string.passwork_lenth_err)).sendToTarget();

			} else {
				// 调用SDK用户登录接口
				System.out.println(this+"--------555--------do Login---");
				GizWifiSDK.sharedInstance().userLogin(userNum, psw);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (setmanager.isAutoLogin()) {
				loginHandler.removeCallbacks(runable);
				setmanager.setAutoLogin(false);
				autoLoginCb.setChecked(false);
				return false;
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		
		JPushInterface.onResume(this);

		System.out.println(this+"----setmanager----:"+(setmanager == null));
		// 是否记住密码
		if (setmanager.isRememberPwd()
				&& !TextUtils.isEmpty(setmanager.getUserName())
				&& !TextUtils.isEmpty(setmanager.getPassword())) {

			loginUsernameEt.setText(setmanager.getUserName());
			loginPasswordEt.setText(setmanager.getPassword());

			rememberPwdCb.setChecked(true);
		} else {
			rememberPwdCb.setChecked(false);
		}

		// 是否自动登录
		if (setmanager.isAutoLogin()
				&& !TextUtils.isEmpty(setmanager.getUserName())
				&& !TextUtils.isEmpty(setmanager.getPassword())) {

			loginUsernameEt.setText(setmanager.getUserName());
			loginPasswordEt.setText(setmanager.getPassword());

			autoLoginCb.setChecked(true);
			loginHandler.postDelayed(runable, 1000);
		} else {
			autoLoginCb.setChecked(false);
		}

	
		// Labels are set again here from resources, so they follow the current language on every
		// resume.
		rememberPwdCb.setText(getResources().getString(R.string.remember_me));
		autoLoginCb.setText(getResources().getString(R.string.auto_login));
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.login);
		
		
		//获取共享参数服务器地址
		sharedpre = this.getSharedPreferences("set", MODE_PRIVATE);
		cloudServer = sharedpre.getBoolean("cloudserver", false);
		System.out.println("------cloudserver----0---:"+cloudServer);
		
		
		severAdress = (TextView) findViewById(R.id.serveradress);
		loginUsernameEt = (EditText) findViewById(R.id.login_username_et);
		loginPasswordEt = (EditText) findViewById(R.id.login_userpwd_et);
		loginBt = (Button) findViewById(R.id.loginBt);
		rememberPwdCb = (CheckBox) findViewById(R.id.rememberPwdCb);
		autoLoginCb = (CheckBox) findViewById(R.id.autoLoginCb);
		forgetPwdTv = (TextView) findViewById(R.id.forgetPwdTv);
		registerUserTv = (TextView) findViewById(R.id.registerUserTv);
		feedbackBtn = (Button)findViewById(R.id.feedbackBtn);

		//设置切换国内外服务器
		System.out.println("------cloudserver----1---:"+cloudServer);
		if(cloudServer){
			severAdress.setText(getString(R.string.server_usa));
			System.out.println("------cloudserver--2-----:"+cloudServer);
		}else {
			severAdress.setText(getString(R.string.server_china));
			System.out.println("------cloudserver---3----:"+cloudServer);
		}
		
		
		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(
				R.string.loading_list_from_clouds));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.loginBt:
			doLogin();
			break;

		case R.id.forgetPwdTv:
			Intent intent = new Intent(this, GosForgetPasswordActivity.class);
			startActivity(intent);
			break;

		case R.id.registerUserTv:
			Intent intent1 = new Intent(this, RegisterActivity.class);
			startActivity(intent1);
			break;

		// Flips the region, reinitialises the app for it and keeps the progress dialog up for 1500
		// ms while the SDK restarts. Example: stored false becomes true, the label shows
		// server_usa and "cloudserver" is saved as true.
		case R.id.serveradress:
			
			showProgress("", getString(R.string.loading));
			cloudServer = !cloudServer;
			MyApp.app.initMyapp(cloudServer);
			
			System.out.println("------cloudserver----4---:"+cloudServer);
			System.out.println("------cloudserver----5---:"+cloudServer);
			//延迟，等待SDK
			Handler handler = new Handler ();  
		    Runnable runnable = new Runnable () {  
		        @Override  
		        public void run () {  
					dismissProgress();
					System.out.println("------cloudserver----6-1--:"+cloudServer);
					System.out.println("------cloudserver----6-2--:"+sharedpre.getBoolean("cloudserver", false));
		        }  
		    };  
		    handler.postDelayed(runnable, 1500);
		    
			// commit writes synchronously, so the stored value already matches cloudServer when
			// the delayed runnable reads it back.
			SharedPreferences.Editor editor =   sharedpre.edit();   
			editor.putBoolean("cloudserver", cloudServer);  
			editor.commit();
			
			System.out.println("------cloudserver----7---:"+cloudServer);
			if(cloudServer){
				System.out.println("------cloudserver---8----:"+cloudServer);
				severAdress.setText(getString(R.string.server_usa));
			}else {
				System.out.println("------cloudserver----9---:"+cloudServer);
				severAdress.setText(getString(R.string.server_china));
			}
			
			
			
			break;

		case R.id.feedbackBtn:
			Intent intent2 = new Intent(this, feedbackActivity.class);
			startActivity(intent2);
			break;
		}
	}

}
