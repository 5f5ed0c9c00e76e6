/*
 * Drives the app from WelcomeActivity until a MainActivityApp has been built, printing the visible
 * texts of each screen and dialog on the way. Each pass idles the main looper for a second, clicks
 * the positive button of a showing AlertDialog, answers an activity started for a result by
 * granting WRITE_EXTERNAL_STORAGE and returning RESULT_OK, and builds the next started activity
 * from its intent.
 */
package com.company.pg600;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.pg600.ui.login.MainActivityApp;
import com.company.pg600.ui.login.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The app's start under Robolectric, its host here: launches the launcher activity, lets time pass,
 * answers dialogs and the permission settings screen as a user would (OK, grant), follows each
 * activity the app starts and prints every screen's visible texts, up to the chooser.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
		while (!(activity instanceof MainActivityApp)) {
			// Advancing the clock a second per pass lets delayed posts run, so the app can move on
			// by itself.
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// isShowing keeps a dialog that was already answered from being clicked again, since
			// getLatestDialog keeps returning the last dialog shown.
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				print(dialog.getWindow().getDecorView(), "dialog");
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				// Idles so that the click's effects, such as a newly started activity, are in
				// place before the checks below.
				ShadowLooper.idleMainLooper();
			}
			ShadowActivity shadow = shadowOf(activity);
			ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
			if (forResult != null) {
				System.out.println("[host] " + forResult.intent.getAction() + ": grant storage");
				// The permission is granted before the result is delivered, so the activity sees
				// it granted when it handles the result.
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				shadow.receiveResult(forResult.intent, Activity.RESULT_OK, null);
			}
			Intent next = shadow.getNextStartedActivity();
			if (next != null) {
				// The activity is built from the started intent so it gets that intent's extras;
				// the previous activity is left as it is.
				activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
				print(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Needs an explicit intent, since the class to build is taken from the intent's
			// component.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(View root, String screen) {
		System.out.println("== " + screen);
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A hidden or gone view's whole subtree is skipped, even children that are visible
		// themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
