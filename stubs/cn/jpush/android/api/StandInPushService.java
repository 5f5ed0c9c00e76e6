package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JPush push service's side (the service cannot be had here): a notification push.
 * The service shows it under the app and tells the app's receivers (ACTION_NOTIFICATION_RECEIVED);
 * when the user opens it, it goes away, the receivers hear ACTION_NOTIFICATION_OPENED and the app's
 * launch activity opens. Custom messages and registration ids need nothing here: the service
 * delivers them as plain broadcasts of JPushInterface's actions.
 */
public class StandInPushService extends BroadcastReceiver {
    private static final String ACTION_OPEN = "cn.jpush.android.api.StandInPushService.OPEN";
    private static final String CHANNEL = "jpush";
    private static final List<Integer> shown = new ArrayList<Integer>();
    private static Context registeredIn;
    private static int nextId = 1000;

    /** Delivers a notification push with this text. */
    public static synchronized void notify(Context ctx, String alert) {
        Context app = ctx.getApplicationContext();
        if (registeredIn != app) {
            app.registerReceiver(new StandInPushService(), new IntentFilter(ACTION_OPEN), Context.RECEIVER_NOT_EXPORTED);
            registeredIn = app;
            shown.clear();
        }
        int id = nextId++;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = toApp(app, ACTION_OPEN, id, alert);
        nm.notify(id, new Notification.Builder(app, CHANNEL)
                .setSmallIcon(app.getApplicationInfo().icon)
                .setContentTitle(app.getApplicationInfo().loadLabel(app.getPackageManager()))
                .setContentText(alert)
                .setContentIntent(PendingIntent.getBroadcast(app, id, open, PendingIntent.FLAG_IMMUTABLE))
                .build());
        shown.add(id);
        app.sendBroadcast(toApp(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, id, alert));
    }

    /** Takes away the notifications the service shows (not the app's own). */
    static synchronized void clearShown(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : shown) {
            nm.cancel(id);
        }
        shown.clear();
    }

    private static Intent toApp(Context app, String action, int id, String alert) {
        return new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id).putExtra(JPushInterface.EXTRA_ALERT, alert);
    }

    /** The user opened a shown notification. */
    @Override
    public void onReceive(Context ctx, Intent open) {
        int id = open.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        synchronized (StandInPushService.class) {
            shown.remove(Integer.valueOf(id));
        }
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        ctx.sendBroadcast(toApp(ctx, JPushInterface.ACTION_NOTIFICATION_OPENED, id,
                open.getStringExtra(JPushInterface.EXTRA_ALERT)));
        ctx.startActivity(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
