package com.company.pg600.ui.login;

import static com.company.pg600.ui.WifiStart.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.company.pg600.cn.R;
import com.company.pg600.ui.WifiStart;
import com.gizwits.gizwifisdk.api.StandInCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class feedbackActivityTest {

	@Test
	public void sendsTheFeedbackAndClosesAfterEightSeconds() {
		feedbackActivity feedback = (feedbackActivity) WifiStart.next(WifiStart.login().findViewById(R.id.feedbackBtn));
		type(feedback, R.id.feedback_email, "a@b.com");
		type(feedback, R.id.feedback_detail, "The siren is too loud");
		feedback.findViewById(R.id.feedback_send).performClick();
		assertArrayEquals(new String[] { "a@b.com", "The siren is too loud" }, StandInCloud.feedback().get(0));
		// The send is checked with no idle before it, so it is recorded before any queued work
		// runs, while the close waits on the main looper's clock.
		shadowOf(feedback.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertFalse(feedback.isFinishing());
		shadowOf(feedback.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(feedback.isFinishing());
		assertEquals(feedback.getString(R.string.finished), ShadowToast.getTextOfLatestToast());
	}
}
