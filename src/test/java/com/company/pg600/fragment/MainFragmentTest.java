/*
 * Drives the Wi-Fi MainActivity panel through the helpers imported from WifiStart: open() shows
 * the panel, host() gives the device whose written values are read back with get() and which
 * reports alarms with alarm(), and idle() runs pending work. Tests click panel buttons and check
 * both what the host received and the status text in tv_alert. The siren is watched through
 * ShadowMediaPlayer, whose media info provider and create listener are set before the activity
 * opens so that every player it creates is recorded.
 */
package com.company.pg600.fragment;

import static com.company.pg600.ui.WifiStart.*;
import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.cn.R;
import com.company.pg600.sdk.MessageCenter;
import com.company.pg600.sdk.SettingManager;
import com.company.pg600.ui.DeviceListActivity;
import com.company.pg600.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

	private static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle();
	}

	private static String status(MainActivity main) {
		return ((TextView) main.findViewById(R.id.tv_alert)).getText().toString();
	}

	/** Lets the exit-delay countdown (a timer thread) show its first second. */
	private static void awaitCountdown(MainActivity main, String seconds) throws InterruptedException {
		// Polled rather than checked once, because the countdown updates the text from a timer
		// thread.
		waitFor("countdown " + seconds, 2, () -> status(main).equals(seconds));
	}

	@Test
	public void homePanelCommandsReachTheHostAndItsReportsShow() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every source reports a 5000 ms length and no preparation delay, so players can prepare
		// and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity main = open();
		assertEquals(main.getString(R.string.activity_main_cancel_arm), status(main));

		// Delay choices 0 to 3 write 0, 16, 32 and 48 to APPReteConolState; choice 0 shows the
		// out-arm text at once, and the others start countdowns whose first shown second is 29, 59
		// and 119.
		int[] written = { 0, 16, 32, 48 };
		String[] countdown = { null, "29", "59", "119" };
		for (int which = 0; which < 4; which++) {
			click(main, R.id.ib_delayed_deployment);
			shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
			idle();
			assertEquals(written[which], host().get("APPReteConolState"));
			assertEquals(0, host().get("UserControl"));
			if (countdown[which] == null) {
				assertEquals(main.getString(R.string.activity_main_out_arm), status(main));
			} else {
				awaitCountdown(main, countdown[which]);
			}
		}
		click(main, R.id.ib_home_arm);
		assertEquals(2, host().get("UserControl"));
		assertEquals(main.getString(R.string.activity_main_home_arm), status(main));
		click(main, R.id.ib_sos);
		assertEquals(3, host().get("APPReteConolState"));
		// ib_jinhao toggles Alarm_led_ONOFF, first to 1 and then back to 0.
		click(main, R.id.ib_jinhao);
		assertEquals(1, host().get("Alarm_led_ONOFF"));
		click(main, R.id.ib_jinhao);
		assertEquals(0, host().get("Alarm_led_ONOFF"));

		// Alarm code 3 shows the panic text and starts exactly one siren player; ib_che_fang then
		// writes UserControl 1 and stops it.
		host().alarm(3);
		idle();
		assertEquals(main.getString(R.string.scondact_panic_alarm), status(main));
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		click(main, R.id.ib_che_fang);
		assertEquals(1, host().get("UserControl"));
		assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	/** A siren that fails to load (the player takes no data source) still lets the next alarm sound. */
	@Test
	public void aSirenThatFailedToLoadDoesNotSilenceTheNextAlarm() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		int[] loads = { 0 };
		// Only the first load returns no media info, so the first player cannot take its data
		// source and later players can.
		ShadowMediaPlayer.setMediaInfoProvider(source -> loads[0]++ == 0 ? null : new ShadowMediaPlayer.MediaInfo(5000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		open();
		host().alarm(3);
		idle();
		host().alarm(3);
		idle();
		assertEquals(2, players.size());
		// The failed player has been released, and the second alarm made a new player that
		// started.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}

	@Test
	public void alarmBannerHoldsAgainstArmReportsUntilAnEventOutsideTheCodes() {
		MainActivity main = open();
		// Code 104 shows tamper; the home-arm report that follows leaves the banner as it is, and
		// only code 20 lets the arm text return.
		host().alarm(104);
		idle();
		assertEquals(main.getString(R.string.tamper), status(main));
		click(main, R.id.ib_home_arm);
		assertEquals(2, host().get("UserControl"));
		assertEquals(main.getString(R.string.tamper), status(main));
		host().alarm(20);
		idle();
		assertEquals(main.getString(R.string.activity_main_home_arm), status(main));
	}

	@Test
	public void offlineHostIsToldAndGetsNoCommand() {
		ActivityController<DeviceListActivity> list = deviceList();
		ActivityController<MainActivity> main = open(list.get());
		host().setOnline(false);
		// Pausing and resuming lets the panel pick up the offline state before the click.
		main.pause().resume();
		click(main.get(), R.id.ib_che_fang);
		assertEquals(main.get().getString(R.string.device_Off_line), dialogText(R.id.dialog_content));
		assertEquals(1, host().get("UserControl"));
		// The disarm click only shows the offline dialog: UserControl reads 1 and
		// APPReteConolState was never written.
		assertNull(host().get("APPReteConolState"));
	}

	@Test
	public void unbindAnswerTakesTheMainScreenBackToTheList() {
		ActivityController<DeviceListActivity> list = deviceList();
		ActivityController<MainActivity> main = open(list.get());
		click(main.get(), R.id.settingRadioButton);
		SettingManager account = new SettingManager(main.get());
		MessageCenter.getInstance(main.get()).cUnbindDevice(BaseActivity.findDeviceByMac(MAC1, null),
				account.getHideUid(), account.getHideToken());
		idle();
		// The unbind answer finishes MainActivity, and once the list screen resumes it shows no
		// devices.
		assertTrue(main.get().isFinishing());
		list.pause().resume();
		idle();
		assertEquals(0, ((ListView) list.get().findViewById(R.id.lv_device_list)).getAdapter().getCount());
	}
}
