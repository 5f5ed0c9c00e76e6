package com.company.pg600.ysx_video;

import static org.junit.Assert.*;

import com.nordavik.Library.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/** 15 letters and digits: one AES block once encrypted, so it fits the camera's 32-byte field. */
	@Test
	public void createdPasswordsAreFifteenRandomLettersAndDigits() {
		String password = Util.createPassword();
		assertTrue(password, password.matches("[A-Za-z0-9]{15}"));
		assertNotEquals(password, Util.createPassword());
		// The camera bind's own copy of the helper (DeviceManager) makes them the same way.
		assertTrue(Utils.createPassword().matches("[A-Za-z0-9]{15}"));
	}
}
