/*
 * Robolectric tests of the connection screen, which is started with a scanned "RESULT" code in its
 * intent. Before each test the camera setup is reset with no UID and the device manager service is
 * started on the application. One test lets the bind throw inside setup() and then checks what the
 * screen left behind, including the delayed time-out. The other feeds a malformed code and expects
 * an error toast and a closing screen.
 */
package com.company.pg600.ysx_video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.company.pg600.cn.R;
import com.nordavik.Library.CameraSetup;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.manager.DeviceManager;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YsxConnectionActivityTest {

	@Before
	public void setUp() throws Exception {
		// Reset runs before initService, so the service starts from whatever reset leaves; the
		// other tests in this package call them in the same order.
		CameraSetup.reset(null);
		DeviceManager.initService(RuntimeEnvironment.getApplication());
	}

	/**
	 * The bind stores the camera's password encrypted with the hidden key (key-jni): the job stops
	 * there, with the wait screen up and the 60 s time-out pending; the camera is never asked.
	 */
	@Test
	public void bindShowsTheWaitScreenAndStopsAtTheHiddenKey() {
		// The UID is registered on the library's Camera so that the later getCount check can show
		// the camera received nothing.
		CameraDevice device = Camera.addDevice("ABCDEFGHIJ0123456789");
		ActivityController<YsxConnectionActivity> controller = Robolectric.buildActivity(
				YsxConnectionActivity.class, new Intent().putExtra("RESULT", "ABCDEFGHIJ0123456789_admin"));
		// setup() runs create, start and resume. The link error thrown inside them is the expected
		// end, so reaching fail() means the bind went past that point.
		try {
			controller.setup();
			fail();
		} catch (UnsatisfiedLinkError expected) {
			assertTrue(expected.getMessage().contains("getIvAES"));
		}
		// The controller still holds the activity after setup threw, so its views and database can
		// be inspected.
		YsxConnectionActivity activity = controller.get();
		ImageView wait = activity.findViewById(R.id.img_wait_connect_progressbar);
		assertTrue(((AnimationDrawable) wait.getDrawable()).isRunning());
		assertEquals(0, device.getCount(944));
		// The throw came before any device row was written, so the database holds nothing for the
		// UID.
		assertFalse(new DeviceInfoDao(activity).queryIsExistForUid("ABCDEFGHIJ0123456789"));

		// Idling the main looper's clock for the whole minute runs the delayed time-out task;
		// without it neither the toast nor finishing would happen yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(activity.getString(R.string.add_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void codeWithoutOnePasswordPartIsRefusedAndGoesBack() {
		// After the UID this code has two underscore parts, a and b. The screen rejects it during
		// setup, before any bind.
		YsxConnectionActivity activity = Robolectric.buildActivity(YsxConnectionActivity.class,
				new Intent().putExtra("RESULT", "ABCDEFGHIJ0123456789_a_b")).setup().get();
		assertEquals(activity.getString(R.string.scan_code_err), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
