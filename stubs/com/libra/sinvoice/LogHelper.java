package com.libra.sinvoice;

import android.util.Log;

/** Stand-in for SinVoice's log helper (the SinVoice sound-wave SDK is not served): hands on to android.util.Log. */
public class LogHelper {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
