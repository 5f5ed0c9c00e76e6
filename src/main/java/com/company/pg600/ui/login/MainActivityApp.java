/*
 * Start screen where the user picks one of two login modes; the choice is saved as "login_mold" in
 * the "set" preferences, and the matching login screen opens. On creation it either starts a
 * background version check or only queues a delayed message. All results come back through one
 * main-thread Handler. That Handler shows an update prompt, tracks download progress in a
 * notification and, when the package file exists and is signed like the running app, opens the
 * system installer. The prompt's buttons start the download on a separate thread and pass the same
 * Handler along.
 */
package com.company.pg600.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.jwkj.utils.T;
import com.lanmenix.g100.LoginActivityGSM;

import android.content.pm.Signature;

import java.io.File;
import java.util.Arrays;

public class MainActivityApp extends Activity {
	LinearLayout device_view1;
	LinearLayout device_view2;
	/**
	 * Delay in milliseconds before the Handler gets message 1 or 3 after creation.
	 */
	private static final long stateTime = 2000;
	private TextView appVersionTv;

	SharedPreferences sharedpre;
	SharedPreferences.Editor shaEditor;


	/**
	 * Returns this app's installed package info, or null if the lookup throws; the exception is
	 * only printed.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity_app);
		appVersionTv = (TextView) findViewById(R.id.appVersionTv2);
		appVersionTv.setText(MyApp.verStr);

		sharedpre = getSharedPreferences("set", MODE_PRIVATE);
		shaEditor = sharedpre.edit();

		device_view1 = (LinearLayout) findViewById(R.id.device_view1);
		device_view2 = (LinearLayout) findViewById(R.id.device_view2);
		device_view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 1 opens the GSM login. commit writes synchronously, so the choice is stored
				// before the next screen opens and onResume reads it back.
				shaEditor.putInt("login_mold", 1);
				shaEditor.commit();
				device_view1.setBackgroundResource(R.drawable.back_device_select);
				device_view2.setBackgroundResource(R.drawable.back_device_select_off);
				Intent it = new Intent(MainActivityApp.this,LoginActivityGSM.class);
				startActivity(it);
			}
		});
		device_view2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 0 opens the Wi-Fi login; the "from" extra tells that screen which class
				// started it.
				shaEditor.putInt("login_mold", 0);
				shaEditor.commit();
				device_view1.setBackgroundResource(R.drawable.back_device_select_off);
				device_view2.setBackgroundResource(R.drawable.back_device_select);
				Intent it1 = new Intent(MainActivityApp.this,LoginActivityWIFI.class);
				it1.putExtra("from", MainActivityApp.class.getName());
				startActivity(it1);
			}
		});

		// When the app-wide update flag is set, message 1 is queued for two seconds later and the
		// version check starts at once on its own thread; otherwise only message 3 is queued.
		if (MyApp.updataApp == true) {
			mHandler.sendEmptyMessageDelayed(1, stateTime);
					PackageInfo pi = getPackageInfo(MainActivityApp.this);
					String ver = pi.versionName;
					// Dots are removed so the check gets digits only, e.g. versionName "2.1.3"
					// becomes "213".
					ver = ver.replace(".", "");
					UpdateCheckVersionThread mThread = new UpdateCheckVersionThread(mHandler, ver);
					mThread.start();
		} else {
			mHandler.sendEmptyMessageDelayed(3, stateTime);
		}
		sharedpre = getSharedPreferences("set", MODE_PRIVATE);
		// Starts the app object with the stored "cloudserver" flag, false when it was never saved.
		MyApp.app.initMyapp(sharedpre.getBoolean("cloudserver", false));

	}

	/**
	 * Highest download percentage shown so far; message 19 refreshes the notification only when
	 * arg1 is larger.
	 */
	private int downloadValue = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int value = msg.arg1;
			switch (msg.what) {
				// Code 17 comes from the version check when no update is needed and is only
				// logged.
				case 17:
					System.out.println("------myHandler---*********1*******----");
					break;
				// Code 18 carries the release notes from the version check in obj and opens the
				// update prompt.
				case 18:
					System.out.println("------myHandler---*********2*******----");
					String updataMsg = (String) msg.obj;
					updataAPP(updataMsg);
					break;
				case 19:
					System.out.println("------myHandler---*********3*******----:" + value);
					// Example: arg1 values 10, 10, 25 update the notification twice, at 10 and 25;
					// a repeated or lower value is ignored.
					if (value > downloadValue) {
						System.out.println("------myHandler---*********4*******----:" + value);
						MyApp.app.showDownNotification(17, value);
						downloadValue = value;
					}
					break;
				case 20:
					// Download finished: hide the progress notification and launch the installer
					System.out.println("------1-------receive----20:");
					MyApp.app.hideDownNotification();
					Intent instal = new Intent(Intent.ACTION_VIEW);
					// This path must match the folder and file name passed to downloadApk in
					// updataAPP. If the file is missing, handling ends silently.
					File file = new File(Environment.getExternalStorageDirectory() + "/pgst/apk/" + "pgst.apk");
					if (!file.exists()) {
						return;
					}
					// The installer opens only when the file's signatures match this app's;
					// otherwise a download-failure toast is shown.
					if (!hasSameSigner(file)) {
						T.showShort(MainActivityApp.this, R.string.down_fault);
						return;
					}
					instal.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					startActivity(instal);
					System.out.println("-----2--------receive----20:");
					break;
				case 21:
					// Download failed
					MyApp.app.showDownNotification(19, value);
					T.showShort(MainActivityApp.this, R.string.down_fault);
					break;
				// Code 3 closes the start-up timing path and only logs; code 1 forwards to it with
				// no delay.
				case 3:
					System.out.println("welcomeactivity------update-----------6:");
					break;
				case 1: {

					System.out.println("welcomeactivity------update-----------4:");
					mHandler.sendEmptyMessageDelayed(3, 0);
					break;

				}
			}
		}

	};

	/**
	 * Compares the signing certificates of a package file with those of the installed app.
	 * Arrays.equals needs the same count, in the same order, with each Signature equal. Missing
	 * package info, a null array, an empty archive list or any exception gives false.
	 */
	private boolean hasSameSigner(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || own == null) {
				return false;
			}
			Signature[] archiveSigs = archive.signatures;
			Signature[] ownSigs = own.signatures;
			if (archiveSigs == null || ownSigs == null || archiveSigs.length == 0) {
				return false;
			}
			return Arrays.equals(archiveSigs, ownSigs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restores the highlight from the stored mode. A missing key counts as 0, so the Wi-Fi
		// tile is highlighted on first run; any value other than 0 or 1 leaves the backgrounds
		// unchanged.
		int mold = sharedpre.getInt("login_mold", 0);
		if (mold == 0) {
			device_view1.setBackgroundResource(R.drawable.back_device_select_off);
			device_view2.setBackgroundResource(R.drawable.back_device_select);
		} else if (mold == 1) {
			device_view1.setBackgroundResource(R.drawable.back_device_select);
			device_view2.setBackgroundResource(R.drawable.back_device_select_off);
		}
	}

	private AlertDialog dialog_update;

	/**
	 * 提示用户，客户端有更新升级
	 */
	void updataAPP(String updateMsg) {
		System.out.println("---receivei------updatat------21-------:" + updateMsg);
		// The notes mark line breaks as a backslash followed by n. Each such two-character pair
		// becomes a real line break, so "a", backslash, "n", "b" shows as two lines.
		updateMsg = updateMsg.replace("\\n", "\n");
		System.out.println("---receivei------updatat------22-------:" + updateMsg);
		// While a prompt is showing, another call only logs, so repeated code 18 messages don't
		// stack dialogs.
		if (dialog_update != null && dialog_update.isShowing()) {
			Log.e("my", "isShowing");
		} else {
			View dialog_layout = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
			TextView title = (TextView) dialog_layout.findViewById(R.id.title_text);
			TextView content = (TextView) dialog_layout.findViewById(R.id.content_text);
			TextView button1 = (TextView) dialog_layout.findViewById(R.id.button1_text);
			TextView button2 = (TextView) dialog_layout.findViewById(R.id.button2_text);
			title.setText(R.string.update);
			content.setBackgroundColor(Color.TRANSPARENT);
			content.getBackground().setAlpha(0);
			content.setText(updateMsg);
			content.setMovementMethod(ScrollingMovementMethod.getInstance());
			button1.setText(R.string.update_now);
			button2.setText(R.string.next_time);
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog_update != null) {
						dialog_update.dismiss();
						// Clearing the field lets the next call build a fresh dialog.
						dialog_update = null;
					}
					// If a download is already running, the click only closes the prompt.
					if (UpdateManager.getInstance().getIsDowning()) return;
					MyApp.app.showDownNotification(17, 0);
					T.showShort(MainActivityApp.this, R.string.start_down);
					new Thread() {
						public void run() {
							// The download runs off the main thread; mHandler is handed over so it
							// can report back to the main thread.
							UpdateManager.getInstance().downloadApk(mHandler,"pgst/apk",
									"pgst.apk", UpdateManager.getInstance().getDownloadURL());
						}
					}.start();
					System.out.println("welcomeactivity------update-----------1:");
					mHandler.sendEmptyMessageDelayed(3, 0);
				}
			});


			button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog_update != null) {
						// cancel leaves the field set, but the dialog is no longer showing, so the
						// next call still builds a new one.
						dialog_update.cancel();
					}
					System.out.println("welcomeactivity------update-----------3:");
					mHandler.sendEmptyMessageDelayed(3, 0);
				}
			});
			dialog_update = new AlertDialog.Builder(this).create();
			// The dialog is shown first; its content view and width are then set on the live
			// window.
			dialog_update.show();
			dialog_update.setContentView(dialog_layout);
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) dialog_layout.getLayoutParams();
			p.width = (int) getResources().getDimension(R.dimen.update_dialog_width);
			dialog_layout.setLayoutParams(p);
			dialog_update.setCanceledOnTouchOutside(false);
			dialog_update.getWindow().setWindowAnimations(R.style.dialog_normal);
			// Returning true consumes every key, Back included, and touches outside are ignored,
			// so only the two buttons close the prompt.
			dialog_update.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
		}
	}


}
