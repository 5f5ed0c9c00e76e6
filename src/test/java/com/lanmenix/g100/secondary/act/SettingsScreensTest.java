/*
 * Opens each screen reached from the settings list through the settings helper, given a row index
 * and the expected activity class. It checks what the screen shows and what its OK button writes
 * to the host's data points, read back through host().get. icon reads the resource id a screen's
 * ImageView drawable was created from. click performs a click and then runs idle, so the screen's
 * posted work finishes before the next assertion. Two tests keep one main screen from open, so a
 * second visit to the same row reads what the first visit wrote.
 */
package com.lanmenix.g100.secondary.act;

import static com.company.pg600.ui.WifiStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.ui.JingmingDetail;
import com.company.pg600.ui.MainActivity;
import com.company.pg600.utils.CustomZoneName;
import com.lanmenix.g100.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings rows' screens, each opened from the settings list of the host's main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private static int icon(Activity screen, int id) {
		// A switch's state is read as which of two icon resources is showing.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	@Test
	public void functionSwitchesShowAndWriteTheHostPoints() {
		FuntionActivity screen = settings(2, FuntionActivity.class).get();
		assertEquals(R.drawable.slip_check_on, icon(screen, R.id.iv_arm_notice));
		assertEquals(R.drawable.slip_check_on, icon(screen, R.id.iv_alarm_notice));
		assertEquals(R.drawable.slip_check_off, icon(screen, R.id.iv_message_notice));
		click(screen, R.id.iv_arm_notice);
		click(screen, R.id.iv_message_notice);
		click(screen, R.id.ok);
		// Toggling the arm notice (on) and the message notice (off) writes SetArmVoice 0 and
		// SetArmSms 1; the untouched alarm notice stays 1.
		assertEquals(0, host().get("SetArmVoice"));
		assertEquals(1, host().get("SetAlarmVoice"));
		assertEquals(1, host().get("SetArmSms"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void sirenDetailShowsAndWritesTheSiren() {
		JingmingDetail screen = settings(3, JingmingDetail.class).get();
		assertEquals(R.drawable.slip_check_off, icon(screen, R.id.iv_siren));
		click(screen, R.id.iv_siren);
		click(screen, R.id.ok);
		// The siren starts off and one click turns it on, so Alarm_led_ONOFF becomes 1.
		assertEquals(1, host().get("Alarm_led_ONOFF"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void alarmNumbersAreWrittenWithTheirFlagsAndReadBack() {
		MainActivity main = open();
		CallNumberAct screen = settings(main, 4, CallNumberAct.class).get();
		((EditText) screen.findViewById(R.id.scond_ed1)).setText("13800138000");
		((EditText) screen.findViewById(R.id.scond_ed2)).setText("12345678901234567890");
		click(screen, R.id.scond_iv_phone1);
		click(screen, R.id.scond_iv_email1);
		((EditText) screen.findViewById(R.id.scond_ed5)).setText("555");
		click(screen, R.id.scond_iv_delete5);
		click(screen, R.id.ok);
		assertTrue(screen.isFinishing());
		// Each slot has its own data point, SetPhone1 to SetPhone5; both expected values are 40
		// characters long, padded with zeros, and compared whole.
		assertEquals("033133383030313338303030" + "0000000000000000", host().get("SetPhone1"));
		assertEquals("04353535" + "00000000000000000000000000000000", host().get("SetPhone5"));

		// A second visit from the same main screen reloads every field from the data points
		// written above.
		screen = settings(main, 4, CallNumberAct.class).get();
		assertEquals("13800138000", ((EditText) screen.findViewById(R.id.scond_ed1)).getText().toString());
		// The 20 digits typed into slot 2 come back as 19, so the stored number keeps at most 19
		// digits.
		assertEquals("1234567890123456789", ((EditText) screen.findViewById(R.id.scond_ed2)).getText().toString());
		assertEquals(R.drawable.setphone_phone, icon(screen, R.id.scond_iv_phone1));
		assertEquals(R.drawable.setphone_message, icon(screen, R.id.scond_iv_email1));
		assertEquals(R.drawable.setphone_delete_disable, icon(screen, R.id.scond_iv_delete1));
		assertEquals("555", ((EditText) screen.findViewById(R.id.scond_ed5)).getText().toString());
		// Slot 5 keeps 555 after its delete icon was clicked, and its delete icon shows enabled,
		// while empty-looking slot 1's shows disabled.
		assertEquals(R.drawable.setphone_delete, icon(screen, R.id.scond_iv_delete5));
	}

	@Test
	public void entryDelayWheelShowsAndWritesTheDelay() {
		DelayedAct screen = settings(5, DelayedAct.class).get();
		WheelView wheel = (WheelView) screen.findViewById(R.id.wheelview1);
		// The wheel opens at 30, the entry delay the host already holds; selecting 45 writes
		// SetEntryDelay 45.
		assertEquals(30, wheel.getSelectedItemPosition());
		wheel.setSelection(45);
		click(screen, R.id.ok);
		assertEquals(45, host().get("SetEntryDelay"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void languageIsPreselectedAndWritten() {
		ChangeLanguageAct screen = settings(6, ChangeLanguageAct.class).get();
		// English is checked on opening; choosing French writes LanguageSet 2.
		assertTrue(((RadioButton) screen.findViewById(R.id.scond_txt_language_en)).isChecked());
		click(screen, R.id.scond_txt_language_fr);
		click(screen, R.id.ok);
		assertEquals(2, host().get("LanguageSet"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void zoneNamesAreKeptPerHost() {
		MainActivity main = open();
		CustomZoneActivity screen = settings(main, 7, CustomZoneActivity.class).get();
		ListView zones = (ListView) screen.findViewById(R.id.customZoneListView);
		// Clicking zone row 2 opens a dialog whose zoneName field and positive button rename that
		// zone.
		zones.performItemClick(null, 2, 2);
		((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.zoneName)).setText("Garage");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		CustomZoneName.mylist.clear(); // as after a restart
		// The name has to come back from storage, since the in-memory list was emptied.
		screen = settings(main, 7, CustomZoneActivity.class).get();
		assertEquals("Garage", ((TextView) row(screen, R.id.customZoneListView, 2).findViewById(R.id.zoneName)).getText().toString());
		// Loading names for the other host, MAC2, leaves zone 2 empty, so names are kept per host.
		new CustomZoneName(screen).initCZName(MAC2);
		assertEquals("", CustomZoneName.mylist.get(2).get("zoneName"));
	}
}
