/*
 * Tests the splash screen's storage permission flow, where each path ends with the chooser
 * (MainActivityApp) started and the splash finishing. The chooser opens at once when storage is
 * already granted. When a rationale is due it opens after the system prompt, and otherwise after a
 * trip to the app's settings page. The splash waits before it acts, so the tests advance the main
 * looper's clock by 700 ms.
 */
package com.company.pg600.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/**
	 * Builds the splash, checks that it shows the app's version string, and runs the clock past
	 * the splash delay.
	 */
	private WelcomeActivity start() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(MyApp.verStr, ((TextView) activity.findViewById(R.id.appVersionTv1)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		return activity;
	}

	/**
	 * Checks that the latest alert dialog shows the given message, taps its positive button and
	 * idles so the click's work is done.
	 */
	private static void clickDialog(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(message),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertOpensChooser(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivityApp.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void splashSendsToSettingsUntilStorageIsGrantedThenOpensChooser() {
		WelcomeActivity activity = start();
		clickDialog(R.string.please_grant_storage1);
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		// Without the permission and with no rationale due, the positive button opens this app's
		// details page in the system settings, for a result.
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());

		// A cancelled return with the permission still missing leaves the dialog showing.
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertOpensChooser(activity);
	}

	@Test
	public void rationaleAsksTheSystemPromptAndAGrantOpensChooser() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The rationale flag is set before the clock runs, because it decides which dialog the
		// splash shows.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		clickDialog(R.string.please_grant_storage2);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		// Storage is asked for first, and SMS reading is among the other permissions in the same
		// request.
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_SMS));

		// Only one grant result, for the first permission, is passed, and that is enough to open
		// the chooser.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertOpensChooser(activity);
	}

	@Test
	public void grantedStorageOpensChooserAfterTheDelay() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Nothing has started at 600 ms and the chooser has started by 700 ms, so the delay falls
		// within that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertOpensChooser(activity);
	}
}
