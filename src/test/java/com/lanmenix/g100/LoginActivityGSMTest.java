/*
 * Robolectric tests of the GSM host list, using GsmHost in place of the phone's SMS service. setUp
 * clears the chosen host and the last sent SMS before each test. The first test walks from the
 * MainActivityApp chooser through LoginActivityGSM and AddHostActivity to MainActivityGSM. Each
 * screen is built from the intent the previous one started, so extras pass along as they would in
 * the app. The second test stores two hosts with Util.saveHosts and deletes them in edit mode.
 */
package com.lanmenix.g100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.ui.gsm.MainActivityGSM;
import com.company.pg600.ui.login.MainActivityApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityGSMTest {

	@Before
	public void setUp() {
		// Null clears Util's host name and number. Clearing the last SMS means lastSms() later
		// sees only this test's message.
		GsmHost.setUp(null, null);
	}

	@Test
	public void addedHostIsChosenAndArmedByItsNumber() {
		MainActivityApp chooser = Robolectric.buildActivity(MainActivityApp.class).setup().get();
		chooser.findViewById(R.id.device_view1).performClick();
		ActivityController<LoginActivityGSM> login = Robolectric.buildActivity(LoginActivityGSM.class,
				shadowOf(chooser).getNextStartedActivity()).setup();
		login.get().findViewById(R.id.act_login_btn_add).performClick();
		AddHostActivity add = Robolectric.buildActivity(AddHostActivity.class,
				shadowOf(login.get()).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.act_add_host_name)).setText("Ho me!");
		// Pressing OK with only a name filled in is refused, and the screen stays open.
		add.findViewById(R.id.ok).performClick();
		assertFalse("an empty number is refused", add.isFinishing());
		((EditText) add.findViewById(R.id.act_add_host_num)).setText("5551234");
		add.findViewById(R.id.ok).performClick();
		assertTrue(add.isFinishing());

		// Pausing and resuming makes the list reload and pick up the added host.
		login.pause().resume();
		ListView list = login.get().findViewById(R.id.activity_login_lv);
		ShadowLooper.idleMainLooper();
		// The name typed as "Ho me!" is listed as "Home", without the space or the "!".
		assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(login.get()).getNextStartedActivity();
		assertEquals(MainActivityGSM.class.getName(), next.getComponent().getClassName());
		MainActivityGSM main = Robolectric.buildActivity(MainActivityGSM.class, next).setup().get();
		main.findViewById(R.id.ib_delayed_deployment).performClick();
		// The SMS goes to the added number, and its text starts with the cleaned name.
		assertEquals("5551234: Home#1", GsmHost.lastSms());
	}

	@Test
	public void editModeDeletesHostsAndEndsWithTheLast() {
		Util.saveHosts(RuntimeEnvironment.getApplication(), "A", "111", false);
		Util.saveHosts(RuntimeEnvironment.getApplication(), "B", "222", false);
		ActivityController<LoginActivityGSM> login = Robolectric.buildActivity(LoginActivityGSM.class).setup();
		View edit = login.get().findViewById(R.id.act_login_btn_edit);
		ListView list = login.get().findViewById(R.id.activity_login_lv);
		// Edit mode shows a delete icon on each row. Idling lets the list redraw before an icon is
		// clicked.
		edit.performClick();
		ShadowLooper.idleMainLooper();
		deleteIcon(list, 0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getCount());
		assertEquals("B", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
		// Deleting one host leaves edit mode on for the rest.
		assertEquals("still in edit mode", View.VISIBLE, deleteIcon(list, 0).getVisibility());
		deleteIcon(list, 0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getCount());
		// After the last host is deleted the edit button is hidden.
		assertEquals(View.INVISIBLE, edit.getVisibility());

		Util.saveHosts(RuntimeEnvironment.getApplication(), "C", "333", false);
		// A new host is stored and the list reloaded. Its delete icon is GONE, so edit mode did
		// not survive the empty list.
		login.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("C", Util.getHostName(login.get())[0]);
		assertEquals("edit mode ended with the last host", View.GONE, deleteIcon(list, 0).getVisibility());
	}

	private static View deleteIcon(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.item_delete);
	}
}
