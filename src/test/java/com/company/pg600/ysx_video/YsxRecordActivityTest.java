/*
 * Robolectric tests of the recordings screen. file() writes a small PNG under MyApp.path, and
 * YsxVideoListActivityTest reuses it. Each test marks external storage as mounted, resets the
 * camera setup and stores a camera with DeviceInfoDao before DeviceManager.initService. It then
 * lays out files, opens the screen and waits for its list adapter to fill, since the loading
 * happens in the background. The first test checks which files are listed, kept and deleted. The
 * second opens the screen a second time and checks its loading dialog and row buttons.
 */
package com.company.pg600.ysx_video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.nordavik.Library.CameraSetup;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.manager.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class YsxRecordActivityTest {

	private static final String UID = "ABCDEFGHIJ0123456789";

	/** A small picture file at MyApp.path + name. */
	static File file(String name) throws Exception {
		// Whatever the name's ending, the file's content is always PNG data. Its parent folders
		// are made first, so nested Record/UID paths can be written.
		File file = new File(MyApp.path + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void listsTheCamerasRecordingsAndDeletesStrayFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CameraSetup.reset(null);
		// The camera row is added before initService, the same order YsxScanActivityTest uses for
		// a stored camera.
		new DeviceInfoDao(RuntimeEnvironment.getApplication()).add(YsxVideoListActivityTest.camera("Hall", UID, 1));
		DeviceManager.initService(RuntimeEnvironment.getApplication());
		// The .mp4 and the .thumb share the UID_number stem. The snapshot sits in another folder,
		// and the stray file has no UID_ prefix.
		File mp4 = file("Record/" + UID + "/" + UID + "_1700000000000.mp4");
		File thumb = file("Record/" + UID + "/" + UID + "_1700000000000.thumb");
		File snapshot = file("Snapshot/" + UID + "/" + UID + "_1700000001000.jpeg");
		File stray = file("Record/" + UID + "/notes.txt");

		YsxRecordActivity activity = Robolectric.buildActivity(YsxRecordActivity.class,
				new Intent().putExtra("INDEX", 0).putExtra("uid", UID)).setup().get();
		ListView list = activity.findViewById(R.id.lv_devices);
		// The list loads asynchronously, so the test polls until the adapter has at least one row.
		CameraSetup.waitFor("recordings", 2, () -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		// There is one row for the recording, and its item is the thumb's path, not the mp4's. The
		// snapshot is not listed.
		assertEquals(thumb.getPath(), list.getAdapter().getItem(0));
		// populateItems makes the ListView build its row views, so that getChildCount counts them.
		shadowOf(list).populateItems();
		assertEquals(1, list.getChildCount());
		assertTrue(mp4.exists() && thumb.exists() && snapshot.exists());
		// Loading deleted the file that fits no recording name and left the matching files alone.
		assertFalse(stray.exists());
	}

	@Test
	public void opensAgainAfterTheFirstScreenIsGoneAndItsRowButtonsDoNotCrash() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CameraSetup.reset(null);
		new DeviceInfoDao(RuntimeEnvironment.getApplication()).add(YsxVideoListActivityTest.camera("Hall", UID, 1));
		DeviceManager.initService(RuntimeEnvironment.getApplication());
		file("Record/" + UID + "/" + UID + "_1700000000000.mp4");
		file("Record/" + UID + "/" + UID + "_1700000000000.thumb");
		Intent intent = new Intent().putExtra("INDEX", 0).putExtra("uid", UID);

		// The first screen loads fully and is destroyed before the second one opens with the same
		// intent.
		ActivityController<YsxRecordActivity> first = Robolectric.buildActivity(YsxRecordActivity.class, intent).setup();
		ListView firstList = first.get().findViewById(R.id.lv_devices);
		CameraSetup.waitFor("recordings", 2, () -> firstList.getAdapter().getCount() > 0);
		first.pause().stop().destroy();

		YsxRecordActivity activity = Robolectric.buildActivity(YsxRecordActivity.class, intent).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The latest dialog's context wraps the second activity, so the loading dialog belongs to
		// the new screen and not to the destroyed one.
		assertSame(activity, ((ContextWrapper) loading.getContext()).getBaseContext());
		ListView list = activity.findViewById(R.id.lv_devices);
		CameraSetup.waitFor("recordings", 2, () -> list.getAdapter().getCount() > 0);
		assertFalse(loading.isShowing());
		shadowOf(list).populateItems();
		// On the reopened screen, play starts no activity for this row and delete opens a dialog.
		// Neither click throws.
		list.getChildAt(0).findViewById(R.id.btn_play).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
