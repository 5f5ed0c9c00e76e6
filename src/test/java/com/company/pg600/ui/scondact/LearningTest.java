package com.company.pg600.ui.scondact;

import static com.company.pg600.ui.WifiStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.ui.control.MyProcessDialog;
import com.lanmenix.g100.secondary.act.TanceqiActivity;
import com.lanmenix.g100.secondary.act.YaokongqiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Remote controls and detectors: learned on the stand-in host, listed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

	/**
	 * Taps the first row's delete icon, confirms with the positive button and idles so the list
	 * reloads.
	 */
	private static void deleteFirstRow(Activity list) {
		row(list, R.id.learn_list, 0).findViewById(R.id.iv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens a picker from the learning screen, checks a choice and hands the result back. */
	private static void pick(Activity learn, int field, Class<? extends Activity> picker, int choice) {
		learn.findViewById(field).performClick();
		// peek leaves the intent queued so next can still take it. The intent is kept so the
		// picker's result can be handed back as the answer to it.
		android.content.Intent intent = shadowOf(learn).peekNextStartedActivity();
		Activity screen = next(learn, picker).get();
		screen.findViewById(choice).performClick();
		screen.findViewById(R.id.ok).performClick();
		// Feeds the picker's result code and intent to the learning screen, as the system would on
		// return.
		shadowOf(learn).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void remoteControlsAreLearnedListedAndDeleted() throws Exception {
		ActivityController<YaokongqiActivity> list = settings(0, YaokongqiActivity.class);
		list.get().findViewById(R.id.ok).performClick();
		SettingyaokongActivity learn = next(list.get(), SettingyaokongActivity.class).get();
		learn.findViewById(R.id.kaishixx).performClick();
		idle();
		assertEquals(learn.getString(R.string.learn_ok), dialogText(R.id.tv_notify_title));
		// The first attempt, with the host's default result, succeeded; a learn result of 132
		// makes learning fail.
		host().setLearnResult(132);
		learn.findViewById(R.id.kaishixx).performClick();
		idle();
		assertEquals(learn.getString(R.string.learn_failture), dialogText(R.id.tv_notify_title));
		// no answer: the wait dialog gives up after its 20 s and tells of the failure
		host().setLearnResult(0);
		learn.findViewById(R.id.kaishixx).performClick();
		idle();
		assertEquals(learn.getString(R.string.please_active_remote_controlle), dialogText(R.id.tv_process_title));
		// The test sleeps in real time rather than running the looper clock, and 20.5 s passes the
		// dialog's 20 s with half a second to spare.
		Thread.sleep(20500);
		idle();
		assertEquals(learn.getString(R.string.learn_failture), dialogText(R.id.tv_notify_title));
		learn.findViewById(R.id.ok).performClick();
		// Pausing and resuming makes the list reload, and of the three attempts only the
		// successful one leaves a row.
		list.pause().resume();
		ListView rows = (ListView) list.get().findViewById(R.id.learn_list);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(learn.getString(R.string.remote_controller), text(row(list.get(), R.id.learn_list, 0), R.id.tv_name));
		assertEquals("1", text(row(list.get(), R.id.learn_list, 0), R.id.tv_type));
		deleteFirstRow(list.get());
		assertEquals(0, rows.getAdapter().getCount());
	}

	/** The learning screens' wait dialog counts down its own timeout, and its end tells of the failure. */
	@Test
	public void theWaitDialogCountsItsTimeoutDownAndReportsIt() throws Exception {
		List<Integer> told = new ArrayList<>();
		MyProcessDialog wait = new MyProcessDialog(Robolectric.buildActivity(Activity.class).setup().get(),
				new Handler(Looper.getMainLooper(), msg -> told.add(msg.what)));
		// With a 1500 ms timeout the time field starts at "1". Twenty 100 ms sleeps, each followed
		// by an idle, let 2 s of real time pass, beyond the timeout.
		wait.show("wait", 1500);
		assertEquals("1", dialogText(R.id.ev_time));
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			idle();
		}
		// The handler must get exactly one message, with what -1, and nothing else.
		assertEquals(Arrays.asList(-1), told);
	}

	@Test
	public void detectorsAreLearnedWithZoneNameTypeAndNumber() {
		ActivityController<TanceqiActivity> list = settings(1, TanceqiActivity.class);
		list.get().findViewById(R.id.ok).performClick();
		SettingtanceqiActivity learn = next(list.get(), SettingtanceqiActivity.class).get();
		pick(learn, R.id.scond_tcq, SettingfqnameActivity.class, R.id.chuanghu);
		pick(learn, R.id.scond_tcq_lx, SettingfqtypeActivity.class, R.id.quantian);
		learn.findViewById(R.id.kaishixx).performClick();
		idle();
		// Without a zone number, learning is refused with a hint toast and nothing reaches the
		// host.
		assertEquals(learn.getString(R.string.zone_number_hint), ShadowToast.getTextOfLatestToast());
		assertNull(host().get("ProbeLearning"));
		((TextView) learn.findViewById(R.id.zone_number)).setText("7");
		learn.findViewById(R.id.kaishixx).performClick();
		idle();
		assertEquals(learn.getString(R.string.learn_ok), dialogText(R.id.tv_notify_title));
		// zone name (window, 5) in the low nibble, zone type (24 h, 2) in the high one
		assertEquals(5 + (2 << 4), host().get("ProbeLearning"));
		assertEquals(7, host().get("ZoneNumber"));
		learn.findViewById(R.id.ok).performClick();
		list.pause().resume();
		assertEquals(learn.getString(R.string.scondact_window_alarm), text(row(list.get(), R.id.learn_list, 0), R.id.tv_name));
		deleteFirstRow(list.get());
		assertEquals(0, ((ListView) list.get().findViewById(R.id.learn_list)).getAdapter().getCount());
	}
}
