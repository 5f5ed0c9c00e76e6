/*
 * Walks the forgotten-password flow from the Wi-Fi login. Asking for a code makes StandInCloud
 * record one for the account. A wrong code is refused with the cloud's error toast and the screen
 * stays open, while the right one sets the new password and finishes the screen. Logging in with
 * the new password then reaches DeviceListActivity.
 */
package com.company.pg600.ui.login;

import static com.company.pg600.ui.WifiStart.idle;
import static com.company.pg600.ui.WifiStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.company.pg600.cn.R;
import com.company.pg600.ui.DeviceListActivity;
import com.company.pg600.ui.WifiStart;
import com.gizwits.gizwifisdk.api.StandInCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GosForgetPasswordActivityTest {

	@Test
	public void setsANewPasswordWithTheCodeSent() {
		LoginActivityWIFI login = WifiStart.login();
		StandInCloud.addAccount("a@b.com", "123456");
		GosForgetPasswordActivity forget = (GosForgetPasswordActivity) WifiStart.next(login.findViewById(R.id.forgetPwdTv));
		type(forget, R.id.forgetUserEt, "a@b.com");
		forget.findViewById(R.id.forgetGetCodeBt).performClick();
		idle();
		// sentCode reads the code the cloud recorded for the account; null would mean none was
		// sent.
		String code = StandInCloud.sentCode("a@b.com");
		assertNotNull(code);
		assertEquals(forget.getString(R.string.msg_done), ShadowToast.getTextOfLatestToast());
		// A wrong code is refused and the screen stays.
		type(forget, R.id.forgetCodeEt, code.equals("000000") ? "111111" : "000000");
		type(forget, R.id.forgetPwdEt, "abcdef");
		forget.findViewById(R.id.forgetResetBt).performClick();
		idle();
		// The refusal shows cloud_error_other filled in with the error code's name.
		assertEquals(forget.getString(R.string.cloud_error_other, "GIZ_OPENAPI_CODE_INVALID"),
				ShadowToast.getTextOfLatestToast());
		assertFalse(forget.isFinishing());
		type(forget, R.id.forgetCodeEt, code);
		forget.findViewById(R.id.forgetResetBt).performClick();
		idle();
		assertEquals(forget.getString(R.string.modify_password_successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(forget.isFinishing());
		// Returns to the login screen that the forget screen covered, before typing into it.
		WifiStart.back();
		type(login, R.id.login_username_et, "a@b.com");
		type(login, R.id.login_userpwd_et, "abcdef");
		assertTrue(WifiStart.next(login.findViewById(R.id.loginBt)) instanceof DeviceListActivity);
	}
}
