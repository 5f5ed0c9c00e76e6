package com.company.pg600.ui.login;

import static com.company.pg600.ui.WifiStart.idle;
import static com.company.pg600.ui.WifiStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.sdk.KeyStoreStandIn;
import com.company.pg600.ui.DeviceListActivity;
import com.company.pg600.ui.WifiStart;
import com.gizwits.gizwifisdk.api.StandInCloud;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityWIFITest {
	private LoginActivityWIFI login;

	@Before
	public void setUp() {
		// Installed before the login screen is built, so the provider is already in place when
		// that screen starts.
		KeyStoreStandIn.install();
		login = WifiStart.login();
		StandInCloud.addAccount("a@b.com", "123456");
	}

	private Activity logIn(String user, String password) {
		type(login, R.id.login_username_et, user);
		type(login, R.id.login_userpwd_et, password);
		return WifiStart.next(login.findViewById(R.id.loginBt));
	}

	@Test
	public void logsInAndOpensTheDeviceList() {
		((CheckBox) login.findViewById(R.id.rememberPwdCb)).setChecked(true);
		assertTrue(logIn("a@b.com", "123456") instanceof DeviceListActivity);
		// A successful login also finishes the login screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void aFailedPushBindingStillOpensTheDeviceList() {
		type(login, R.id.login_username_et, "a@b.com");
		type(login, R.id.login_userpwd_et, "123456");
		// Calls the binding callback directly with an error; the fixed toast shows and the device
		// list still starts.
		login.didChannelIDBind(GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID);
		assertEquals("绑定推送失败", ShadowToast.getTextOfLatestToast());
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void checksTheInputAndTellsTheCloudsRefusal() {
		// Each case is user, password and expected toast: empty user, empty password, a
		// five-character password, and a wrong password refused by the cloud; none of them starts
		// a screen.
		String[][] cases = { { "", "123456", login.getString(R.string.please_input_username) },
				{ "a@b.com", "", login.getString(R.string.input_new_password) },
				{ "a@b.com", "12345", login.getString(R.string.passwork_lenth_err) },
				{ "a@b.com", "654321", login.getString(R.string.cloud_error_password) } };
		for (String[] c : cases) {
			assertNull(logIn(c[0], c[1]));
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// Over-long input is cut, with its message.
		type(login, R.id.login_username_et, "u".repeat(29));
		// Typing 29 characters into the user field shows username_lage, and 21 in the password
		// field shows passwork_num_lage.
		assertEquals(login.getString(R.string.username_lage), ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_userpwd_et, "p".repeat(21));
		assertEquals(login.getString(R.string.passwork_num_lage), ShadowToast.getTextOfLatestToast());
		// The fields are cut to 28 and 20 characters, one short of what was typed, 48 in all.
		assertEquals(28 + 20, ((TextView) login.findViewById(R.id.login_username_et)).length()
				+ ((TextView) login.findViewById(R.id.login_userpwd_et)).length());
	}

	@Test
	public void remembersThePasswordAndLogsInAutomatically() {
		((CheckBox) login.findViewById(R.id.rememberPwdCb)).setChecked(true);
		((CheckBox) login.findViewById(R.id.autoLoginCb)).setChecked(true);
		logIn("a@b.com", "123456");
		// Kept, but nowhere as plain text.
		for (String file : new String[] { "set", "setting_manager" }) {
			// Neither the set file nor setting_manager holds 123456 as a value.
			assertFalse(login.getSharedPreferences(file, 0).getAll().containsValue("123456"));
		}
		// A fresh login screen fills in the remembered password.
		LoginActivityWIFI again = (LoginActivityWIFI) WifiStart.start(new Intent(login, LoginActivityWIFI.class));
		assertEquals("123456", ((TextView) again.findViewById(R.id.login_userpwd_et)).getText().toString());
		// After one second of looper time, the automatic login has started the device list.
		shadowOf(again.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// Back stops the automatic login of the next visit.
		again = (LoginActivityWIFI) WifiStart.start(new Intent(login, LoginActivityWIFI.class));
		// After Back on the second visit, two seconds pass with nothing started, and autoLoginCb
		// is left unchecked.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(again.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(again).getNextStartedActivity());
		assertFalse(((CheckBox) again.findViewById(R.id.autoLoginCb)).isChecked());
	}

	@Test
	public void theServerToggleMovesToTheOtherCloudAndIsKept() {
		TextView server = (TextView) login.findViewById(R.id.serveradress);
		// One tap on serveradress switches its text to server_usa.
		server.performClick();
		idle();
		assertEquals(login.getString(R.string.server_usa), server.getText().toString());
		// The China account is unknown on the USA cloud.
		assertNull(logIn("a@b.com", "123456"));
		assertEquals(login.getString(R.string.cloud_error_no_user), ShadowToast.getTextOfLatestToast());
		StandInCloud.addAccount("us@b.com", "123456");
		// The chooser, opened again, starts the SDK on the saved server.
		login = (LoginActivityWIFI) WifiStart.next(WifiStart.chooser().findViewById(R.id.device_view2));
		// The server choice survives reopening the chooser: the new login screen shows server_usa.
		assertEquals(login.getString(R.string.server_usa),
				((TextView) login.findViewById(R.id.serveradress)).getText().toString());
		assertTrue(logIn("us@b.com", "123456") instanceof DeviceListActivity);
	}
}
