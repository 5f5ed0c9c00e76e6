/*
 * In onCreate the application fills process-wide statics: its own instance, the context, package
 * name, version name and storage path. It also initialises push there. The four data cores are
 * created lazily, one per process, by synchronized getters. initMyapp starts the cloud SDK only
 * when it is called. Download progress uses a single notification that each call replaces.
 */
package com.company.pg600.cn;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.company.pg600.IPGSTAlertCore;
import com.company.pg600.IPGSTCameraCore;
import com.company.pg600.IPGSTTanCeQiCore;
import com.company.pg600.IPGSTYaoKongQiCore;
import com.company.pg600.bean.ControlDevice;
import com.company.pg600.utils.AndroidUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: shared state of the screens, the data cores and the update download notification.
 */
public class MyApp extends Application {
	/**
	 * This is set in onCreate, so getInstance returns null if it is called before the application
	 * is created.
	 */
	public static MyApp app;
	public static Context mContext;
	public static String prjPackageName;
	public static String verStr;
	// The chooser checks for a newer app version when this is set.
	public static boolean updataApp = true;
	public static int pushID = 0;
	// Ends with "/": the camera screens add Record/, Snapshot/, pic/ to it.
	public static String path;

	/**
	 * These are plain statics shared across the process; nothing here assigns them, so they stay
	 * null until another class does.
	 */
	public static String MAC;
	public static String DID;
	public static String productKey;
	public static SharedPreferences spf;
	public static ControlDevice controlDevice;

	/**
	 * Show and hide share this id, so each new post replaces the previous one and cancel removes
	 * it.
	 */
	private static final int DOWN_NOTIFICATION_ID = 17;
	private static final String DOWN_CHANNEL = "download";

	private IPGSTAlertCore alertCore;
	private IPGSTCameraCore cameraCore;
	private IPGSTTanCeQiCore tanCeQiCore;
	private IPGSTYaoKongQiCore yaoKongQiCore;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		mContext = getApplicationContext();
		prjPackageName = getPackageName();
		verStr = AndroidUtils.getVersionName(this);
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pgst/";
		JPushInterface.init(this);
	}

	public static MyApp getInstance() {
		return app;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Because the getter is synchronized, two threads calling at once get the same instance;
	 * otherwise the check-then-create would race.
	 */
	public synchronized IPGSTAlertCore getAlertCore() {
		if (alertCore == null) {
			alertCore = new IPGSTAlertCore();
		}
		return alertCore;
	}

	public synchronized IPGSTCameraCore getCameraCore() {
		if (cameraCore == null) {
			cameraCore = new IPGSTCameraCore();
		}
		return cameraCore;
	}

	public synchronized IPGSTTanCeQiCore getTanCeQiCore() {
		if (tanCeQiCore == null) {
			tanCeQiCore = new IPGSTTanCeQiCore();
		}
		return tanCeQiCore;
	}

	public synchronized IPGSTYaoKongQiCore getYaoKongQiCore() {
		if (yaoKongQiCore == null) {
			yaoKongQiCore = new IPGSTYaoKongQiCore();
		}
		return yaoKongQiCore;
	}

	/** Starts the cloud SDK on the China (false) or the USA (true) server. */
	public void initMyapp(boolean usaServer) {
		java.util.concurrent.ConcurrentHashMap<String, String> cloudServiceInfo = new java.util.concurrent.ConcurrentHashMap<String, String>();
		// Only the openAPIInfo host differs between the two servers; no other service key is set.
		cloudServiceInfo.put("openAPIInfo", usaServer ? "usapi.gizwits.com" : "api.gizwits.com");
		com.gizwits.gizwifisdk.api.GizWifiSDK.sharedInstance().startWithAppInfo(this, cloudServiceInfo);
	}

	/** The zone type names, indexed by the zone name id 0 to 11. */
	public String[] initStringArrays() {
		// Order matters: index i of the result holds ids[i], so the fire alarm name is at 8 and
		// the leakage name at 11.
		int[] ids = { R.string.scondact_other_alarm, R.string.scondact_door_alarm,
				R.string.scondact_living_room_alarm, R.string.scondact_panic_alarm,
				R.string.scondact_bedroom_alarm, R.string.scondact_window_alarm,
				R.string.scondact_balcony_alarm, R.string.scondact_perimeter_alarm,
				R.string.scondact_fire_alarm, R.string.scondact_gas_alarm,
				R.string.scondact_co_alarm, R.string.scondact_leakage_alarm };
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			names[i] = getString(ids[i]);
		}
		return names;
	}

	/** state 17: the download is running at percent; state 19: the download failed. */
	public void showDownNotification(int state, int percent) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not add a second one, so repeated calls
		// reuse the same channel.
		nm.createNotificationChannel(new NotificationChannel(DOWN_CHANNEL, getString(R.string.update),
				NotificationManager.IMPORTANCE_LOW));
		Notification.Builder builder = new Notification.Builder(this, DOWN_CHANNEL)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name));
		// Only state 19 counts as failure; any other state shows the bar. For example, state 17
		// with percent 45 shows the start_down text plus " 45%" and a bar at 45 of 100, marked
		// ongoing so it cannot be swiped away.
		if (state == 19) {
			builder.setContentText(getString(R.string.down_fault)).setAutoCancel(true);
		} else {
			builder.setContentText(getString(R.string.start_down) + " " + percent + "%")
					.setProgress(100, percent, false).setOngoing(true);
		}
		nm.notify(DOWN_NOTIFICATION_ID, builder.build());
	}

	public void hideDownNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling by the same id removes either the progress notice or the failure notice.
		nm.cancel(DOWN_NOTIFICATION_ID);
	}
}
