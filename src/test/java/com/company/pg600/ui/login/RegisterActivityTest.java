package com.company.pg600.ui.login;

import static com.company.pg600.ui.WifiStart.idle;
import static com.company.pg600.ui.WifiStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.company.pg600.cn.R;
import com.company.pg600.sdk.MessageCenter;
import com.company.pg600.ui.DeviceListActivity;
import com.company.pg600.ui.WifiStart;
import com.gizwits.gizwifisdk.api.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private LoginActivityWIFI login;
	private RegisterActivity register;

	@Before
	public void setUp() {
		login = WifiStart.login();
		register = (RegisterActivity) WifiStart.next(login.findViewById(R.id.registerUserTv));
	}

	/**
	 * Fills the three fields, taps register and idles so the cloud's answer is handled before the
	 * caller asserts.
	 */
	private void register(String user, String password, String confirm) {
		type(register, R.id.userEt, user);
		type(register, R.id.pwdEt, password);
		type(register, R.id.pwdconfirmEt, confirm);
		register.findViewById(R.id.registerBt).performClick();
		idle();
	}

	@Test
	public void registersAndReturnsToLogin() {
		register("new@b.com", "123456", "123456");
		assertEquals(View.VISIBLE, register.findViewById(R.id.registerSuccessTv).getVisibility());
		Button button = (Button) register.findViewById(R.id.registerBt);
		// After a success the register button becomes a return-to-login button, and tapping it
		// finishes the screen.
		assertEquals(register.getString(R.string.return_login_page_string), button.getText().toString());
		button.performClick();
		assertTrue(register.isFinishing());
		WifiStart.back();
		type(login, R.id.login_username_et, "new@b.com");
		type(login, R.id.login_userpwd_et, "123456");
		assertTrue(WifiStart.next(login.findViewById(R.id.loginBt)) instanceof DeviceListActivity);
	}

	/** A phone user registers with the code sent to the phone, then logs in with the password. */
	@Test
	public void registersAPhoneUserWithTheSentCode() {
		MessageCenter center = MessageCenter.getInstance(register);
		center.cRequestSendPhoneSMSCode("", "13800138000", "", "");
		idle();
		center.cRegisterPhoneUser("13800138000", StandInCloud.sentCode("13800138000"), "654321");
		idle();
		assertEquals(View.VISIBLE, register.findViewById(R.id.registerSuccessTv).getVisibility());
		register.findViewById(R.id.registerBt).performClick();
		WifiStart.back();
		type(login, R.id.login_username_et, "13800138000");
		type(login, R.id.login_userpwd_et, "654321");
		assertTrue(WifiStart.next(login.findViewById(R.id.loginBt)) instanceof DeviceListActivity);
	}

	@Test
	public void refusesBadInputAndATakenName() {
		StandInCloud.addAccount("a@b.com", "123456");
		// Each row holds user, password, confirmation and the expected toast. The last row reuses
		// the account added above, so the cloud refuses it and the toast shows the cloud's error
		// name.
		String[][] cases = { { "", "123456", "123456", register.getString(R.string.email_address) },
				{ "a@b.com", "", "", register.getString(R.string.password_null) },
				{ "a.b.com", "123456", "123456", register.getString(R.string.user_format_err) },
				{ "c@b.com", "123456", "123457", register.getString(R.string.password_not_same) },
				{ "c@b.com", "12345", "12345", register.getString(R.string.password_lenth) },
				{ "a@b.com", "123456", "123456", "GIZ_OPENAPI_USERNAME_UNAVALIABLE" } };
		for (String[] c : cases) {
			register(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, register.findViewById(R.id.registerSuccessTv).getVisibility());
		}
		// Typing 21 characters into the password field shows a toast, and the field keeps only 20
		// of them.
		type(register, R.id.pwdEt, "p".repeat(21));
		assertEquals(register.getString(R.string.passwork_num_lage), ShadowToast.getTextOfLatestToast());
		assertEquals(20, ((android.widget.TextView) register.findViewById(R.id.pwdEt)).length());
	}
}
