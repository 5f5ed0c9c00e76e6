/*
 * Tests the GSM alarm list against SMS put into GsmHost. Only messages whose number matches the
 * host's, plain or with a +1 prefix, are listed, under a day row; color and icon follow the int
 * passed second to sms. The activity fills its list off the main thread, so the tests sleep in
 * short steps and drain the main looper until rows show or the timer posts. The last test uses
 * NetAlertAdapterGSM directly, giving setListData the same list object twice.
 */
package com.company.pg600.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.lanmenix.g100.GsmHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityGSMTest {

	@Test
	public void listsTheSmsExchangedWithTheHostUnderTheDayRow() throws Exception {
		GsmHost.setUp("Home", "5551234");
		// The +1 form still counts as the host and 5550000 is left out, so with the day row there
		// are three rows.
		GsmHost.sms("+15551234", 1, "Alarm zone 3", 1000);
		GsmHost.sms("5551234", 2, "Home#1", 2000);
		GsmHost.sms("5550000", 1, "Alarm elsewhere", 3000);
		ActivityController<AlarmListActivityGSM> controller = Robolectric.buildActivity(AlarmListActivityGSM.class).setup();
		ListView list = controller.get().recyclerView;
		// Polls up to 100 times, each a 20 ms sleep plus 20 ms of looper time, about four seconds
		// at most, and stops once any row is laid out.
		for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		controller.pause();

		assertEquals(3, list.getChildCount());
		// Row 0 is the day header, whose text comes from the alert core's getAlertDay.
		assertEquals(MyApp.getInstance().getAlertCore().getAlertDay(), text(list.getChildAt(0), R.id.tv_alert_day));
		assertEquals("Home#1", text(list.getChildAt(1), R.id.tv_alert_name));
		// The type-2 SMS at time 2000 comes first, gray with alert_type3; the type-1 SMS at 1000
		// comes after it, black with alert_type2.
		assertEquals(Color.GRAY, ((TextView) list.getChildAt(1).findViewById(R.id.tv_alert_name)).getCurrentTextColor());
		assertEquals(R.drawable.alert_type3, icon(list.getChildAt(1)));
		assertEquals("Alarm zone 3", text(list.getChildAt(2), R.id.tv_alert_name));
		assertEquals(Color.BLACK, ((TextView) list.getChildAt(2).findViewById(R.id.tv_alert_name)).getCurrentTextColor());
		assertEquals(R.drawable.alert_type2, icon(list.getChildAt(2)));
	}

	@Test
	public void newRowsReachTheListOnItsOwnThreadWithTheAfternoonTimeAndNoSmsInTheLog() throws Exception {
		GsmHost.setUp("Home", "5551234");
		Calendar afternoon = Calendar.getInstance();
		// A 14:05:09 time shows the row uses the 24-hour clock, since 02:05:09 would fail.
		afternoon.set(2024, Calendar.MARCH, 3, 14, 5, 9);
		GsmHost.sms("5551234", 1, "Alarm zone 1", afternoon.getTimeInMillis());
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is captured to prove no SMS text is printed, and the finally block restores
		// it even on failure.
		System.setOut(new PrintStream(log, true));
		try {
			ActivityController<AlarmListActivityGSM> controller = Robolectric.buildActivity(AlarmListActivityGSM.class).setup();
			ListView list = controller.get().recyclerView;
			// Waits for two children: the day row and one message.
			for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			}
			assertEquals("14:05:09", text(list.getChildAt(1), R.id.tv_day));
			// Lets one timer reading post and run before the new SMS is stored, so the next
			// reading is the one that sees it.
			waitForTheTimer();
			ShadowLooper.idleMainLooper();
			GsmHost.sms("5551234", 1, "Alarm zone 2", afternoon.getTimeInMillis() + 1000);
			waitForTheTimer();
			// The timer only posts its reading; the rows change when the main looper runs it, on
			// the next line.
			assertEquals("the list's rows stay until it is told", "Alarm zone 1", row(list, 1));
			ShadowLooper.idleMainLooper();
			// The new message goes on top, which pushes Alarm zone 1 down to row 2.
			assertEquals(3, list.getAdapter().getCount());
			assertEquals("Alarm zone 2", row(list, 1));
			assertEquals("Alarm zone 1", row(list, 2));
			controller.pause();
		} finally {
			System.setOut(out);
		}
		assertFalse("the SMS stay out of the log", log.toString().contains("Alarm zone"));
	}

	@Test
	public void aRefilledListGivenAgainKeepsItsRows() {
		// The same list object is given twice after it has grown, and both rows must still be
		// counted.
		NetAlertAdapterGSM adapter = new NetAlertAdapterGSM(RuntimeEnvironment.getApplication());
		List<NetAlertInfoGSM> rows = new ArrayList<>();
		rows.add(new NetAlertInfoGSM("day"));
		adapter.setListData(rows);
		rows.add(new NetAlertInfoGSM(1, "03-03", "14:05:09", "Alarm zone 1"));
		adapter.setListData(rows);
		assertEquals(2, adapter.getItemCount());
	}

	/** Waits until the list's timer has posted its next reading to the main thread. */
	private static void waitForTheTimer() throws InterruptedException {
		// Sleeps while the main looper stays idle, up to 150 steps of 20 ms (three seconds), and
		// returns as soon as something is posted.
		for (int i = 0; i < 150 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
	}

	private static String row(ListView list, int position) {
		// Built without convertView, so it reflects the adapter's data even before the ListView
		// lays out again.
		return text(list.getAdapter().getView(position, null, list), R.id.tv_alert_name);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// getCreatedFromResId gives the resource the drawable was loaded from, so icons are
		// compared as resource ids.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_alert_type)).getDrawable()).getCreatedFromResId();
	}
}
