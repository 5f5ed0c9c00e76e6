/*
 * Checks how settings screens react to SMS replies fed in through GsmHost.sms, after setUp
 * registers host 5551234. The delay test builds DelayedAct_gsm with a setOptions extra and sends
 * replies from another number and from the host. It pauses the controller to show that a reply
 * arriving then is not applied. The phone tests fill CallNumberAct_gsm from a PHONE reply and read
 * what OK sends through GsmHost.lastSms.
 */
package com.lanmenix.g100.secondary.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.lanmenix.g100.GsmHost;
import com.lanmenix.g100.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's reply SMS, read while the settings screens are open. */
@RunWith(RobolectricTestRunner.class)
public class HostReplyTest {

	@Before
	public void setUp() {
		GsmHost.setUp("Home", "5551234");
	}

	@Test
	public void delayReplyFromTheHostMovesTheWheel() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DelayedAct_gsm.class).putExtra("setOptions", 1);
		ActivityController<DelayedAct_gsm> controller = Robolectric.buildActivity(DelayedAct_gsm.class, intent).setup();
		DelayedAct_gsm delay = controller.get();
		WheelView wheel = delay.findViewById(R.id.wheelview1);
		GsmHost.sms("5550000", 1, "DELAY set:\nExit delay:90s", 1000);
		// The wheel stays at its start position 0 because the sender is not the registered host.
		assertEquals("another sender's SMS is not read", 0, wheel.getSelectedItemPosition());
		GsmHost.sms("5551234", 1, "DELAY set:\nExit delay:30s", 2000);
		// The wheel position equals the seconds in the reply, so Exit delay:30s selects item 30.
		assertEquals(30, wheel.getSelectedItemPosition());
		assertEquals("30" + delay.getString(R.string.milles),
				((TextView) delay.findViewById(R.id.scond_two_wheel_txt1)).getText().toString());
		controller.pause();
		GsmHost.sms("5551234", 1, "DELAY set:\nExit delay:60s", 3000);
		assertEquals("not read once the screen is left", 30, wheel.getSelectedItemPosition());
		controller.resume();
		delay.findViewById(R.id.ok).performClick();
		// OK sends the value from the reply read while resumed, not the 60 sent during the pause.
		assertEquals("5551234: *6666*3230*", GsmHost.lastSms());
	}

	@Test
	public void phoneReplyFillsTheSlotsAndOkSendsItsFlags() {
		CallNumberAct_gsm phones = Robolectric.buildActivity(CallNumberAct_gsm.class).setup().get();
		// Each line gives a slot, its number and three flags; slots 3 and 4 have empty numbers.
		GsmHost.sms("5551234", 1, "PHONE set:\n1:111,1,0,0\n2:222,0,1,1\n3:,0,0,0\n4:,0,0,0\n5:555,1,1,0", 1000);
		assertEquals("222", ((EditText) phones.findViewById(R.id.scond_ed2)).getText().toString());
		phones.findViewById(R.id.ok).performClick();
		// Traced from the reply: slot 1 becomes 5, 1, 111 and flags 1,0. Empty slots 3 and 4 are
		// left out, and only the first two flags of each slot are sent.
		assertEquals("5551234: *6666*51111,1,0*52222,0,1*55555,1,1*", GsmHost.lastSms());
	}

	@Test
	public void noNumbersSendNothing() {
		CallNumberAct_gsm phones = Robolectric.buildActivity(CallNumberAct_gsm.class).setup().get();
		// With no number entered, slot 1's phone icon starts disabled.
		assertEquals(R.drawable.setphone_phone_disable,
				shadowOf(((ImageView) phones.findViewById(R.id.scond_iv_phone1)).getDrawable()).getCreatedFromResId());
		phones.findViewById(R.id.scond_iv_phone1).performClick();
		phones.findViewById(R.id.ok).performClick();
		// Clicking the disabled icon and then OK sends no SMS, yet the screen still finishes.
		assertNull(GsmHost.lastSms());
		assertTrue(phones.isFinishing());
	}
}
