/*
 * Checks the smart home tab of MainActivityGSM against the TanCeQi and YaoKongQi cores held by
 * MyApp. The test fills both cores before building the activity, opens the tab and deletes one row
 * of each list through its delete icon. After each delete it checks both the row count on screen
 * and what is left in the core, so the list and the core must stay in step.
 */
package com.company.pg600.fragment.gsm;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.IPGSTTanCeQiCore;
import com.company.pg600.IPGSTYaoKongQiCore;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.ui.gsm.MainActivityGSM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmartHomeFragmentTest {

	@Test
	public void tabListsDetectorsAndRemotesAndDeletesThem() {
		IPGSTTanCeQiCore detectors = MyApp.getInstance().getTanCeQiCore();
		detectors.queryTanCeQiInfo(null);
		detectors.addTanCeQi(3);
		// Adding 3 twice and then 5 gives two rows below, so the repeated id is listed once.
		detectors.addTanCeQi(3);
		detectors.addTanCeQi(5);
		IPGSTYaoKongQiCore remotes = MyApp.getInstance().getYaoKongQiCore();
		remotes.queryYaoKongQiInfo(null);
		remotes.addYaoKongQi();
		remotes.addYaoKongQi();
		MainActivityGSM main = Robolectric.buildActivity(MainActivityGSM.class).setup().get();
		main.findViewById(R.id.smartHomeRadioButton).performClick();
		ShadowLooper.idleMainLooper();

		ListView detectorList = main.findViewById(R.id.gsm_detector_list);
		assertEquals(2, detectorList.getChildCount());
		assertEquals("2", ((TextView) detectorList.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
		detectorList.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, detectorList.getChildCount());
		// With row 0 deleted, id 5 is left first in the core, so the deleted row held id 3.
		assertEquals(5, detectors.getTanCeQiInfoList().get(0).mId);

		ListView remoteList = main.findViewById(R.id.gsm_remote_list);
		assertEquals(2, remoteList.getChildCount());
		remoteList.getChildAt(1).findViewById(R.id.iv_delete).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, remoteList.getChildCount());
		// Deleting the second row leaves the entry whose mNum is 1 at the head of the core's list.
		assertEquals(1, remotes.getYaoKongQiInfoList().get(0).mNum);
	}
}
