/*
 * Tests AlarmListActivity for the Wi-Fi host. Records are written straight into MyApp's alert core
 * by MAC, MainActivity is opened through WifiStart, and its alert button leads to the list. The
 * first test checks that only records of the opened host, MAC1, show, newest first, and that the
 * delete confirm clears them only on its positive button. The second checks that a record stored
 * while the list is open shows up without reopening the list.
 */
package com.company.pg600.ui.alarm;

import static com.company.pg600.ui.WifiStart.*;
import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.IPGSTAlertCore;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

	@Test
	public void hostAlarmRecordsAreListedNewestFirstAndDeletedAfterTheConfirm() {
		IPGSTAlertCore alerts = MyApp.getInstance().getAlertCore();
		// The MAC2 record further down must not appear in MAC1's list.
		alerts.addAlertLocalDB(MAC1, "3", "Panic", "20240102080910");
		alerts.addAlertLocalDB(MAC1, "101", "Low battery", "20240103111213");
		alerts.addAlertLocalDB(MAC2, "5", "Window", "20240104000000");
		MainActivity main = open();
		main.findViewById(R.id.ib_alert_information).performClick();
		ActivityController<AlarmListActivity> screen = next(main, AlarmListActivity.class);
		AlarmListActivity list = screen.get();

		assertEquals(MAC1, ((TextView) list.findViewById(R.id.tv_mac)).getText().toString());
		// Two rows: the MAC2 record is left out.
		assertEquals(2, ((ListView) list.findViewById(R.id.recyclerView)).getAdapter().getCount());
		android.view.View newest = row(list, R.id.recyclerView, 0);
		// The newest record, 20240103111213, shows its date as 01/03 in tv_time and its time as
		// 11:12:13 in tv_alert_name.
		assertEquals("01/03", ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("11:12:13", ((TextView) newest.findViewById(R.id.tv_alert_name)).getText().toString());

		list.findViewById(R.id.okBt).performClick();
		// The negative button leaves both rows in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, ((ListView) list.findViewById(R.id.recyclerView)).getAdapter().getCount());
		list.findViewById(R.id.okBt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, ((ListView) list.findViewById(R.id.recyclerView)).getAdapter().getCount());
		// queryAlertInfo reloads the core's list for one MAC: MAC1 is now empty and MAC2 keeps its
		// record.
		alerts.queryAlertInfo(MAC1);
		assertTrue(alerts.getAlertInfoList().isEmpty());
		alerts.queryAlertInfo(MAC2);
		assertEquals(1, alerts.getAlertInfoList().size());
		screen.pause();
	}

	/** A record stored while the list is open (an alarm push) shows within its second. */
	@Test
	public void recordsStoredWhileTheListIsOpenShow() throws Exception {
		MainActivity main = open();
		main.findViewById(R.id.ib_alert_information).performClick();
		ActivityController<AlarmListActivity> screen = next(main, AlarmListActivity.class);
		ListView list = (ListView) screen.get().findViewById(R.id.recyclerView);
		assertEquals(0, list.getAdapter().getCount());
		MyApp.getInstance().getAlertCore().addAlertLocalDB(MAC1, "3", "Panic", "20240102080910");
		// The list picks up the new record by itself, so the test polls with waitFor rather than
		// idling the looper once.
		waitFor("the new record", 3, () -> list.getAdapter().getCount() == 1);
		screen.pause();
	}
}
