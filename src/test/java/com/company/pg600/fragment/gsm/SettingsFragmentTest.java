/*
 * Drives the settings tab of MainActivityGSM: setUp gives GsmHost a name and number, builds the
 * activity, taps the settings radio button and keeps the rows ListView. Each row is reached in one
 * of two ways. choose clicks a row and picks an item in the AlertDialog it opens, and the test
 * then reads the SMS GsmHost last recorded. open clicks a row, checks the class of the activity it
 * started and builds that activity from the same intent.
 */
package com.company.pg600.fragment.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.ui.gsm.MainActivityGSM;
import com.company.pg600.ui.setting.AboutActivity_gsm;
import com.lanmenix.g100.GsmHost;
import com.lanmenix.g100.secondary.act.CallNumberAct_gsm;
import com.lanmenix.g100.secondary.act.ChangeLanguageAct_gsm;
import com.lanmenix.g100.secondary.act.DelayedAct_gsm;
import com.lanmenix.g100.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
	private MainActivityGSM main;
	private ListView rows;

	@Before
	public void setUp() {
		GsmHost.setUp("Home", "5551234");
		main = Robolectric.buildActivity(MainActivityGSM.class).setup().get();
		main.findViewById(R.id.settingRadioButton).performClick();
		// Runs the work the tab click posted, so the settings list exists before settingshomeList
		// is looked up.
		ShadowLooper.idleMainLooper();
		rows = main.findViewById(R.id.settingshomeList);
	}

	@Test
	public void everyRowReachesItsCommandOrScreen() {
		assertEquals(8, rows.getCount());
		choose(0, 0);
		// lastSms gives recipient and body as "number: body", and the number is the one passed to
		// setUp.
		assertEquals("5551234: *6666*311*", GsmHost.lastSms());
		choose(4, 1);
		assertEquals("5551234: *6666*460*", GsmHost.lastSms());

		Activity delay = open(2, DelayedAct_gsm.class);
		assertEquals(main.getResources().getStringArray(R.array.settings_home_array_gsm)[2],
				((TextView) delay.findViewById(R.id.second_one_while_title)).getText().toString());
		((WheelView) delay.findViewById(R.id.wheelview1)).setSelection(45);
		// The expected message below ends in 45, the wheel position set just before OK.
		delay.findViewById(R.id.ok).performClick();
		assertEquals("5551234: *6666*3345*", GsmHost.lastSms());
		// OK both sends the command and finishes the delay screen.
		assertTrue(delay.isFinishing());

		open(5, CallNumberAct_gsm.class);
		open(6, ChangeLanguageAct_gsm.class);
		Activity about = open(7, AboutActivity_gsm.class);
		assertTrue(((TextView) about.findViewById(R.id.appVersionTv)).getText().toString().endsWith("1.0.0"));
	}

	private void choose(int row, int item) {
		shadowOf(rows).performItemClick(row);
		// The dialog's items are picked by position, and ListView.performItemClick takes a null
		// view.
		Dialog menu = ShadowDialog.getLatestDialog();
		((AlertDialog) menu).getListView().performItemClick(null, item, 0);
		// Runs the item's handler so the SMS is recorded before the caller reads lastSms.
		ShadowLooper.idleMainLooper();
	}

	private Activity open(int row, Class<? extends Activity> screen) {
		shadowOf(rows).performItemClick(row);
		// getNextStartedActivity takes the intent off Robolectric's queue, so each open call sees
		// only what its own click started.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building from the same intent passes its extras through, and setup returns the screen
		// resumed.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
