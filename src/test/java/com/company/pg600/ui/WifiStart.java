package com.company.pg600.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.company.pg600.cn.R;
import com.company.pg600.ui.login.LoginActivityWIFI;
import com.company.pg600.ui.login.MainActivityApp;
import com.gizwits.gizwifisdk.api.StandInCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

/** The way into the Wi-Fi host for the tests: the chooser's Wi-Fi tile, then the screens it starts. */
public class WifiStart {
	private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	public static final String MAC1 = "AABBCCDDEEFF", MAC2 = "112233445566";

	/** A fresh stand-in cloud with two hosts, the chooser (which starts the SDK) and its Wi-Fi tile. */
	public static LoginActivityWIFI login() {
		StandInCloud.reset();
		StandInCloud.setHosts(MAC1, MAC2);
		return (LoginActivityWIFI) next(chooser().findViewById(R.id.device_view2));
	}

	public static MainActivityApp chooser() {
		screens.clear();
		return (MainActivityApp) start(new Intent(RuntimeEnvironment.getApplication(), MainActivityApp.class));
	}

	/** Clicks v, lets the main looper run and starts the activity its screen started (null if none). */
	public static Activity next(View v) {
		v.performClick();
		idle();
		android.content.Context screen = v.getContext();
		while (!(screen instanceof Activity)) {
			screen = ((android.content.ContextWrapper) screen).getBaseContext();
		}
		Intent intent = shadowOf((Activity) screen).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** Starts the screen of intent over the one in front, which pauses. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		if (!screens.isEmpty() && !screens.peek().get().isFinishing()) {
			screens.peek().pause();
		}
		try {
			screens.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
					intent.getComponent().getClassName()), intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return screens.peek().get();
	}

	/** Drops the finished screens in front and resumes the one they covered. */
	public static Activity back() {
		while (screens.peek().get().isFinishing()) {
			screens.pop().pause().destroy();
		}
		return screens.peek().resume().get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of this type in the screen. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
