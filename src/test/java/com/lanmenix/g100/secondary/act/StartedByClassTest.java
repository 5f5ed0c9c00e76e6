/*
 * Starts screens directly by class. start builds and fully sets up an activity with a default
 * intent, and buildActivity is used where an extra is needed. The password test logs into the
 * cloud through GizWifiSDK and stores the token and current password in SettingManager. It then
 * drives ChangePwdAct twice to check success and refusal. The other tests check field length caps,
 * the arm and disarm time SMS, and how AddHostActivity saves a host under its type.
 */
package com.lanmenix.g100.secondary.act;

import static com.company.pg600.ui.WifiStart.idle;
import static com.company.pg600.ui.WifiStart.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.sdk.KeyStoreStandIn;
import com.company.pg600.sdk.SettingManager;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.StandInCloud;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.lanmenix.g100.GsmHost;
import com.lanmenix.g100.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing in the app starts, started by their class with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class StartedByClassTest {

	/**
	 * Uses the default intent, so screens that read extras see none.
	 */
	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	@Test
	public void changePasswordChangesTheCloudAccountsPassword() {
		KeyStoreStandIn.install();
		StandInCloud.reset();
		StandInCloud.addAccount("a@b.com", "123456");
		// A one-element array lets the anonymous listener hand the token back to the test.
		final String[] token = new String[1];
		GizWifiSDK.sharedInstance().setListener(new GizWifiSDKListener() {
			@Override
			public void didUserLogin(GizWifiErrorCode result, String uid, String newToken) {
				token[0] = newToken;
			}
		});
		GizWifiSDK.sharedInstance().userLogin("a@b.com", "123456");
		// idle lets the login answer reach the listener before token[0] is read.
		idle();
		Context context = RuntimeEnvironment.getApplication();
		SettingManager account = new SettingManager(context);
		account.setToken(token[0]);
		// The screen works from the token and the stored old password set here.
		account.setPassword("123456");

		ChangePwdAct screen = start(ChangePwdAct.class);
		type(screen, R.id.scond_ed1, "654321");
		screen.findViewById(R.id.ok).performClick();
		idle();
		assertEquals(screen.getString(R.string.modify_password_successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// Success also replaces the stored password with the new one.
		assertEquals("654321", account.getPassword());

		// the old password no longer fits: the cloud refuses and the screen stays
		account.setPassword("123456");
		screen = start(ChangePwdAct.class);
		type(screen, R.id.scond_ed1, "abcdefg");
		screen.findViewById(R.id.ok).performClick();
		idle();
		assertEquals(screen.getString(R.string.modify_password_failure), ShadowToast.getTextOfLatestToast());
		// On refusal the failure toast shows and the screen stays open.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void nameScreensCapTheirNineFields() {
		Class<?>[] types = { ChangeRFIDNameAct.class, ChangeZoneNameAct.class };
		// Typing 36 characters leaves 19 in the RFID name fields and 30 in the zone name fields;
		// only the first and ninth fields are checked.
		int[] caps = { 19, 30 };
		for (int i = 0; i < 2; i++) {
			Activity screen = start(types[i].asSubclass(Activity.class));
			for (int id : new int[] { R.id.scond_ed1, R.id.scond_ed9 }) {
				type(screen, id, "abcdefghijklmnopqrstuvwxyz0123456789");
				assertEquals(caps[i], ((EditText) screen.findViewById(id)).length());
			}
			screen.findViewById(R.id.cancel).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void wheelsSetTheArmAndDisarmTimesSentToTheHost() {
		GsmHost.setUp("Home", "13800000001");
		DeploymentAndAbandonAct screen = start(DeploymentAndAbandonAct.class);
		WheelView hours = (WheelView) screen.findViewById(R.id.wheelview1);
		hours.setSelection(8);
		((WheelView) screen.findViewById(R.id.wheelview2)).setSelection(30);
		// After tapping the second time, setting only the hour gives 22:00 for it, while the first
		// time keeps 08:30.
		screen.findViewById(R.id.scond_txt2).performClick();
		hours.setSelection(22);
		assertEquals("08:30", ((TextView) screen.findViewById(R.id.scond_txt1)).getText().toString());
		assertEquals("22:00", ((TextView) screen.findViewById(R.id.scond_txt2)).getText().toString());
		screen.findViewById(R.id.ok).performClick();
		// Both times go into one SMS to the number set up above.
		assertEquals("13800000001: Arm time and disarm time:08:30 22:00", GsmHost.lastSms());
	}

	@Test
	public void addHostSavesTheHostUnderItsTypeAndNeedsOne() {
		// Type 2 selects the name2 and num2 keys in the hosts preferences.
		Activity screen = Robolectric.buildActivity(AddHostActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddHostActivity.class).putExtra("type", 2)).setup().get();
		type(screen, R.id.act_add_host_name, "Shop");
		type(screen, R.id.act_add_host_num, "13912345678");
		screen.findViewById(R.id.ok).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("Shop", screen.getSharedPreferences("hosts", Context.MODE_PRIVATE).getString("name2", ""));
		assertEquals("13912345678", screen.getSharedPreferences("hosts", Context.MODE_PRIVATE).getString("num2", ""));

		// Without a type extra the screen finishes at once.
		assertTrue(Robolectric.buildActivity(AddHostActivity.class, new Intent().putExtra("other", 1)).setup().get().isFinishing());
	}
}
