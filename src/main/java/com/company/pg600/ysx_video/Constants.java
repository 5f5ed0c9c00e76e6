/*
 * Holds app-wide constants for the camera video module: thread-shared flags, string keys for saved
 * values and extras, folder names appended to a base path, camera model codes, cloud event codes
 * and integer ids for Android Handler messages. Nothing here is computed at run time. Handler ids
 * are built as 0x10000 plus an offset, written sometimes in hex and sometimes in decimal. Two
 * names whose sums are equal cannot be told apart by a Message.what check.
 */
package com.company.pg600.ysx_video;

public class Constants {

    /**
     * volatile makes a write from one thread visible to readers on other threads without locking,
     * but a read-then-write on these flags is still not atomic.
     */
    public volatile static boolean hasNewAppVersion = false;
    //记录是否有新消息
    public volatile static boolean hasNewMessage = false;
    /**
     * Starts true, so the network counts as available until some code sets it false.
     */
    public volatile static boolean netWorkAvailable = true;
    public volatile static boolean enableCall = true;

    /**
     * Unlike most keys below these are not final, so any code can reassign the key strings at run
     * time.
     */
    public static String FIRST_START_APP = "FIRST_START_APP";
    public static String FIRST_START = "FIRST_START";
    public static String CLOUD_EVN = "CLOUD_EVN";

    public static final String IS_HAVE_CLOUD_SERVICE = "IS_HAVE_CLOUD_SERVICE";
    public static final String IS_HAVE_CARD = "IS_HAVE_CARD";

    /**
     * Activity names are held as plain strings, not Class references, so renaming a class does not
     * update them.
     */
    public static final String MAIN_ACTIVITY = "YsxMainActivity";
    public static final String LAUNCH_ACTIVITY = "SplashActivity";
    public static final String CHANNEL = "battery_cam_channel";

    public static final String BATTERY_CAM = "battery_camera";

    public static final String INTO_BATTERY_FROM = "into_battery_from";

    //定位图片存放路径
    public static final String LOCATION = "Location/";
    //录像存放路径
    public static final String RECORD = "Record/";
    //截图存放路径
    public static final String SNAPSHOT = "Snapshot/";

    //缩略图存放路径
    public static final String THUMBNAIL = "Thumbnail/";


    /**
     * Key strings: a reader must look up exactly the string the writer used.
     */
    public static final String CAM_UID = "cam_uid";
    public static final String INDEX = "index";
    public static final String SHARE_DEVICE  = "share_device";
    public static final String ADD_CAM_FLAG = "add_cam_flag";
    public static final String QR_RESULT = "QR_RESULT";
    public static final String ENABLE_NOTIFICATION = "enable_notification";
    public static final String WIFI_FILENAME = "WIFI_INFO";
    public static final String WIFI_NAME = "WIFI_NAME:";
    public static final String WIFI_PWD = "WIFI_PWD:";
    public static final String MINIBULLET_AP = "Ysx-888888";

    public static String APP_BIND_FAIL_UID = "app_bind_fail_cam_pwd_change_uid";

    //机型********************************Start********************************
    public static final int MINI_CUBE_WIFI_IPC = 36;
    /**
     * Model codes run consecutively from 36 to 41, and the last two name playback sources yet
     * share the same numbering, so a new code must avoid that range.
     */
    public static final int PAN_TILT_WIFI_IPC = 37;
    public static final int MINI_BULLET_WIFI_IPC = 38;
    public static final int ULTRA_WIDE_WIFI_IPC = 39;
    public static final int SD_CARD_VIDEO_PLAY = 40;
    public static final int SHARED_VIDEO_PLAY = 41;
    //机型********************************End********************************

    //电池事件通道号****************************Start********************************
    public static final String BATTERY_EVENT_CHANNEL = "CH";
    //电池事件通道号****************************End********************************

    //云事件类型****************************Start********************************
    public static final String EVENT_TYPE_DOORBELL_ALERT = "213";
    /**
     * Cloud event types are decimal strings, so compare them with equals, not ==.
     */
    public static final String EVENT_TYPE_BATTERY_ALERT = "214";
    //云事件类型****************************End********************************

    public static final int NOTICE_ID = 0x101010;
     //Handler消息********************************Start********************************
    public static final int HANDLER_MESSAGE_UPDATE = 0x10000 + 0x46;
    //删除所有旧视频文件
    public static final int HANDLER_MESSAGE_DELETE_FILES = 0x10000 + 0x45;
    /**
     * FAILED is 0x10048 and SUCCESS 0x10047; ids are not in source order, so check the sum, not
     * the position, before adding a new one.
     */
    public static final int HANDLER_MESSAGE_ADD_DEVICE_FAILED = 0x10000 + 0x48;
    public static final int HANDLER_MESSAGE_ADD_DEVICE_SUCCESS = 0x10000 + 0x47;
    public static final int HANDLER_MESSAGE_SHARE_DEVICE = 0x10000 + 0x49;
    public static final int HANDLER_MESSAGE_GET_ALL_DEVINFO_SUCCESS = 0x10000 + 0x51;
    public static final int HANDLER_MESSAGE_TIMEPANEL = 0x10000 + 0x53;
    public static final int HANDLER_MESSAGE_SET_SUCCESS = 0x10000 + 0x54;
    public static final int HANDLER_MESSAGE_SET_FAILED = 0x10000 + 0x55;
    public static final int HANDLER_MESSAGE_GET_SD_EXIST_SUCCESS = 0x10000 + 0x56;
    public static final int HANDLER_MESSAGE_GET_SD_INFO_SUCCESS = 0x10000 + 0x57;
    public static final int HANDLER_MESSAGE_GET_APP_NEW_VERSION = 0x10000 + 0x58;
    public static final int HANDLER_MESSAGE_GET_MOVE_TRACK_SUCCESS = 0x10000 + 0x59;
    /**
     * Uses base 0x100000 instead of 0x10000, giving 0x100450, far outside the 0x10045 to 0x10071
     * band around it.
     */
    public static final int HANDLER_MESSAGE_REVOKE_SHARE = 0x100000 + 0x450;
    public static final int HANDLER_MESSAGE_GET_DEV_WIFI_SUCCESS = 0x10000 + 0x61;
    /**
     * 0x10060 is listed between 0x10061 and 0x10062.
     */
    public static final int HANDLER_MESSAGE_CHECK_WHEELVIEW_SCROLLING = 0x10000 + 0x60;
    public static final int HANDLER_MESSAGE_GET_DEV_WIFI_LIST_SUCCESS = 0x10000 + 0x62;
    public static final int HANDLER_MESSAGE_DEV_WIFI_SWITCH_SUCCESS = 0x10000 + 0x63;
    public static final int HANDLER_MESSAGE_DEV_WIFI_SWITCH_FAILED = 0x10000 + 0x64;
    public static final int HANDLER_MESSAGE_GET_BATTERY_LEVEL = 0x10000 + 0x65;
    public static final int HANDLER_MESSAGE_GET_BATTERY_STATUS = 0x10000 + 0x66;
    /**
     * PAIR_RESULT (0x10068) is listed before GET_RESOLUTION_SUCCESS (0x10067).
     */
    public static final int HANDLER_MESSAGE_BATTERY_PAIR_RESULT = 0x10000 + 0x68;
    public static final int HANDLER_MESSAGE_GET_RESOLUTION_SUCCESS = 0x10000 + 0x67;
    /**
     * Offsets are hex, so WAIT_CONNECT is 0x10069 and WAIT_TIMEOUT 0x10070; in decimal the gap
     * between them is 7, not 1.
     */
    public static final int HANDLER_MESSAGE_WAIT_CONNECT = 0x10000 + 0x69;
    //设备登录超时
    public static final int HANDLER_MESSAGE_WAIT_TIMEOUT = 0x10000 + 0x70;
    //APP处理报警提示
    public static final int HANDLER_MESSAGE_GET_ALERT_PROMPT = 0x10000 + 0x71;

    //Handler消息********************************End********************************

    //Handler消息********************************Start********************************
    public static final int MESSAGE_ADAPTER_NOTIFY = 0x10000 +0x52;

    //定点巡航状态
    //关闭定点巡航模式
    public static final int POINT_TRACK_CLOSE = 0;
    //打开定点巡航模式 - 仅一次
    public static final int POINT_TRACK_ONE = 1;
    //打开定点巡航模式 - 一直
    public static final int POINT_TRACK_ALWAYS = 2;
    //获取定点巡航状态消息
    public static final int MESSAGE_GET_TRACK_STATUS = 0x10000 + 2 + 0x20;
    //设置定点巡航状态消息
    public static final int MESSAGE_SET_TRACK_STATUS = 0x10000 + 2 + 0x21;
    //增加定点巡航点
    public static final int MESSAGE_ADD_LOCATION=0x10000 + 25;
    //查询定点巡航点
    public static final int MESSAGE_SEARCH_LOCATION=0x10000 + 24;
    //删除定点巡航点
    public static final int MESSAGE_DELETE_LOCATION=0x10000 + 32;

    /**
     * Point-track ids mix decimal offsets with hex: 0x10000 + 2 is 0x10002,
     * MESSAGE_GET_TRACK_STATUS is 0x10000 + 2 + 0x20 = 0x10022, MESSAGE_ADD_LOCATION is 0x10000 +
     * 25 = 0x10019 and MESSAGE_DELETE_LOCATION is 0x10000 + 32 = 0x10020.
     */
    public static final int MESSAGE_GET_POINT_TRACK= 0x10000 + 2;
    public static final int MESSAGE_SET_POINT_TRACK= 0x10000 + 3;

    //定点巡航状态
    public static final int MESSAGE_NOACTION_LOCATION = 0x10000 + 33;

    //运动侦测状态******************************************************************
    public static final int MESSAGE_GET_AUTO_TRACK=0x10000;
    /**
     * MESSAGE_GET_AUTO_TRACK is the bare base 0x10000, the same value as MESSAGE_RECORD_TIME
     * below.
     */
    public static final int MESSAGE_SET_AUTO_TRACK=0x10000 + 1;

    //添加定点巡航点成功
    public static final int MESSAGE_ADD_LOCATION_SUCCESS=0x10000 + 5;
    //删除定点巡航点成功
    public static final int MESSAGE_DELETE_LOCATION_SUCCESS=0x10000 + 6;
    //增加定点巡航点失败
    public static final int MESSAGE_SET_POINT_TRACK_FAIL=0x10000 + 4;

    //查询定点巡航成功
    public static final int MESSAGE_SEARCH_LOCATION_SUCCESS=0x10000 + 7;
    /**
     * Decimal 8 and 9 give 0x10008 and 0x10009, while SEARCH_EVENT_FAIL's hex 0x10 gives 0x10010,
     * sixteen above the base.
     */
    public static final int MESSAGE_NO_SEARCH_EVENT=0x10000 + 9;
    //录像查询成功
    public static final int MESSAGE_SEARCH_EVENT_SUCCESS=0x10000 + 8;
    //录像查询失败
    public static final int MESSAGE_SEARCH_EVENT_FAIL=0x10000 + 0x10;

    /**
     * 0x14 to 0x17 (decimal 20 to 23) sit just above 0x10010.
     */
    public static final int MESSAGE_UPDATE_PLAYBTN_START = 0x10000+0x14;
    public static final int MESSAGE_UPDATE_PLAYBTN_STOP = 0x10000+0x15;
    public static final int MESSAGE_UPDATE_PROGRESS = 0x10000+0x16;
    public static final int MESSAGE_COUNT_TIME = 0x10000+0x17;
    /**
     * Equals 0x10000, so a Handler receiving both this and MESSAGE_GET_AUTO_TRACK sees the same
     * Message.what for either.
     */
    public static final int MESSAGE_RECORD_TIME = 0x10000;

    /**
     * 0x10042 to 0x10044 lead straight into HANDLER_MESSAGE_DELETE_FILES at 0x10045.
     */
    public static final int MESSAGE_DECIBEL_LEVEL = 0x10000+0x42;
    public static final int MESSAGE_SNAPSHOT_HIDE = 0x10000+0x43;
    public static final int MESSAGE_SWITCH_RESOLUTION_FAIL = 0x10000+0x44;

    //Handler消息********************************End********************************

    public static final int RELOAD = 0;

    /**
     * Event type ids share the 0x10000 base: ALL is 0x10011, SNAPSHOT 0x10012, RECORD 0x10013.
     */
    public static final int EVENT_TYPE_RECORD = 0x10013;
    public static final int EVENT_TYPE_SNAPSHOT = 0x10012;

    public static final int EVENT_TYPE_ALL = 0x10011;

}
