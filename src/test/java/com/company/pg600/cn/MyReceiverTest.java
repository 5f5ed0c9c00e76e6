/*
 * Tests MyReceiver by sending push broadcasts to the app's package, running the main looper, and
 * then checking the posted notifications, the sound pool, each notification's tap target and the
 * alarm records shown by AlarmListActivity. setUp pins the default time zone to Asia/Shanghai
 * (tearDown restores it) and names zone 3 of MAC "Door", which the notification and record texts
 * then show after the zone number. The messages take the form word(zone)!<MAC:...> followed by a
 * time in angle brackets, and the time part never appears in the notification text.
 */
package com.company.pg600.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.bean.ControlDevice;
import com.company.pg600.ui.alarm.AlarmListActivity;
import com.company.pg600.ui.alarm.NetAlertInfo;
import com.company.pg600.ui.login.WelcomeActivity;
import com.company.pg600.utils.CustomZoneName;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.StandInPushService;

/** The push receiver, driven by the broadcasts the push service sends (MyReceiver in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	// The zone digit 3 is in the MAC too (slip 7).
	private static final String MAC = "AABBCC334455";
	/**
	 * Shown in the records as 18:20:30, eight hours later, which matches the Asia/Shanghai default
	 * set in setUp.
	 */
	private static final String TIME = "<2019-05-01 Wed 10:20:30>";
	private Application app;
	private NotificationManager nm;
	private SoundPool sounds;
	private TimeZone zone;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver's SoundPool is a static field that outlives each test, so its record of
		// played sounds is cleared first.
		sounds = ReflectionHelpers.getStaticField(MyReceiver.class, "soundPool");
		shadowOf(sounds).clearPlayed();
		zone = TimeZone.getDefault();
		// Pinned so the times shown in the records do not depend on the machine's own zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		new CustomZoneName(app);
		CustomZoneName.updateCZName(MAC, 3, "Door");
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private void push(String action, String extra, String value) {
		// setPackage makes the broadcast explicit to this app so that the receiver declared in the
		// manifest gets it; idling then runs it before the test checks anything.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(extra, value));
		ShadowLooper.idleMainLooper();
	}

	private void alarm(String message) {
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, message);
	}

	private String text(Notification n) {
		return n.extras.getString(Notification.EXTRA_TEXT);
	}

	private String opens(Notification n) {
		// The class that tapping the notification would open, read from its PendingIntent's saved
		// intent.
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	/** The Wi-Fi alarm records screen of the host MAC: its list. */
	private ListView records() {
		// The parcel holds only the MAC string, which GizWifiDevice.CREATOR reads to make the
		// control device that the records screen shows.
		Parcel parcel = Parcel.obtain();
		parcel.writeString(MAC);
		// Rewound so the creator reads from the start of the parcel.
		parcel.setDataPosition(0);
		MyApp.controlDevice = new ControlDevice(GizWifiDevice.CREATOR.createFromParcel(parcel), true, null);
		parcel.recycle();
		// Paused once shown, so its refresh stops with the test.
		AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class).setup().pause().get();
		return screen.recyclerView;
	}

	private String rowText(ListView list, int row, int id) {
		// The row is built straight from the adapter, so no layout pass is needed.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void alarmPushWhileAppNotInFront() {
		// The MAC arrives in lower case and still gets the zone name that was stored under the
		// upper-case MAC.
		alarm("Alarm(3)!<MAC:" + MAC.toLowerCase() + ">" + TIME);

		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Alarm(3 Zone: Door)!<MAC:" + MAC.toLowerCase() + ">", text(posted.get(0)));
		assertEquals(WelcomeActivity.class.getName(), opens(posted.get(0)));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.notification));
		ListView list = records();
		assertEquals(1, list.getAdapter().getCount());
		// The row puts the alarm text in tv_day, the date in tv_time and the clock time in
		// tv_alert_name.
		assertEquals("Alarm(3 Zone: Door)", rowText(list, 0, R.id.tv_day));
		assertEquals("05/01", rowText(list, 0, R.id.tv_time));
		assertEquals("18:20:30", rowText(list, 0, R.id.tv_alert_name));
	}

	/** A zone with no entry in the name list (zones 0 to 99) is told and listed by its number. */
	@Test
	public void alarmPushForAZoneBeyondTheNameList() {
		alarm("Alarm(120)!<MAC:" + MAC + ">" + TIME);

		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Alarm(120)!<MAC:" + MAC + ">", text(posted.get(0)));
		assertEquals("Alarm(120)", rowText(records(), 0, R.id.tv_day));
	}

	@Test
	public void plainNotificationPushAndItsOpening() {
		alarm("Alarm(3)!<MAC:" + MAC + ">" + TIME);
		StandInPushService.notify(app, "Service notice");
		ShadowLooper.idleMainLooper();
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(2, posted.size());
		// The plain notice is picked by its text rather than by its position.
		Notification plain = "Service notice".equals(text(posted.get(0))) ? posted.get(0) : posted.get(1);

		try {
			plain.contentIntent.send();
		} catch (Exception e) {
			// PendingIntent.send can throw a checked exception, which is turned into a test
			// failure.
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
		// Opening the plain notice also deletes MyReceiver's channel and clears every
		// notification, including the alarm's.
		assertTrue(shadowOf(nm).isChannelDeleted(MyReceiver.CHANNEL_ID));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void registrationIdPush() {
		push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "160a3797c8a1b2c3");

		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
			// endsWith accepts any prefix before the id in the log message.
			logged |= item.msg.endsWith("Registration Id : 160a3797c8a1b2c3");
		}
		assertTrue(logged);
	}

	/** In front, a tap reopens the top screen, and the push service's own notifications are cleared. */
	@Test
	public void alarmPushWhileAppInFront() {
		StandInPushService.notify(app, "Service notice");
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, AlarmListActivity.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// With AlarmListActivity as the top task, the app counts as in front.
		shadowOf(am).setTasks(Collections.singletonList(top));

		alarm("Help(3)!<MAC:" + MAC + ">" + TIME);

		List<Notification> posted = shadowOf(nm).getAllNotifications();
		// The service notice posted first is gone, so only the alarm notification remains, and its
		// tap target is the top screen.
		assertEquals(1, posted.size());
		assertEquals("Help(3 Zone: Door)!<MAC:" + MAC + ">", text(posted.get(0)));
		assertEquals(AlarmListActivity.class.getName(), opens(posted.get(0)));
	}

	/** Only alarm words sound and count as alarms; a message without its MAC part posts and lists nothing. */
	@Test
	public void messagesWithoutAlarmWordOrMac() {
		alarm("Disarm!<MAC:" + MAC + ">" + TIME);
		alarm("Open(3)!" + TIME);
		alarm("Door opened");

		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		// Only the Disarm message, which has a MAC part, posts; the two messages without one post
		// nothing.
		assertEquals("Disarm!<MAC:" + MAC + ">", text(posted.get(0)));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.notification));
		assertEquals(1, records().getAdapter().getCount());
		NetAlertInfo record = MyApp.getInstance().getAlertCore().getAlertInfoList().get(0);
		// The Disarm record, whose text has no zone, gets alert id "-1".
		assertEquals("-1", record.getAlertId());
		assertEquals("Disarm", record.getAlertType());
	}
}
