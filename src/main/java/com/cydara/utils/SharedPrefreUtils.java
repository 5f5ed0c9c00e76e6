package com.cydara.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file shared by the cloud clients (app id and token, user and session ids, the
 * VAS token, the login flag). A key never written reads as "" or false.
 */
public class SharedPrefreUtils {
    public static final String FILE_NAME = "HTTP_SHARED_PREFERENCES";

    /**
     * A single instance with no state of its own. Values live only in the file, which is looked up
     * on each call with the given Context.
     */
    private static final SharedPrefreUtils INSTANCE = new SharedPrefreUtils();

    /**
     * Protected, so subclasses may exist; everyone else uses getInstance.
     */
    protected SharedPrefreUtils() {
    }

    public static SharedPrefreUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getStringData(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public void putStringData(Context context, String key, String value) {
        // commit() saves to disk before returning, so the value survives even if the app is killed
        // right after.
        preferences(context).edit().putString(key, value).commit();
    }

    public boolean getBooleanData(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public void putBooleanData(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }
}
