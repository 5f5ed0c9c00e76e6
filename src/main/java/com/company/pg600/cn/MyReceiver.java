/*
 * Receives JPush broadcasts and turns tagged custom messages into alarm notifications, local alert
 * records and an alarm sound. onReceive keeps the context in the static myContext. For a custom
 * message it creates the shared CustomZoneName, posts a notification through showButtonNotify2
 * (which also stores the device MAC in the static mac), then queues the message to the static
 * handler. The handler parses the message with extractMessageByRegular into mac, alertid,
 * alarmtype and time, saves it through the app's alert core, and plays a sound for alarm or help
 * messages. Opening a notification removes the channel and cancels the newest notification id, and
 * the utc2Local helpers turn the UTC time carried in angle brackets into device-local text or
 * milliseconds.
 */
package com.company.pg600.cn;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.company.pg600.ui.login.WelcomeActivity;
import com.company.pg600.utils.CustomZoneName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All shared state is static, so myContext, czn, mac and notificationManager keep the values set
 * by one broadcast for later broadcasts and for the handler.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    static Context myContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Kept static because the handler, extractMessageByRegular and showButtonNotify2 later
        // read it to look up strings and system services.
        myContext = context;
        Bundle bundle = intent.getExtras();
        Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Only this branch assigns czn, yet the notification-received branch also queues to
            // the handler, whose parsing calls czn.initCZName whenever the message carries zone
            // digits.
            czn = new CustomZoneName(myContext);
            // This call must run before queueTaggedMessage, because it sets the static mac that
            // extractMessageByRegular later passes to czn.initCZName when the handler processes
            // the same message.
            showButtonNotify2(context, bundle.getString(JPushInterface.EXTRA_MESSAGE));
            queueTaggedMessage(bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // EXTRA_ALERT is only printed; queueTaggedMessage reads EXTRA_MESSAGE, so this branch
            // queues only when the notification also carries that extra with '<' and '>'.
            String extrass = bundle.getString(JPushInterface.EXTRA_ALERT);
            System.out.println("myreceive---------:" + extrass);

            queueTaggedMessage(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
            // notificationManager is assigned only in showButtonNotify2, so it stays null until a
            // custom message has been shown in this process and nothing is cancelled before that.
            if (notificationManager != null) {
                // Channels exist from Android 8 on; before it the message posted no channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.getNotificationChannel(CHANNEL_ID);
                    // This removes the channel, and with it the notifications posted on that
                    // channel.
                    notificationManager.deleteNotificationChannel(CHANNEL_ID);
                }
                // Then the latest one posted is cancelled (untagged, id MyApp.pushID).
                notificationManager.cancel(MyApp.pushID);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // A missing extra is read as disconnected (false).
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Holds at most 10 simultaneous streams on the system audio stream; the handler loads the
     * alarm sound into it on each alarm message and plays sample 1.
     */
    private static SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);


    static SimpleDateFormat dateFormater = new SimpleDateFormat("MM/dd HH:mm:ss");
    static SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Set by showButtonNotify2 and read in onReceive when a notification is opened.
     */
    static NotificationManager notificationManager = null;
    static CustomZoneName czn = null;
    /**
     * Written by showButtonNotify2 and read by extractMessageByRegular, which depends on the
     * receive order in onReceive.
     */
    static String mac = "";
    /**
     * The same id is passed as the literal "1" to the Android 8+ Notification.Builder in
     * showButtonNotify2, and onReceive deletes this channel when a notification is opened.
     */
    static String CHANNEL_ID = "1";
    static CharSequence name = "my_channel";

    /**
     * Built with no explicit Looper, so it runs messages on the looper of the thread that first
     * loads this class.
     */
    @SuppressLint("HandlerLeak")
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only queueTaggedMessage sends what == 1, and only with a message containing
                    // both '<' and '>', so obj is that string.
                    String jmessage = msg.obj.toString();
                    // When the message does not hold exactly two tags, the map is empty and all
                    // four values passed to addAlertLocalDB are null.
                    Map<String, String> jmessageData = extractMessageByRegular(jmessage);
                    MyApp.getInstance().getAlertCore().addAlertLocalDB(jmessageData.get("mac"),
                            jmessageData.get("alertid"),
                            jmessageData.get("alarmtype"),
                            jmessageData.get("time"));

                    if (jmessage.contains("报警") || jmessage.contains("Alarm")
                            || jmessage.contains("Help") || jmessage.contains("求救")) //报警或求救消息
                    {
                        // SoundPool.load decodes asynchronously; the 300 ms sleep gives it time
                        // before play, and it blocks this handler's thread for that time.
                        soundPool.load(MyApp.app, R.raw.notification, 1);
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Plays sample ID 1 at full left and right volume, priority 0, no loop,
                        // normal rate.
                        soundPool.play(1, 1, 1, 0, 0, 1);
                    }
                    break;
            }
        }
    };
    static String Description = "This is my channel";


    /**
     * 使用正则进行表达式的匹配，并且实现分组捕获
     *
     * @param msg
     */

    public static Map<String, String> extractMessageByRegular(String msg) {


        // Holds the text inside each <...> tag; the map below is filled only when there are
        // exactly two tags.
        List<String> list = new ArrayList<String>();
        // A tag may not contain '<' or '/', so a slash-separated date inside brackets would not
        // count as a tag.
        Pattern p = Pattern.compile("<([^</]+)>");
        Matcher m = p.matcher(msg);
        // alertid is "1" when the message mentions an alarm or a call for help in English or
        // Chinese, otherwise "-1".
        String mAlert = "-1";
        if (msg.contains("报警") || msg.contains("Alarm")
                || msg.contains("Help") || msg.contains("求救"))
            mAlert = "1";//报警或求救消息

        while (m.find()) {
            // Drops the enclosing '<' and '>' from each match.
            list.add(m.group().substring(1, m.group().length() - 1));
        }
        Map<String, String> jmessageData = new HashMap<>();


        if (list.size() == 2) {
            // Takes the text between the first and second ':' of the first tag, uppercased: tag
            // MAC:a1b2 gives A1B2. A first tag with no ':' throws ArrayIndexOutOfBoundsException.
            jmessageData.put("mac", list.get(0).split(":")[1].toUpperCase());
            Pattern p2 = Pattern.compile("[^0-9]");
            jmessageData.put("time", utc2Local(list.get(1)));
            jmessageData.put("alertid", mAlert);

            String[] x = msg.split("!");
            String[] y = msg.split("！");
            String[] m2 = msg.split("<M");
            String[] m4 = (msg.split(">"))[1].split("<");
            // Uses the text before the first '!' when something follows that '!'; otherwise the
            // text before the first full-width '！', which is the whole message when neither split
            // applies.
            String alarmtype = x.length > 1 ? x[0] : y[0];
            String zoneArr = m2[0];//分区信息，例如Alarm(1)
            zoneArr = zoneArr.trim();
            StringBuilder zoneId = new StringBuilder();
            if (null != zoneArr && !"".equals(zoneArr)) {
                // Every ASCII digit before "<M" joins zoneId wherever it sits, so "Alarm(12)"
                // gives 12 and "Zone2(3)" gives 23.
                for (int i = 0; i < zoneArr.length(); i++) {
                    if (zoneArr.charAt(i) >= 48 && zoneArr.charAt(i) <= 57) {
                        zoneId.append(zoneArr.charAt(i));
                    }
                }
            }
            if (zoneId.length() > 0) {
                /** 把Alarm(1)拆分转成Alarm(Home) */
                String[] m21 = m2[0].split("\\)");
                // Loads zone names for the static mac set by showButtonNotify2, not for the mac
                // parsed into the map above.
                czn.initCZName(mac);//zonename文件初始化
                String input = m21[0] + ")";
                // A digit run beyond int range throws NumberFormatException here.
                int zoneIndex = Integer.parseInt(zoneId.toString());
                // A zone number with no entry in the list keeps the alarm type as sent, with its
                // zone number.
                if (zoneIndex < CustomZoneName.mylist.size()) {
                    HashMap<String, String> map = CustomZoneName.mylist.get(zoneIndex);
                    String key = input.substring(input.indexOf("(") + 1, input.indexOf(")"));
                    String zonename = map.get("zoneName");
                    // Example: for "Alarm(3)! <MAC:A1B2> <...>" with entry 3 named Home, input is
                    // "Alarm(3)" and alarmtype becomes "Alarm(3" + zone_name text + "Home)",
                    // dropping the "!" and everything after it.
                    alarmtype = input.replace(key, zoneId + myContext.getString(R.string.zone_name).toString() + zonename);
                }
            }


            jmessageData.put("alarmtype", alarmtype);
        }

        return jmessageData;
    }


    /**
     * Returns 1 when the package owns the top activity of the front task, 2 when it owns the top
     * activity of any other of up to 20 listed tasks, and 3 otherwise, including when no task is
     * listed.
     */
    public static int getAppSatus(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(20);
        if (!appTask.isEmpty() && appTask.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        } else {
            for (ActivityManager.RunningTaskInfo running : appTask) {
                if (running.topActivity.getPackageName().equals(packageName)) {
                    return 2;
                }
            }
        }
        return 3;

    }

    /**
     * Takes the text of myContext.toString() between its last '.' and the '@', loads a class by
     * that name and returns null when Class.forName finds none.
     */
    private Class getRunningActivityName() {
        String mmm = myContext.toString();
        mmm = mmm.substring(mmm.lastIndexOf(".") + 1, mmm.indexOf("@"));
        Class activity = null;
        try {
            activity = Class.forName(mmm);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return activity;
    }

    // 将带标签的自定义消息交给 handler 处理

    private static void queueTaggedMessage(Bundle bundle) {
        Message msg = new Message();

        String extrass = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        if (extrass != null) {
            // Only messages holding both '<' and '>' are handed to the handler as what == 1;
            // others are dropped.
            if (extrass.contains("<") && extrass.contains(">")) {
                msg.obj = extrass;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }

    }

    Notification.Builder builder = null;

    /**
     * Shows the custom_notification layout with the app name, the local time from the second tag
     * and the alarm text up to the first '>'; returns without posting when the message has no
     * "<M".
     */
    public static void showButtonNotify(Context context, String jmessage) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        RemoteViews layout;
        layout = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        String[] m2 = jmessage.split("<M");
        if (m2.length < 2) {
            return;
        }
        String[] m3 = jmessage.split(">");
        // For "Alarm(1)! <MAC:A1B2> <2020-01-01 10:00:00>", alarmtype is "Alarm(1)! <MAC:A1B2>"
        // and m4[1] below is "2020-01-01 10:00:00".
        String alarmtype = m3[0] + ">";
        String[] m4 = m3[1].split("<");
        String zoneArr = m2[0];//分区信息，例如Alarm(1)
        zoneArr = zoneArr.trim();
        StringBuilder zoneId = new StringBuilder();
        if (null != zoneArr && !"".equals(zoneArr)) {
            for (int i = 0; i < zoneArr.length(); i++) {
                if (zoneArr.charAt(i) >= 48 && zoneArr.charAt(i) <= 57) {
                    zoneId.append(zoneArr.charAt(i));
                }
            }
        }
        if (zoneId.length() > 0) {
            /** 把Alarm(1)拆分转成Alarm(Home) */
            String[] m21 = m2[0].split("\\)");
            String input = m21[0] + ")";
            SharedPreferences sp = context.getSharedPreferences("set", Context.MODE_PRIVATE);
            String key = input.substring(input.indexOf("(") + 1, input.indexOf(")"));
            // Zone names come from the "set" preferences keyed by zone number; a missing key falls
            // back to the number itself.
            String zonename = sp.getString(zoneId.toString(), zoneId.toString());
            // replace swaps every occurrence of the bracketed text in alarmtype, including any in
            // the MAC part, not only the one in brackets.
            alarmtype = alarmtype.replace(key, context.getString(R.string.zone_name).toString() + zonename);
        }

        layout.setTextViewText(R.id.tv_content_title, context.getResources().getString(R.string.app_name));
        layout.setTextViewText(R.id.tv_content_time, utc2Local2(m4[1]));
        layout.setTextViewText(R.id.tv_content_text, alarmtype);
        notificationBuilder.setContent(layout)
                .setWhen(System.currentTimeMillis())
                .setTicker(alarmtype)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(alarmtype)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)//禁止滑动 删除
                .setSmallIcon(R.drawable.ic_launcher);//设置图标 不能少，否则不显示内容
        Notification myNoti = notificationBuilder.getNotification();
        // Plain assignment replaces every flag the builder set, so the ongoing flag from
        // setOngoing does not remain; only auto-cancel is left.
        myNoti.flags = Notification.FLAG_AUTO_CANCEL;
        // 声音
        myNoti.defaults = Notification.DEFAULT_SOUND;
        // 设置通知点击行为
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(MyApp.mContext, WelcomeActivity.class);
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 and flags 0 for every notification, so the system hands back an existing
        // PendingIntent for an equal intent instead of a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(MyApp.mContext, 0,
                intent, 0);
        myNoti.contentIntent = contentIntent;
        // Incremented before use so each notification gets a new id and earlier ones are not
        // replaced.
        MyApp.pushID += 1;
        int mNotificationId = MyApp.pushID;
        NotificationManager mNotifyMgr = (NotificationManager) (MyApp.mContext)
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, myNoti);

    }

    /**
     * Needs czn set and, once the message holds "<M", a "MAC:" before the first '>', or the split
     * below throws ArrayIndexOutOfBoundsException.
     */
    public static void showButtonNotify2(Context context, String jmessage) {
        String[] m2 = jmessage.split("<M");
        if (m2.length < 2) {
            return;
        }
        String[] m3 = jmessage.split(">");
        String alarmtype = m3[0] + ">";
        // For "Alarm(3)! <MAC:a1b2> <...>", mac becomes "A1B2".
        mac = alarmtype.split("MAC:")[1].split(">")[0].toUpperCase();
        String[] m4 = m3[1].split("<");
        String zoneArr = m2[0];//分区信息，例如Alarm(1)
        zoneArr = zoneArr.trim();
        StringBuilder zoneId = new StringBuilder();
        if (null != zoneArr && !"".equals(zoneArr)) {
            for (int i = 0; i < zoneArr.length(); i++) {
                if (zoneArr.charAt(i) >= 48 && zoneArr.charAt(i) <= 57) {
                    zoneId.append(zoneArr.charAt(i));
                }
            }
        }
        if (zoneId.length() > 0) {
            /** 把Alarm(1)拆分转成Alarm(Home) */
            String[] m21 = m2[0].split("\\)");
            czn.initCZName(mac);//zonename文件初始化
            // Digits are gathered as in extractMessageByRegular, so "Alarm(12)" looks up list
            // index 12.
            int zoneIndex = Integer.parseInt(zoneId.toString());
            // A zone number beyond the stored list is shown as sent, by its number.
            if (zoneIndex < CustomZoneName.mylist.size()) {
                HashMap<String, String> map = CustomZoneName.mylist.get(zoneIndex);
                String input = m21[0] + ")";
                String key = input.substring(input.indexOf("(") + 1, input.indexOf(")"));
                String zonename = map.get("zoneName");
                // For zone 3 named Home, "Alarm(3)! <MAC:A1B2>" becomes "Alarm(3" + zone_name text
                // + "Home)! <MAC:A1B2>", keeping the rest of the text.
                alarmtype = alarmtype.replace("(" + key, "(" + zoneId + context.getString(R.string.zone_name).toString() + zonename);
            }
        }

        // Stored in the static field so onReceive can cancel this notification when one is opened.
        notificationManager = (NotificationManager) MyApp.mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        /*notificationChannel  start*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance;
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(false);
            // Runs for every message; once a channel with this id exists, the system keeps its
            // importance and only updates name and description.
            notificationManager.createNotificationChannel(mChannel);

            /* 下面是消息 */
            Notification.Builder builder = new Notification.Builder(MyApp.mContext, "1")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(alarmtype);
            // Status 1 or 2 means the app is running; status 3 means it is not.
            int appStatus = getAppSatus(myContext, MyApp.prjPackageName);
            ActivityManager manager = (ActivityManager) myContext.getSystemService(Context.ACTIVITY_SERVICE);
            Class activityName = WelcomeActivity.class;

            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo info = tasks.isEmpty() ? null : tasks.get(0);
            // A running app reopens the class of the front task's top activity; if that class
            // can't be loaded here, WelcomeActivity is used.
            if (null!=info && appStatus!=3) {
                try {
                    activityName = Class.forName(info.topActivity.getClassName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    activityName = WelcomeActivity.class;
                }
            }

            switch (appStatus) {
                case 1:
                    Log.e(TAG, "前台运行==========");
                    JPushInterface.clearAllNotifications(context);
                    break;
                case 2:
                    Log.e(TAG, "后台运行==========");
                    JPushInterface.clearAllNotifications(context);
                    break;
                case 3:
                    Log.e(TAG, "程序未启动==========");
                    activityName = WelcomeActivity.class;
                    break;
            }

            Intent resultIntent = new Intent(Intent.ACTION_MAIN);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resultIntent.setClass(myContext, activityName);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Same request code 0 and flags 0 as the other branch, so an equal intent reuses an
            // existing PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(MyApp.mContext, 0,
                    resultIntent, 0);

            builder.setContentIntent(pendingIntent);
            // Incremented before notify so the id matches the one onReceive cancels when a
            // notification is opened.
            MyApp.pushID += 1;

            notificationManager.notify(MyApp.pushID, builder.build());

        } else {
            // Before Android 8 tapping always opens WelcomeActivity, whatever the app state.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(MyApp.mContext, WelcomeActivity.class);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent contentIntent = PendingIntent.getActivity(MyApp.mContext, 0,
                    intent, 0);
            // Pre-O builder has no channel; its post time is the message's own UTC time from the
            // second tag.
            Notification.Builder builder = new Notification.Builder(context);
            Notification myNoti = builder.setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(alarmtype)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(alarmtype)
                    .setContentIntent(contentIntent)
                    .setWhen(utc2Local3(m4[1]))
                    .getNotification();
            // ORs auto-cancel into the builder's flags instead of replacing them.
            myNoti.flags |= Notification.FLAG_AUTO_CANCEL;
            MyApp.pushID += 1;
            int mNotificationId = MyApp.pushID;
            NotificationManager mNotifyMgr = (NotificationManager) (MyApp.mContext)
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(mNotificationId, myNoti);

        }
    }

    /**
     * Reads yyyyMMddHHmmss as Shanghai time (UTC+8) and writes it in the device zone:
     * "20200101080000" on a UTC device gives "20200101000000".
     */
    private static String translaterTime(String time) {
        System.out.println("gdfsagfasgf-----1-----");
        TimeZone tzzone = TimeZone.getDefault();
        TimeZone hkTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone america = TimeZone.getTimeZone(tzzone.getID());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(hkTimeZone);

        Date date = null;
        try {
            // A parse failure is swallowed here, leaving date null for the formatting below.
            date = sdf.parse(time);
        } catch (ParseException e) {
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf2.setTimeZone(america);
        // The printed label is fixed text; the zone used is the device default.
        System.out.println("America/New_York:" + sdf2.format(date));
        return sdf2.format(date);

    }

    private static String translaterTime2(String time) {
        System.out.println("gdfsagfasgf-----1-----");
        TimeZone tzzone = TimeZone.getDefault();
        TimeZone hkTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone america = TimeZone.getTimeZone(tzzone.getID());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(hkTimeZone);

        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
        }

        // Same conversion as translaterTime, but the output adds a weekday name in the device
        // locale, e.g. "2020-01-01 Wed 00:00:00".
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd E HH:mm:ss");
        sdf2.setTimeZone(america);
        System.out.println("America/New_York:" + sdf2.format(date));
        return sdf2.format(date);

    }


    /**
     * 时间转换标准方法（UTC时间转为本地时区时间）
     */
    public static String utc2Local(String utcTime) {
        //三段式时间只保留第一段和第三段
        String tekenZone = utcTime.split(" ").length == 3 ? utcTime.split(" ")[0] + " " + utcTime.split(" ")[2] : utcTime;
        // Exactly three space-separated parts keep only the first and third, so "2020-01-01 X
        // 10:00:00" is read as "2020-01-01 10:00:00"; that read as UTC on a UTC+8 device returns
        // "20200101180000".
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));//时区定义并进行时间获取
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(tekenZone);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure, returns the input as it stands after the three-part trim.
            return tekenZone;
        }
        SimpleDateFormat localFormater = new SimpleDateFormat("yyyyMMddHHmmss");
        localFormater.setTimeZone(TimeZone.getDefault());
        String localTime = localFormater.format(gpsUTCDate.getTime());
        return localTime;
    }

    /**
     * 主界面时间转换方法（UTC时间转为本地时区时间）
     */
    public static String utc2Local2(String utcTime) {
        //三段式时间只保留第一段和第三段
        String tekenZone = utcTime.split(" ").length == 3 ? utcTime.split(" ")[0] + " " + utcTime.split(" ")[2] : utcTime;
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));//时区定义并进行时间获取
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(tekenZone);
        } catch (ParseException e) {
            e.printStackTrace();
            return tekenZone;
        }
        // Two spaces between date and time: "2020-01-01 10:00:00" on a UTC+8 device gives "01/01
        // 18:00:00".
        SimpleDateFormat localFormater = new SimpleDateFormat("MM/dd  HH:mm:ss");
        localFormater.setTimeZone(TimeZone.getDefault());
        String localTime = localFormater.format(gpsUTCDate.getTime());

        return localTime;
    }

    /**
     * 通知界面时间转换方法（UTC时间转为毫秒时间戳）
     */
    public static long utc2Local3(String utcTime) {
        //三段式时间只保留第一段和第三段
        String tekenZone = utcTime.split(" ").length == 3 ? utcTime.split(" ")[0] + " " + utcTime.split(" ")[2] : utcTime;
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));//时区定义并进行时间获取
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(tekenZone);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the notification time falls back to the current time.
            return new Date().getTime();
        }
        // Milliseconds since the epoch: "1970-01-01 00:00:01" gives 1000.
        return gpsUTCDate.getTime();
    }

}
