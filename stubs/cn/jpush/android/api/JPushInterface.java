package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client SDK (the push service cannot be had here). It keeps the action and
 * extra names the app's receiver reads; a push is delivered by broadcasting an intent with them.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.api.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.api.CONNECTION_CHANGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.api.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.api.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.api.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.api.CONNECTION_CHANGE_STATE";

    /** The stand-in service needs no registration: it delivers to the app's receivers directly. */
    public static void init(Context ctx) {
    }

    /**
     * Empty here, while the JPush SDK uses onResume to count page visits for its statistics.
     */
    public static void onResume(Context ctx) {
    }

    /** Clears the notifications the push service showed (StandInPushService), not the app's own. */
    public static void clearAllNotifications(Context ctx) {
        StandInPushService.clearShown(ctx);
    }
}
