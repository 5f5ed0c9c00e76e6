package com.company.pg600.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.ui.login.LoginActivityWIFI;
import com.company.pg600.ui.login.MainActivityApp;
import com.gizwits.gizwifisdk.api.StandInAlarmHost;
import com.gizwits.gizwifisdk.api.StandInCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The ways into the Wi-Fi host for the tests, as the app takes them: the chooser's Wi-Fi tile and the
 * login (two hosts, a stack of the screens it starts), or the device list of the anonymous user (one
 * host), a tap on the host and the main screen the list starts.
 */
public class WifiStart {
	/**
	 * The front screen is at the head. Controllers are kept so back() can pause, destroy and
	 * resume them.
	 */
	private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	public static final String MAC1 = "AABBCCDDEEFF", MAC2 = "112233445566";

	/** A fresh stand-in cloud with two hosts, the chooser (which starts the SDK) and its Wi-Fi tile. */
	public static LoginActivityWIFI login() {
		// reset drops accounts too, so tests add theirs after login().
		StandInCloud.reset();
		StandInCloud.setHosts(MAC1, MAC2);
		return (LoginActivityWIFI) next(chooser().findViewById(R.id.device_view2));
	}

	public static MainActivityApp chooser() {
		// A new chooser is the bottom of the stack.
		screens.clear();
		return (MainActivityApp) start(new Intent(RuntimeEnvironment.getApplication(), MainActivityApp.class));
	}

	/** Clicks v, lets the main looper run and starts the activity its screen started (null if none). */
	public static Activity next(View v) {
		v.performClick();
		idle();
		android.content.Context screen = v.getContext();
		// A view's context may be a wrapper, as for a dialog or a theme. Unwrapping stops at the
		// activity and fails with ClassCastException if the chain has none.
		while (!(screen instanceof Activity)) {
			screen = ((android.content.ContextWrapper) screen).getBaseContext();
		}
		// Taking the intent removes it from the queue.
		Intent intent = shadowOf((Activity) screen).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** Starts the screen of intent over the one in front, which pauses. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		// A finishing screen is left as it is for back() to pop.
		if (!screens.isEmpty() && !screens.peek().get().isFinishing()) {
			screens.peek().pause();
		}
		try {
			// The intent must name its component; an implicit one fails here.
			screens.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
					intent.getComponent().getClassName()), intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return screens.peek().get();
	}

	/** Drops the finished screens in front and resumes the one they covered. */
	public static Activity back() {
		// At least one screen below the finishing ones must still be running, or peek() gives
		// null.
		while (screens.peek().get().isFinishing()) {
			screens.pop().pause().destroy();
		}
		return screens.peek().resume().get();
	}

	public static StandInAlarmHost host() {
		return StandInCloud.host(MAC1);
	}

	/** The device list of the anonymous user with one host listed. */
	public static ActivityController<DeviceListActivity> deviceList() {
		StandInCloud.reset();
		StandInCloud.setHosts(MAC1);
		// Not pushed on screens, so back() does not see it.
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class).setup();
		idle();
		return list;
	}

	/** Taps the host in the list and opens the screen the list starts. */
	public static ActivityController<MainActivity> open(DeviceListActivity list) {
		ListView devices = (ListView) list.findViewById(R.id.lv_device_list);
		devices.performItemClick(row(list, R.id.lv_device_list, 0), 0, 0);
		idle();
		return next(list, MainActivity.class);
	}

	public static MainActivity open() {
		return open(deviceList().get()).get();
	}

	/** Opens the host, its settings tab, and the screen of that settings row (of that class). */
	public static <T extends Activity> ActivityController<T> settings(int row, Class<T> type) {
		return settings(open(), row, type);
	}

	public static <T extends Activity> ActivityController<T> settings(MainActivity main, int row, Class<T> type) {
		main.findViewById(R.id.settingRadioButton).performClick();
		idle();
		ListView rows = (ListView) main.findViewById(R.id.settingshomeList);
		// The position also goes in as the row id.
		rows.performItemClick(row(main, R.id.settingshomeList, row), row, row);
		return next(main, type);
	}

	/** Starts the activity another one started, on its intent; it must be of that class. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if from started nothing or started another class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
		idle();
		return started;
	}

	public static void idle() {
		// Runs only what is due now; delayed posts need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of this type in the screen. */
	public static <T extends View> T find(View v, Class<T> type) {
		// Searches depth first, in child order, and gives null when no view matches.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of v's view with this id. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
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
