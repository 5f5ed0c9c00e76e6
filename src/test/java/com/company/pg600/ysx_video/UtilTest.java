package com.company.pg600.ysx_video;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/** 15 letters and digits (the library's helper, which the camera bind uses): one AES block once encrypted, so it fits the camera's 32-byte field. */
	@Test
	public void createdPasswordsAreFifteenRandomLettersAndDigits() {
		String password = Util.createPassword();
		assertTrue(password, password.matches("[A-Za-z0-9]{15}"));
		// A fixed value would fail here; two random 15-character strings from 62 symbols almost
		// never match.
		assertNotEquals(password, Util.createPassword());
	}
}
