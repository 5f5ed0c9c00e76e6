package com.nordavik.Library.util;

import android.util.Log;

/**
 * Short form of the library's info logging.
 */
public class L {

    /**
     * Tag of the one-argument form. The two-argument form takes its own tag.
     */
    private static final String TAG = "Library";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
