package com.company.pg600.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityGSMTest {

	@Test
	public void listsTheSmsExchangedWithTheHostUnderTheDayRow() throws Exception {
		GsmHost.setUp("Home", "5551234");
		GsmHost.sms("+15551234", 1, "Alarm zone 3", 1000);
		GsmHost.sms("5551234", 2, "Home#1", 2000);
		GsmHost.sms("5550000", 1, "Alarm elsewhere", 3000);
		ActivityController<AlarmListActivityGSM> controller = Robolectric.buildActivity(AlarmListActivityGSM.class).setup();
		ListView list = controller.get().recyclerView;
		for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		controller.pause();

		assertEquals(3, list.getChildCount());
		assertEquals(MyApp.getInstance().getAlertCore().getAlertDay(), text(list.getChildAt(0), R.id.tv_alert_day));
		assertEquals("Home#1", text(list.getChildAt(1), R.id.tv_alert_name));
		assertEquals(Color.GRAY, ((TextView) list.getChildAt(1).findViewById(R.id.tv_alert_name)).getCurrentTextColor());
		assertEquals(R.drawable.alert_type3, icon(list.getChildAt(1)));
		assertEquals("Alarm zone 3", text(list.getChildAt(2), R.id.tv_alert_name));
		assertEquals(Color.BLACK, ((TextView) list.getChildAt(2).findViewById(R.id.tv_alert_name)).getCurrentTextColor());
		assertEquals(R.drawable.alert_type2, icon(list.getChildAt(2)));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.iv_alert_type)).getDrawable()).getCreatedFromResId();
	}
}
