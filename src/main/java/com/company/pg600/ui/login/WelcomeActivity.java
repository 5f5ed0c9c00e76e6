/*
 * Shows a splash screen with a Chinese or English background and the app version, then posts STATE
 * to mHandler after 700 ms. On Android M and later, that goes through initPermission, which opens
 * MainActivityApp only once external storage writing is granted. Otherwise it shows a
 * non-cancellable dialog that leads either to the app settings page (back in onActivityResult) or
 * to a runtime request (back in onRequestPermissionsResult). mHandler also takes update messages:
 * 18 shows the update dialog, 19 refreshes download progress, 20 installs the downloaded APK when
 * its package and signatures match, and 21 reports failure. isAnimComply and isCheckUpdate decide
 * which of two events posts STATE.
 */
package com.company.pg600.ui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.jwkj.utils.T;
import com.jwkj.utils.Utils;
import com.jwkj.widget.NormalDialog;
import com.p2p.core.utils.MyUtils;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 欢迎界面-显示背景图，延时后检查存储权限并跳转主界面
 */

public class WelcomeActivity extends BaseActivity implements
		Animation.AnimationListener {
	public static final String LOG_TAG = "pg_600";
	/**
	 * Message code that starts the permission check and the main screen; onDestroy removes pending
	 * messages with this code.
	 */
	public static final int STATE = 3;

	private boolean autoLogin = true;
	/**
	 * Highest download percentage shown so far; a progress message only refreshes the notification
	 * when its value is above this one.
	 */
	private int downloadValue = 0;
	/**
	 * Returns null when the lookup throws, so callers must accept a null result.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * When true, update-prompt messages return before any dialog is built.
	 */
	private boolean isCancelCheck = false;
	
	/**
	 * Set when message 1 arrives before the update decision; the update buttons and message 17
	 * then post STATE at once and clear isCheckUpdate.
	 */
	private boolean isAnimComply = false;
	/**
	 * Set when the update decision comes first; message 1 then posts STATE and clears
	 * isAnimComply.
	 */
	private boolean isCheckUpdate = false;
	// 状态停留时长 700ms
	private static final long stateTime = 700;

	private TextView appVersionTv;

	private Animation alphaAnimation = null;

	private AlertDialog dialog_update;
	private NormalDialog dialog;	

	/**
	 * Chooses the splash image by the app language reported by Utils.isZh.
	 */
	protected void initView() {

		ImageView tmpView = (ImageView) findViewById(R.id.welcome_img_back);

		boolean langCheck=Utils.isZh(MyApp.app);
		if(langCheck){
			tmpView.setBackgroundResource(R.drawable.welcome_img_cn);   
		}else{
			tmpView.setBackgroundResource(R.drawable.welcome_img_en); 
		}
	}

	String[] requestedPermissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, 
			Manifest.permission.WRITE_SETTINGS, 
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
			Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_APN_SETTINGS,
			Manifest.permission.SEND_SMS,
			Manifest.permission.READ_SMS,
			Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.CALL_PHONE
	};

	private void initPermission() {
		int hasWriteStoragePermission = ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// When storage writing is already granted, no dialog is shown and the main screen opens
		// directly.
		if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
			// false means the user was never asked or chose not to be asked again, so only the
			// settings page can grant it; true means a new runtime request can still appear.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				AlertDialog.Builder builder = 
						new AlertDialog.Builder(WelcomeActivity.this)
						.setMessage(R.string.please_grant_storage1)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								// Opens this app's system details page; on return,
								// onActivityResult checks the permission again.
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.setData(Uri.fromParts("package", getPackageName(), null));
								startActivityForResult(intent, 1);
							}
						});

				builder.setCancelable(false);
				builder.show();
				return;
			} else {
				AlertDialog.Builder builder = 
						new AlertDialog.Builder(WelcomeActivity.this)
						.setMessage(R.string.please_grant_storage2)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//系统弹框，用户手动点击，授权
								requestStoragePermission();
							}
						});
				// Both dialogs are non-cancellable, so OK is the only way forward.
				builder.setCancelable(false);
				builder.show();
			}
		} else {
			startMainActivityApp();
		}
	}

	/**
	 * Asks for the whole list with request code 1; the answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(WelcomeActivity.this, requestedPermissions, 1);
	}

	/**
	 * Accepts the APK only if its package name equals this app's and its signature array equals
	 * the installed one element by element; a null archive, missing or empty signatures, or any
	 * exception returns false, which skips installation.
	 */
	private boolean matchesAppSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null) {
				return false;
			}
			if (!getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Passes this class name as the "from" extra; finish() removes the splash from the back stack.
	 */
	private void startMainActivityApp() {
		Intent mainActivity=new Intent(WelcomeActivity.this, MainActivityApp.class);
		mainActivity.putExtra("from", WelcomeActivity.class.getName());
		startActivity(mainActivity);
		finish();
	}

	/**
	 * BaseActivity callbacks this screen ignores; didReceiveData reports the data as not handled.
	 */
	@Override
	protected void didChangeUserPassword(int result, String message) {
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
		return false;
	}

	@Override
	protected void didRegisterUser(int result, String message, String uid, String token) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Below M nothing happens here, because runtime permissions do not apply.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasWriteStoragePermission = ContextCompat
					.checkSelfPermission(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// Still denied loops back into initPermission and its dialog, so the user cannot get
			// past the splash without the permission.
			if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
				initPermission();
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				startMainActivityApp();
			}
		}
	}

	/**
	 * The animation callbacks do nothing; the delayed STATE message drives the move to the next
	 * screen.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	

	/**
	 * Created on the main thread with the default looper, so messages sent by the download thread
	 * are handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);       
			int what = msg.what;
			int value=msg.arg1;
			
			switch (what) {
			case 1:
				// Message 1 releases STATE only if the update decision was made first; otherwise
				// it records that it has arrived.
				if (isCheckUpdate) {
					System.out.println("welcomeactivity------update-----------4:");
					mHandler.sendEmptyMessageDelayed(STATE, 0);
					isAnimComply = false;
				} else {
					System.out.println("welcomeactivity------update-----------5:");
					isAnimComply = true;
				}
				break;
			case STATE://启动主界面
				
				System.out.println("welcomeactivity------update-----------6:");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					initPermission();
				}else{
					Intent mainActivity=new Intent(WelcomeActivity.this, MainActivityApp.class);
					mainActivity.putExtra("from", WelcomeActivity.class.getName());
					startActivity(mainActivity);
					finish();
				}
				break;
			case 17:
				System.out.println("------myHandler---*********1*******----");
				// Same pairing as message 1 in reverse: STATE is posted only if message 1 already
				// arrived.
				if(isAnimComply)
				{
					mHandler.sendEmptyMessageDelayed(STATE, 0);
					isCheckUpdate = false;
				}else{
					isCheckUpdate = true;	
				}
				break;
			case 18://提示下载
				System.out.println("------myHandler---*********2*******----");
				// Any open NormalDialog is closed before the update dialog replaces it.
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
				}

				if (isCancelCheck) {// 点击取消升级后不在进行升级操作
					return;
				}
				updataAPP((String) msg.obj);
				break;			
			case 19://用户提示更新进度
				System.out.println("------myHandler---*********3*******----:"+value);
				// Drops repeated or lower values; for example, 10, 10, 8, 15 updates the
				// notification only for 10 and 15.
				if(value>downloadValue){
					System.out.println("------myHandler---*********4*******----:"+value);
					MyApp.app.showDownNotification(17, value);
					downloadValue=value;
				}
				break;			
			case 20://下载完成，安装更新
				System.out.println("------1-------receive----20:");
				MyApp.app.hideDownNotification();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The path must match the folder "pgst/apk" and the name "pgst.apk" given to
				// downloadApk, under external storage.
				File file=new File(Environment.getExternalStorageDirectory()+"/pgst/apk/pgst.apk");
				// A missing file or a package/signature mismatch returns without installing; the
				// notification is already hidden.
				if(!file.exists() || !matchesAppSignature(file)){
					return;
				}
				intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
				startActivity(intent);  
				System.out.println("-----2--------receive----20:");
				
				break;
			case 21://用户提示更新失败
				// Shows the notification with code 19 and the value from arg1, then a short
				// failure toast.
				MyApp.app.showDownNotification(19, value);
				T.showShort(WelcomeActivity.this, R.string.down_fault);
				break;
			default:
				break;
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		appVersionTv = (TextView) findViewById(R.id.appVersionTv1);
		appVersionTv.setText(MyApp.verStr);
		initView();

		// The only place the startup sequence begins; without this delayed message the splash
		// stays up.
		mHandler.sendEmptyMessageDelayed(STATE, stateTime);
	}

	@Override
	protected void onDestroy() {
		// The pending start is this instance's; a recreated one sends its own.
		mHandler.removeMessages(STATE);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While no update dialog is showing, back returns false without calling super, so default
		// back handling does not start and the splash stays open.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (dialog_update == null || !dialog_update.isShowing()){
				autoLogin = false;
				
			return false;
		}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first result is checked, which is storage because of the order in
		// requestedPermissions. A denial closes the whole process.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startMainActivityApp();
		} else {
			System.exit(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	

	/**
	 * 弹出更新提示框
	 *
	 * @param content
	 */
	void updataAPP(String content) {
		System.out.println("---receivei------updatat------21-------:"+content);
		// Turns each two-character backslash-n sequence in the text into a real newline, so "a\nb"
		// shows as two lines.
		content=content.replace("\\n", "\n");
		System.out.println("---receivei------updatat------22-------:"+content);
		// A second message 18 while the dialog is visible is ignored, so only one update dialog is
		// shown.
		if (dialog_update != null && dialog_update.isShowing()) {
			Log.e("my", "isShowing");
			return;
		}
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_update, null);
		TextView titleTv = (TextView) layout.findViewById(R.id.title_text);
		TextView msgTv = (TextView) layout.findViewById(R.id.content_text);
		TextView checkTv = (TextView) layout.findViewById(R.id.button1_text);
		TextView cancelTv = (TextView) layout.findViewById(R.id.button2_text);

		titleTv.setText(R.string.update);
		msgTv.setBackgroundColor(Color.TRANSPARENT);
		// setBackgroundColor has just installed a background, so getBackground returns it here.
		msgTv.getBackground().setAlpha(0);
		msgTv.setText(content);
		msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		checkTv.setText(R.string.update_now);
		cancelTv.setText(R.string.next_time);

		// Closes the dialog and ignores the tap if UpdateManager is already downloading. Otherwise
		// it shows the notification at 0, runs downloadApk on a new thread that reports to
		// mHandler, and releases STATE like message 17.
		checkTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog_update != null) {
					dialog_update.dismiss();
					dialog_update = null;
				}
				boolean isDowning = UpdateManager.getInstance().getIsDowning();
				if (isDowning) {
					return;
				}
				
				MyApp.app.showDownNotification(17, 0);
				T.showShort(WelcomeActivity.this, R.string.start_down);
				new Thread() {

					@Override
					public void run() {

						UpdateManager.getInstance().downloadApk(mHandler,"pgst/apk",
								"pgst.apk", UpdateManager.getInstance().getDownloadURL());
					}
				}.start();
				if(isAnimComply)
				{
					System.out.println("welcomeactivity------update-----------1:");
					mHandler.sendEmptyMessageDelayed(STATE, 0);
					isCheckUpdate = false;
				}else{
					System.out.println("welcomeactivity------update-----------2:");
					isCheckUpdate = true;	
				}
				
			}
		});
		// cancel() hides the dialog but keeps the reference; isShowing is then false, so a later
		// message 18 builds a new dialog.
		cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog_update != null) {
					dialog_update.cancel();
				}
				if(isAnimComply)
				{
					System.out.println("welcomeactivity------update-----------3:");
					mHandler.sendEmptyMessageDelayed(STATE, 0);
					isCheckUpdate = false;
				}else{
					System.out.println("welcomeactivity------update-----------4:");
					isCheckUpdate = true;	
				}
			}
		});
		dialog_update = new AlertDialog.Builder(this).create();
		dialog_update.show();
		dialog_update.setContentView(layout);
		// The cast relies on setContentView having placed the layout in the dialog's FrameLayout
		// content; width comes from the update_dialog_width dimension.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
		params.width = (int) getResources().getDimension(R.dimen.update_dialog_width);
		layout.setLayoutParams(params);
		dialog_update.setCanceledOnTouchOutside(false);
		dialog_update.getWindow().setWindowAnimations(R.style.dialog_normal);
		// 屏蔽按键，更新框只能通过按钮关闭
		dialog_update.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				return true;
			}
		});

	}

	/**
	 * Takes the same download codes as mHandler, except that 17 means no newer version: it shows a
	 * NormalDialog with the current version instead of posting STATE. It also stores the time of
	 * each progress increase in last_time.
	 */
	class MyHandler extends Handler{
		long last_time;
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			int value=msg.arg1;

			switch (what) {
			case 17://无版本更新
				System.out.println("------myHandler---*********1*******----");
				Log.e("my", "diss");
				if(dialog!=null){
					Log.e("my", "diss ok");
					dialog.dismiss();
					dialog=null;
				}

				// Message 17 is skipped once update checking has been cancelled, like message 18.
				if (isCancelCheck) {// 点击取消升级后不在进行升级操作
					return;
				}
				dialog = new NormalDialog(WelcomeActivity.this, getResources()
						.getString(R.string.update_prompt_title), Utils.getFormatString(R.string.update_check_false,
						MyUtils.getVersion(MyApp.mContext)),"","");
				dialog.setStyle(5);
				dialog.showDialog();
				break;
			case 18://提示下载
				System.out.println("------myHandler---*********2*******----");
				if(dialog!=null){
					dialog.dismiss();
					dialog=null;
				}

				if (isCancelCheck) {// 点击取消升级后不在进行升级操作
					return;
				}
				updataAPP((String) msg.obj);
				break;			
			case 19://用户提示更新进度
				System.out.println("------myHandler---*********3*******----:"+value);
				if(value>downloadValue){
					System.out.println("------myHandler---*********4*******----:"+value);
					MyApp.app.showDownNotification(17, value);
					last_time = System.currentTimeMillis();
					downloadValue=value;
				}
				break;			
			case 20://下载完成，安装更新
				System.out.println("------1-------receive----20:");
				MyApp.app.hideDownNotification();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				File file=new File(Environment.getExternalStorageDirectory()+"/pgst/apk/pgst.apk");
				if(!file.exists() || !matchesAppSignature(file)){
					return;
				}
				intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
				startActivity(intent);
				System.out.println("-----2--------receive----20:");
				break;
			case 21://用户提示更新失败
				MyApp.app.showDownNotification(19, value);
				T.showShort(WelcomeActivity.this, R.string.down_fault);
				break;
			default:
				break;
			}
		}
	}
	
}
