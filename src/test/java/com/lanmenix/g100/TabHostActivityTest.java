/*
 * Drives the tabbed main screen under Robolectric. setUp registers a host through GsmHost and
 * builds the activity. One test clicks through the menu, settings and more tabs. The other feeds
 * synthetic flings to the activity's onFling. Menu buttons are checked by the last SMS GsmHost
 * recorded, or by the next intent the menu activity started. Tab content is reached through
 * currentTab, and the host field is read for the current tab index after each swipe.
 */
package com.lanmenix.g100;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.ysx_video.YsxVideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TabHostActivityTest {
	private TabHostActivity tabs;
	private TabHost host;

	@Before
	public void setUp() {
		// Must run before the activity is built; 5551234 is the number every expected SMS and dial
		// intent below is addressed to.
		GsmHost.setUp("Home", "5551234");
		tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		host = tabs.findViewById(android.R.id.tabhost);
	}

	@Test
	public void menuCommandsSettingsAndVersionTabs() throws Exception {
		Activity menu = currentTab();
		menu.findViewById(R.id.tab_menu_deployment).performClick();
		assertEquals("5551234: 1", GsmHost.lastSms());
		menu.findViewById(R.id.tab_menu_speaker).performClick();
		assertEquals("5551234: 5", GsmHost.lastSms());
		// A second click on the same speaker button sends 6 instead of 5, so the button alternates
		// between two commands.
		menu.findViewById(R.id.tab_menu_speaker).performClick();
		assertEquals("5551234: 6", GsmHost.lastSms());
		menu.findViewById(R.id.tab_menu_monitor).performClick();
		Intent call = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:5551234", call.getAction() + " " + call.getData());
		menu.findViewById(R.id.tab_menu_msg).performClick();
		assertEquals("smsto:5551234", shadowOf(menu).getNextStartedActivity().getData().toString());
		menu.findViewById(R.id.tab_menu_camera).performClick();
		assertEquals(YsxVideoListActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		tabs.findViewById(R.id.main_tab_settings).performClick();
		// Runs the work the tab click posted to the main looper before the current tab is read.
		ShadowLooper.idleMainLooper();
		Activity settings = currentTab();
		assertEquals(8, ((ListView) settings.findViewById(R.id.settingshomeList)).getCount());

		tabs.findViewById(R.id.main_tab_more).performClick();
		Activity more = currentTab();
		assertEquals(tabs.getString(R.string.app_name) + " 1.0.0",
				((TextView) more.findViewById(R.id.tab_more_txt)).getText().toString());
	}

	@Test
	public void swipesMoveFromTheTappedTab() {
		tabs.findViewById(R.id.main_tab_more).performClick();
		swipe(400);
		// From the last tab, index 2, a positive dx (finger moving right) goes back one tab to 1.
		assertEquals(1, host.getCurrentTab());
		swipe(-400);
		assertEquals(2, host.getCurrentTab());
		swipe(-400);
		assertEquals("no tab after the last", 2, host.getCurrentTab());
		// Tapping the menu tab moves the start to it; a left swipe from there reaches 1, so menu
		// is tab 0.
		tabs.findViewById(R.id.main_tab_menu).performClick();
		swipe(-400);
		assertEquals(1, host.getCurrentTab());
		// A 10-pixel move, with a velocity of 100, leaves the tab where it was.
		swipe(10);
		assertEquals("too short", 1, host.getCurrentTab());
	}

	/** Robolectric's TabHost doesn't start a tab's activity: the test starts the current tab's. */
	@SuppressWarnings("unchecked")
	private Activity currentTab() throws ClassNotFoundException {
		// The cast is unchecked because the class comes by name from the spec's intent; the same
		// intent is passed to the built activity so it sees the tab's extras.
		Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	private void swipe(float dx) {
		// Starts where the finger can travel dx without going below 0: dx 400 moves from 0 to 400,
		// dx -400 from 400 to 0; the fling velocity passed is ten times dx.
		float from = dx > 0 ? 0 : -dx;
		tabs.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, from + dx, 100, 0), dx * 10, 0);
	}
}
