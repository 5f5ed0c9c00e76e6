package com.p2p.core;

import android.content.Context;

/**
 * The platform gesture detector under the P2P core's name: it reports taps, flings and scrolls to
 * a SimpleOnGestureListener.
 */
public class GestureDetector extends android.view.GestureDetector {

	public GestureDetector(Context context, SimpleOnGestureListener listener) {
		super(context, listener);
	}

	/**
	 * Adds nothing. Every callback keeps the platform default and reports the event as not
	 * handled.
	 */
	public static class SimpleOnGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
	}
}
