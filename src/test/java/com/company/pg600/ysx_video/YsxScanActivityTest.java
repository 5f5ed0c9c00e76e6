/*
 * Robolectric tests of the QR scan screen. A picture handed to QRCodeView.setCameraPicture takes
 * the place of a camera frame. show() draws a 200 by 200 QR code of the text into a cache file.
 * scan() then opens the screen with FLAG set to the owner flag and idles long enough for a frame
 * to be decoded, and tearDown clears the picture. Owner codes lead to YsxConnectionActivity with
 * the text as RESULT; guest codes, where FLAG is false, are added by the scan screen itself.
 */
package com.company.pg600.ysx_video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.company.pg600.cn.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nordavik.Library.CameraSetup;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.manager.DeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.bingoogolapple.qrcode.core.QRCodeView;

@RunWith(RobolectricTestRunner.class)
public class YsxScanActivityTest {

	/** Shows the scanner's "camera" a QR code of the text, starts the scan screen and lets one frame pass. */
	static YsxScanActivity scan(String text, boolean owner) throws Exception {
		show(text);
		YsxScanActivity activity = Robolectric.buildActivity(YsxScanActivity.class,
				new Intent().putExtra("FLAG", owner)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return activity;
	}

	static void show(String text) throws Exception {
		// The text is encoded at the bitmap's exact size, so every pixel maps to one matrix cell.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A later call replaces the picture while the screen is running.
		// malformedCodeShowsItsErrorAndScansOn relies on this to show a second code.
		QRCodeView.setCameraPicture(file.getPath());
	}

	@After
	public void tearDown() {
		// The picture is reset to null so that no later test sees it.
		QRCodeView.setCameraPicture(null);
	}

	/** An owner code whose length (28) is a multiple of 4 is still not taken for a shared (Base64) code. */
	@Test
	public void ownerCodeOpensTheConnectionScreen() throws Exception {
		// A 20-character UID, an underscore and a 7-character password give 20 + 1 + 7 = 28
		// characters.
		YsxScanActivity activity = scan("ABCDEFGHIJ0123456789_pass123", true);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(YsxConnectionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ABCDEFGHIJ0123456789_pass123", next.getStringExtra("RESULT"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void malformedCodeShowsItsErrorAndScansOn() throws Exception {
		// The UID part has only 10 characters. The screen toasts a format error, starts nothing
		// and keeps scanning, so the valid code shown next is taken.
		YsxScanActivity activity = scan("ABCDEFGHIJ_admin", true);
		assertEquals(activity.getString(R.string.cam_dev_format_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		show("ABCDEFGHIJ0123456789_admin");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(YsxConnectionActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guestCodeOfAStoredCameraAddsNothingAndSaysSo() throws Exception {
		// A camera with the same UID is stored first. The guest scan then toasts success, yet the
		// database and the manager each still hold exactly one device.
		CameraSetup.reset(null);
		DeviceInfoDao dao = new DeviceInfoDao(RuntimeEnvironment.getApplication());
		dao.add(YsxVideoListActivityTest.camera("Hall", "ABCDEFGHIJ0123456789", 1));
		DeviceManager.initService(RuntimeEnvironment.getApplication());
		YsxScanActivity activity = scan("ABCDEFGHIJ0123456789_guest1", false);
		assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, dao.queryAll().size());
		assertEquals(1, DeviceManager.getDeviceManager().getDevices().size());
	}

	/** The guest's camera is added with its password encrypted by the hidden key (key-jni): the job stops there. */
	@Test
	public void guestCodeStopsAtTheHiddenKey() throws Exception {
		// No camera is stored this time, so the guest code goes on to be added, and the error
		// propagates out of scan() itself.
		CameraSetup.reset(null);
		DeviceManager.initService(RuntimeEnvironment.getApplication());
		try {
			scan("ABCDEFGHIJ0123456789_guest1", false);
			fail();
		} catch (UnsatisfiedLinkError expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("getIvAES"));
		}
	}
}
