/*
 * Checks MainActivityGSM's panel, whose host GsmHost sets up before each test with the name Home
 * and the number 5551234. The arm and alarm buttons send SMS commands Home#1 to Home#4 to that
 * number, and the result code given to the SMS's sent intent decides which toast is shown. Other
 * buttons start a call or an SMS view for the number, or show a not-supported dialog. Status JSON
 * posted to MainFragment's handler changes the banner background.
 */
package com.company.pg600.fragment.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.ui.gsm.MainActivityGSM;
import com.lanmenix.g100.GsmHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
	private MainActivityGSM main;

	@Before
	public void setUp() {
		GsmHost.setUp("Home", "5551234");
		main = Robolectric.buildActivity(MainActivityGSM.class).setup().get();
	}

	@Test
	public void panelCommandsGoToTheHostNumber() throws Exception {
		int[] buttons = { R.id.ib_delayed_deployment, R.id.ib_che_fang, R.id.ib_home_arm, R.id.ib_sos };
		// The four buttons, in this order, send commands numbered 1 to 4; for example ib_sos, the
		// fourth, sends "Home#4".
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals("5551234: Home#" + (i + 1), GsmHost.lastSms());
		}
		// Delivering RESULT_OK through the last SMS's sent intent makes the app show the success
		// toast once the looper runs.
		GsmHost.lastSmsParams().getSentIntent().send(main, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(main.getString(R.string.sms_send_success), ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.ib_jinhao).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:5551234", call.getAction() + " " + call.getData());
		main.findViewById(R.id.ib_alert_information).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " smsto:5551234", sms.getAction() + " " + sms.getData());

		main.findViewById(R.id.ib_video).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.does_not_support_the_fuction),
				((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void armUpdatesShowAgainOnceTheAlarmStops() {
		MainFragment panel = (MainFragment) main.getSupportFragmentManager().findFragmentByTag(MainFragment.FRAGMENT_TAG);
		status(panel, "{\"entity0\":{\"sgbj\":228}}");
		status(panel, "{\"entity0\":{\"UserControl\":1}}");
		// sgbj 228 sets the alarm background, and a UserControl update while it is set leaves it
		// unchanged; after sgbj 103 the same update brings back the common GSM background.
		assertEquals("ignored while the alarm is on", R.drawable.main_alert_backgroud, banner());
		status(panel, "{\"entity0\":{\"sgbj\":103}}");
		status(panel, "{\"entity0\":{\"UserControl\":1}}");
		assertEquals(R.drawable.main_common_backgroud_gsm, banner());
	}

	private static void status(MainFragment panel, String json) {
		panel.handler.obtainMessage(MainFragment.UPDATE_UI, json).sendToTarget();
		ShadowLooper.idleMainLooper();
	}

	private int banner() {
		// Reads which drawable resource the banner's background was created from.
		return shadowOf(main.findViewById(R.id.ll_alert_status).getBackground()).getCreatedFromResId();
	}

	@Test
	public void failedSendShowsTheFailToast() throws Exception {
		main.findViewById(R.id.ib_sos).performClick();
		// A generic failure code given to the sent intent leads to the fail toast.
		GsmHost.lastSmsParams().getSentIntent().send(main, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		ShadowLooper.idleMainLooper();
		assertEquals(main.getString(R.string.sms_send_fail), ShadowToast.getTextOfLatestToast());
	}
}
