package com.company.pg600.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.StandInAlarmHost;
import com.gizwits.gizwifisdk.api.StandInCloud;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way to the Wi-Fi host's screens as the app takes it: a fresh stand-in cloud with one host, the
 * device list (anonymous user), a tap on the host, and the main screen the list starts.
 */
public final class WifiHostPath {
	public static final String MAC = "AABBCCDDEEFF";

	private WifiHostPath() {
	}

	public static StandInAlarmHost host() {
		return StandInCloud.host(MAC);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device list with the host listed. */
	public static ActivityController<DeviceListActivity> deviceList() {
		StandInCloud.reset();
		StandInCloud.setHosts(MAC);
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class).setup();
		idle();
		return list;
	}

	/** Taps the host in the list and opens the screen the list starts. */
	public static ActivityController<MainActivity> open(DeviceListActivity list) {
		ListView devices = (ListView) list.findViewById(R.id.lv_device_list);
		View row = devices.getAdapter().getView(0, null, devices);
		devices.performItemClick(row, 0, 0);
		idle();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(list).getNextStartedActivity()).setup();
	}

	public static MainActivity open() {
		MainActivity main = open(deviceList().get()).get();
		idle();
		return main;
	}

	/** Opens the host, its settings tab, and the screen of that settings row (of that class). */
	public static <T extends Activity> ActivityController<T> settings(int row, Class<T> type) {
		return settings(open(), row, type);
	}

	public static <T extends Activity> ActivityController<T> settings(MainActivity main, int row, Class<T> type) {
		main.findViewById(R.id.settingRadioButton).performClick();
		idle();
		ListView rows = (ListView) main.findViewById(R.id.settingshomeList);
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		return next(main, type);
	}

	/** Starts the activity another one started, on its intent; it must be of that class. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
		idle();
		return started;
	}

	/** The text of the last dialog's view with this id. */
	public static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Row of a list as its adapter makes it. */
	public static View row(Activity activity, int list, int position) {
		ListView view = (ListView) activity.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}
}
