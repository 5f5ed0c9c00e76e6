/*
 * Robolectric tests of the camera list screen. camera() builds a MyCamera with a fixed user, a
 * fixed password string and the given index, and the recordings and scan tests also use it. The
 * first test stores two cameras, one picture and checks the rows, the play intent's extras,
 * deletion after confirmation with renumbering, and the add button. The second test shows that a
 * file whose name is not a picture leaves the row with the logo.
 */
package com.company.pg600.ysx_video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.company.pg600.cn.R;
import com.nordavik.Library.CameraSetup;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.model.MyCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YsxVideoListActivityTest {

	@Before
	public void setUp() throws Exception {
		CameraSetup.reset(null);
	}

	static MyCamera camera(String name, String uid, int index) {
		// Only the name and the UID vary here; the index is set separately with setDeviceIndex.
		MyCamera c = new MyCamera(name, uid, "admin", "cHdk", 1, 1, 0, 0, 1, 1, 1, 60, "", "", "1", "");
		c.setDeviceIndex(index);
		return c;
	}

	@Test
	public void listsStoredCamerasDeletesAfterConfirmAndOpensBindAndLiveView() throws Exception {
		DeviceInfoDao dao = new DeviceInfoDao(RuntimeEnvironment.getApplication());
		// Hall is stored first but has index 2, and Door has index 1. The play click on row 1
		// below opens Hall, so the rows follow the index.
		dao.add(camera("Hall", "AAAAAAAAAAAAAAAAAAA1", 2));
		dao.add(camera("Door", "AAAAAAAAAAAAAAAAAAA2", 1));
		// There is a single picture for two cameras, so only the first row gets one.
		YsxRecordActivityTest.file("pic/1.png");
		YsxVideoListActivity activity = Robolectric.buildActivity(YsxVideoListActivity.class).setup().get();
		ListView lv = activity.findViewById(R.id.lv_devices);
		shadowOf(lv).populateItems();
		assertEquals(2, lv.getChildCount());
		assertNotNull(((ImageView) lv.getChildAt(0).findViewById(R.id.iv_Pic)).getDrawable());
		// More cameras than pictures: the second row shows the logo.
		assertNull(((ImageView) lv.getChildAt(1).findViewById(R.id.iv_Pic)).getDrawable());
		assertNotNull(lv.getChildAt(1).findViewById(R.id.iv_Pic).getBackground());

		lv.getChildAt(1).findViewById(R.id.btn_play).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(YsxPlayVedioActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("AAAAAAAAAAAAAAAAAAA1", play.getStringExtra("uid"));
		// INDEX is 1 for the second row, even though Hall's stored index is 2.
		assertEquals(1, play.getIntExtra("INDEX", -1));
		assertEquals(2, play.getIntExtra("CHANNEL", -1));

		// Deleting needs the dialog's positive button, and the main looper must idle before the
		// list and the database show the change.
		lv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(lv).populateItems();
		assertEquals(1, lv.getChildCount());
		assertEquals(1, dao.queryAll().size());
		assertEquals("Hall", dao.queryAll().get(0).getDeviceName());
		// Once Door (index 1) is gone, Hall's index drops from 2 to 1.
		assertEquals(1, dao.queryAll().get(0).getDeviceIndex());

		activity.findViewById(R.id.btn_add).performClick();
		assertEquals(YsxBindDeviceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aFileThatIsNoPictureLeavesTheRowWithTheLogo() throws Exception {
		new DeviceInfoDao(RuntimeEnvironment.getApplication()).add(camera("Hall", "AAAAAAAAAAAAAAAAAAA1", 1));
		// file() writes PNG bytes even here, so only the .txt name sets this file apart from the
		// picture in the first test.
		YsxRecordActivityTest.file("pic/notes.txt");
		YsxVideoListActivity activity = Robolectric.buildActivity(YsxVideoListActivity.class).setup().get();
		ListView lv = activity.findViewById(R.id.lv_devices);
		shadowOf(lv).populateItems();
		assertEquals(1, lv.getChildCount());
		assertNull(((ImageView) lv.getChildAt(0).findViewById(R.id.iv_Pic)).getDrawable());
		assertNotNull(lv.getChildAt(0).findViewById(R.id.iv_Pic).getBackground());
	}
}
