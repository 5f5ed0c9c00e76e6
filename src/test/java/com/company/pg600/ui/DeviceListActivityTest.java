/*
 * Tests DeviceListActivity after a real login through WifiStart. setUp resets StandInCloud with
 * two hosts through WifiStart.login, adds an account, marks the MAC2 host offline, types the
 * credentials and follows the login button to the list. The helpers rows and row render each
 * adapter row as "MAC name|tip", so assertions compare whole rows, and menu fires the long-press
 * context menu. The tests tap an online and an offline host, rename and delete through the menu,
 * and add a host back through the AirLink and SoftAP screens, whose result is handed to the list
 * by hand.
 */
package com.company.pg600.ui;

import static com.company.pg600.ui.WifiStart.MAC1;
import static com.company.pg600.ui.WifiStart.MAC2;
import static com.company.pg600.ui.WifiStart.find;
import static com.company.pg600.ui.WifiStart.idle;
import static com.company.pg600.ui.WifiStart.text;
import static com.company.pg600.ui.WifiStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	private DeviceListActivity list;

	@Before
	public void setUp() {
		Activity login = WifiStart.login();
		StandInCloud.addAccount("a@b.com", "123456");
		// Set before login so the list starts with one online host and one offline host.
		StandInCloud.host(MAC2).setOnline(false);
		type(login, R.id.login_username_et, "a@b.com");
		type(login, R.id.login_userpwd_et, "123456");
		// The cast fails if the login button starts any screen other than the device list.
		list = (DeviceListActivity) WifiStart.next(login.findViewById(R.id.loginBt));
		idle();
	}

	/** Each row as "MAC name|tip". */
	private List<String> rows() {
		ListView lv = (ListView) list.findViewById(R.id.lv_device_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no convertView, so rows that are not
			// laid out are read too.
			android.view.View v = lv.getAdapter().getView(i, null, lv);
			rows.add(text(v, R.id.tv_info) + " " + text(v, R.id.tv_device_name) + "|" + text(v, R.id.tv_tips));
		}
		return rows;
	}

	private String row(String mac, String name, int tip) {
		// tip is a string resource id, resolved through the list activity.
		return mac + " " + name + "|" + list.getString(tip);
	}

	private void menu(int position, int item) {
		ListView lv = (ListView) list.findViewById(R.id.lv_device_list);
		// The long-click listener is called directly, then the chosen item goes to
		// onContextItemSelected, since RoboMenuItem carries only the item id.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, 0);
		list.onContextItemSelected(new RoboMenuItem(item));
		idle();
	}

	@Test
	public void listsTheHostsAndOpensTheOneTapped() {
		String unknown = list.getString(R.string.unknown_device);
		// Both hosts show the unknown-device name, with MAC1 online on the LAN and MAC2 offline.
		assertEquals(List.of(row(MAC1, unknown, R.string.LAN_online), row(MAC2, unknown, R.string.Off_line)), rows());
		ListView lv = (ListView) list.findViewById(R.id.lv_device_list);
		assertEquals(android.view.View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_title).getVisibility());
		lv.performItemClick(null, 0, 0);
		idle();
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The tapped host travels as a parcelable extra under the key GizWifiDevice.
		assertEquals(MAC1, ((GizWifiDevice) intent.getParcelableExtra("GizWifiDevice")).getMacAddress());
		MainActivity main = (MainActivity) WifiStart.start(intent);
		// Starting MainActivity sets its static instance, and MyApp.controlDevice then points at
		// the tapped host.
		assertSame(MainActivity.instance, main);
		assertEquals(MAC1, com.company.pg600.cn.MyApp.controlDevice.getMac());
	}

	@Test
	public void anOfflineHostIsNotOpened() {
		((ListView) list.findViewById(R.id.lv_device_list)).performItemClick(null, 1, 0);
		idle();
		// Nothing is started for the offline host; a bind_failed toast is shown instead.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(list.getString(R.string.bind_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renamesAndDeletesFromTheLongPressMenu() {
		// Going by the checks that follow, menu item 1 renames and item 2 deletes.
		menu(0, 1);
		// The rename dialog's custom view is the EditText itself.
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("Home");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After the rename the tip reads remote_online, not the LAN_online shown at login.
		assertEquals(row(MAC1, "Home", R.string.remote_online), rows().get(0));
		menu(1, 2);
		assertEquals(List.of(row(MAC1, "Home", R.string.remote_online)), rows());
		// The cancleBt click afterwards leaves the one remaining row in place.
		list.findViewById(R.id.cancleBt).performClick();
		idle();
		assertEquals(1, rows().size());
	}

	@Test
	public void airLinkAndSoftApAddTheHostAgain() {
		int[] ways = { R.id.llAirlink, R.id.llSoftap };
		// Each pass deletes a host, confirms with okBt, picks the setup way from the dialog, and
		// expects two rows once the result comes back.
		for (int way : ways) {
			// Each pass starts from two rows, so one is left after the delete.
			menu(0, 2);
			assertEquals(1, rows().size());
			list.findViewById(R.id.okBt).performClick();
			// okBt opens a dialog whose llAirlink or llSoftap view starts the setup screen.
			Activity config = WifiStart.next(ShadowDialog.getLatestDialog().findViewById(way));
			boolean airLink = way == R.id.llAirlink;
			// The SoftAP screen's field and button are found by type, as the first EditText and
			// first Button in its view tree.
			android.view.View screen = config.getWindow().getDecorView();
			(airLink ? (EditText) config.findViewById(R.id.configSsidEt) : find(screen, EditText.class)).setText("home-wifi");
			(airLink ? config.findViewById(R.id.configStartBt) : find(screen, android.widget.Button.class)).performClick();
			idle();
			// Robolectric does not pass results between activities by itself, so the list gets the
			// setup screen's result code and intent through receiveResult.
			shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
					shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
			// Drops the finished setup screen and resumes the list.
			WifiStart.back();
			// Runs one second of delayed main-looper work before the row count is checked.
			shadowOf(list.getMainLooper()).idleFor(Duration.ofSeconds(1));
			idle();
			assertEquals(2, rows().size());
		}
	}
}
