/*
 * Connects the app's device-settings code to one camera. Callers choose an operation with an
 * integer FLAG_ constant and one of the controlFunction or adjustParameter overloads. These either
 * change the cached MyCamera model directly or send a numbered IOCtrl request on channel 0.
 * Replies arrive later in the inner TOTCCallBack listener, which reads the payload by byte offset,
 * writes the values onto the MyCamera object, refreshes the shared DevBasicInfo snapshot through
 * prepareDevice and reports the outcome to the registered ISetDeviceListen. A constructor must run
 * first, because it resolves the camera and registers that listener; releaseManager removes the
 * registration.
 */
package com.nordavik.Library.manager;

import android.content.Context;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.model.DevBasicInfo;
import com.nordavik.Library.model.DevWiFiInfo;
import com.nordavik.Library.model.FuncFlagBean;
import com.nordavik.Library.model.MyCamera;
import com.nordavik.Library.util.L;
import com.nordavik.Library.util.Utils;

import java.util.ArrayList;
import java.util.List;

import static com.nordavik.Library.model.FuncFlagBean.FuncFlag.FUNC_ADD;
import static com.nordavik.Library.model.FuncFlagBean.FuncFlag.FUNC_DELETE;
import static com.nordavik.Library.model.FuncFlagBean.FuncFlag.FUNC_GET;
import static com.nordavik.Library.model.FuncFlagBean.FuncFlag.FUNC_SET;

/**
 * Each instance serves exactly one camera, fixed at construction. The most recently initialised
 * instance is also published through the static mControlManager field.
 */
public class ControlManager {

    /**
     * Written by init with the newest instance and cleared by releaseManager. It is public and
     * mutable, so it holds whichever manager touched it last, not necessarily the one a screen
     * created.
     */
    public static ControlManager mControlManager = null;
    private final String TAG = getClass().getSimpleName();
    private MyCamera myCamera;
    private TOTCCallBack totcCallBack;
    private Context mContext;
    private ISetDeviceListen mISetDeviceListen;
    /**
     * The snapshot returned by prepareDevice. The field is never reassigned, so every caller of
     * prepareDevice gets this same object, and later refreshes show up through references taken
     * earlier.
     */
    private DevBasicInfo devBasicInfo = new DevBasicInfo();
    /**
     * Records, per feature, which kind of request (get, set, add or delete) was sent last, so the
     * reply handler can pass that kind to the three-argument setDevice. Each feature has only one
     * slot, so a newer request overwrites it before the reply to an earlier one arrives.
     */
    private FuncFlagBean funcFlagBean = new FuncFlagBean();
    /**
     * Reused buffer for the Wi-Fi scan reply. It is cleared and refilled in place each time a
     * valid list arrives, and then handed to the camera model.
     */
    private List<AVIOCTRLDEFs.SWifiAp> mWiFiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
    private int mSelectedBatteryChannel = 0;  //当前设置的电池的通道
    /**
     * Taken from the DeviceManager singleton when the instance is created. The constructors use it
     * to find the camera in the in-memory device list.
     */
    private DeviceManager deviceManager = DeviceManager.getDeviceManager();

    /**
     * These values serve two purposes: they select the action inside the controlFunction and
     * adjustParameter overloads, and they are the type codes reported back through
     * ISetDeviceListen.setDevice. Some flags mean a read in one overload and a write in another.
     * For example, FLAG_DEV_PUSH_SENSITIVE reads in controlFunction(int) and writes in
     * controlFunction(int, long).
     */
    public static final int FLAG_DEV_INFO = 0; //查询设备当前状态，app第一次连设置/或者功能设备调用一次更新页面，保持数据统一

    public static final int FLAG_DEV_SLEEP = 1; // 休眠
    public static final int FLAG_DEV_PUSH = 2; // 推送
    public static final int FLAG_DEV_INFRARED = 3; // 红外
    public static final int FLAG_DEV_ROTATE = 4; // 旋转
    public static final int FLAG_DEV_MICROPHONE = 5; // 麦克风
    public static final int FLAG_DEV_VOICE = 6; // 语音播报
    public static final int FLAG_DEV_LAMP = 7; // 指示灯
    public static final int FLAG_DEV_CRUISE = 8; //自动巡航
    public static final int FLAG_DEV_VOLUME = 9; //音量设置
    public static final int FLAG_DEV_TIME = 10; //摄像头时间同步
    public static final int FLAG_DEV_TIMEZONE = 11; //设备时区
    public static final int FLAG_DEV_NAME_ALTER = 12; //更改设备名称
    public static final int FlAG_DEV_MD_REGION = 13; // 设置画面侦测区域
    public static final int FlAG_DEV_MD_TIME = 14; //MD Time
    public static final int FLAG_DEV_LOCATION = 15; //当前位置 预置点 位置存储
    public static final int FLAG_DEV_AUTO_TRACK = 16; //自动追踪
    public static final int FLAG_DEV_POINT_TRACK = 17; //一键定点
    public static final int FLAG_DEV_SD_CARD = 18; //SD卡状态
    public static final int FLAG_DEV_SD_CARD_FORMAT = 19; //SD卡状格式化
    public static final int FLAG_DEV_SD_CARD_INFO = 20; //SD容量信息
    public static final int FLAG_DEV_MOVE_TRACK = 21; //移动追踪
    public static final int FLAG_DEV_NETWORK_LIST = 22; //搜索Wi-Fi信息
    public static final int FLAG_DEV_NETWORK_SWITCH = 23; //切换Wi-Fi
    public static final int FLAG_DEV_NETWORK_GET = 24; //获取当前Wi-Fi信息
    public static final int FLAG_DEV_PTZ_STATUS = 25; //预置位及追踪状态
    public static final int FLAG_DEV_NETWORK_SWITCH_RESULT = 32; //切换Wi-Fi结果
    public static final int FLAG_DEV_WAKE_UP_BATTERY = 33; //唤醒电池设备
    public static final int FLAG_DEV_BATTERY_LEVEL = 34; //获取电池电量
    public static final int FLAG_DEV_BATTERY_PAIRE = 35; //电池设备配对
    public static final int FLAG_DEV_BATTERY_GET_STATUS = 36; //电池设备配对状态
    public static final int FLAG_DEV_CURRENT_RESOLUTION = 37; //当前分辨率
    public static final int FLAG_DEV_PUSH_SENSITIVE = 38; //推送灵敏度
    public static final int FLAG_DEV_TIMER_ON_OFF = 39; //定时开关机
    public static final int FLAG_DEV_BATTERY_ONLINE_STATUS = 40; //电池设备在线状态
    public static final int FLAG_DEV_BATTERY_SUPPLYTYPE = 41; //电源类型(外接电源或者电池电源)
    public static final int FLAG_DEV_BATTERY_RESOLUTION = 49; //电池设备分辨率设置
    public static final int FLAG_DEV_BATTERY_UNPAIR = 48; //电池设备解除配对
    public static final int FLAG_DEV_GET_ALERT_VOICE_PROMPT = 51; //获取不在家警报提示音
    public static final int FLAG_DEV_SET_ALERT_VOICE_PROMPT = 52; //设置不在家警报提示音
    public static final int FLAG_DEV_GET_LEAVE_HOME_MODE = 53; //获取不在家警报初始设置

    /**
     * Picks the camera by its position in DeviceManager's device list, so channel here is a list
     * index and not an AV channel.
     */
    public ControlManager(int channel, Context context) {
        myCamera = deviceManager.getDevices().get(channel);
        init(myCamera, context);
    }

    /**
     * Looks the UID up in the in-memory device list first and falls back to the local database. If
     * neither source has it, myCamera stays null: the null-guarded senders then do nothing, and no
     * listener is registered.
     */
    public ControlManager(String UID, Context context) {
        myCamera = deviceManager.getDeviceByUidFromList(UID);
        if (myCamera == null) {
            DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
            myCamera = deviceInfoDao.queryForUid(UID);
        }
        init(myCamera, context);
    }

    /**
     * Returns the last manager that ran init, or null after releaseManager. It is not created on
     * demand.
     */
    public static ControlManager getControlManager() {
        return mControlManager;
    }

    /**
     * Registering the TOTCCallBack is what routes device replies back into this instance. Without
     * it, requests are still sent but no reply updates the model or reaches ISetDeviceListen.
     */
    private void init(MyCamera camera, Context context) {
        totcCallBack = new TOTCCallBack();
        this.mContext = context;
        if (camera != null) {
            camera.registerIOTCListener(totcCallBack);
        }
        // Overwrites any previously published manager, even one that has not been released.
        mControlManager = this;
    }


    //------------------------系统参数-----------------------------

    private void getBasicCamAllInfo() {
        // Sends the same full-parameter query as the first step of getCameraAll. The reply fills
        // the sleep, push, infrared, rotate, microphone, voice, light, volume, time-zone and
        // cruise fields handled in case 1631.
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1630,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetCameraInfoReq.parseContent());
        }
    }

    //设置字段值: 设置音量
    private void setCameraVolume(int volume) {
        // Unlike the null-guarded senders, this method and the other unguarded ones dereference
        // myCamera directly, so they must only be reached with a camera present. The
        // controlFunction overloads already dereference it in their connection check.
        myCamera.sendIOCtrl(0, 1628, AVIOCTRLDEFs.SMsgAVIoctrlSetCameraVolReq.parseContent(0, volume));
    }

    private void calibrationTime(long timeInMillis) {
        // The request carries whole seconds, so the millisecond input is divided by 1000 and
        // truncated. For example, 5,999 ms is sent as 5.
        timeInMillis = timeInMillis / 1000;
        myCamera.sendIOCtrl(0, 1542, Constants.SMsgAVIoctrlTimeReq.parseContent(timeInMillis));
    }

    /**
     * 同步摄像机本地时区
     */
    private void setCameraTimezone(int timezone) {
        myCamera.sendIOCtrl(0, 944, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(timezone));
    }

    /**
     * Sends six requests back to back: full parameters, detection region, detection time, SD
     * recording state, move-track tip and current Wi-Fi. Each reply arrives separately, so the
     * listener sees a series of setDevice calls rather than one combined result.
     */
    private void getCameraAll() {
        myCamera.sendIOCtrl(0, 1630, AVIOCTRLDEFs.SMsgAVIoctrlGetCameraInfoReq.parseContent());
        get_MD_Region();
        get_MD_Time();
        //获取SD-Card 录像状态
        getSDCardState();
        //移动追踪提示信息
        getMoveTrackTip();
        getDeviceWiFiInfo();
    }

    /**
     * Builds up the state needed by a leave-home-mode screen from five independent requests. Only
     * the region, time and sensitivity requests record a FUNC_GET flag; the other two do not.
     */
    private void getLeaveHomeModeInfo() { //不在家警报设置初始化
        getBasicCamAllInfo();
        get_MD_Region();
        get_MD_Time();
        getOnOffAlertPrompt();
        getDevPushSensitive();
    }

    /**
     * The flag is set before sending so that the reply in case 1636 can report this as a read, not
     * as an add or delete.
     */
    private void getLocation() {
        funcFlagBean.setLocationSave(FUNC_GET);
        myCamera.sendIOCtrl(0, 1635, Constants.SMsgAVIoctrlLocationsReq.parseContent());
    }

    private void getAutoCruise() {
        funcFlagBean.setAutoCruise(FUNC_GET);
        myCamera.sendIOCtrl(0, 1667, Constants.SMsgAVIoctrlGetAutoCruiseReq.parseContent());
    }

    /**
     * Fires three reads (preset location, move-track state and point-track state), and each marks
     * its own FuncFlagBean slot as FUNC_GET.
     */
    private void getPTZstatus() {
        getLocation();
        getMoveTrackState();
        getPointTrackState();
    }

    private void getMoveTrackState() {
        funcFlagBean.setMoveTrack(FUNC_GET);
        myCamera.sendIOCtrl(0, 1638, Constants.SMsgAVIoctrlGetAutoTrackStateReq.parseContent());
    }

    private void getPointTrackState() {
        funcFlagBean.setPointTrack(FUNC_GET);
        myCamera.sendIOCtrl(0, 1641, Constants.SMsgAVIoctrlGetPointTrackStateReq.parseContent());
    }

    /**
     * Records no FuncFlagBean state, unlike getMoveTrackState.
     */
    private void getMoveTrackTip() {
        myCamera.sendIOCtrl(0, 1652, Constants.SMsgAVIoctrlGetMoveTrackStateReq.parseContent());
    }

    //设置字段值: 1 开 0 关闭
    private void oNOffCamera(boolean isChecked) {
        // The same pattern repeats for the push, microphone, voice-prompt and indicator-light
        // toggles below: the boolean becomes 1 or 0 in the second payload field, and the first
        // field is always 0.
        if (!isChecked) {
            myCamera.sendIOCtrl(0, 1616,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetCameraEnReq.parseContent(0, 0));
        } else {
            myCamera.sendIOCtrl(0, 1616, AVIOCTRLDEFs.SMsgAVIoctrlSetCameraEnReq.parseContent(0, 1));
        }
    }

    //设置字段值: 1 开 0 关闭
    private void oNOffCameraPush(boolean isChecked) {
        if (!isChecked) {
            myCamera.sendIOCtrl(0, 1618,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetCameraInOutReq.parseContent(0, 0));
        } else {
            myCamera.sendIOCtrl(0, 1618, AVIOCTRLDEFs.SMsgAVIoctrlSetCameraInOutReq.parseContent(0, 1));
        }
    }

    //设置字段值: 1 开 0 关闭
    private void oNOffMicrophone(boolean isChecked) {
        if (!isChecked) {
            myCamera.sendIOCtrl(0, 1622,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetCameraMicReq.parseContent(0, 0));
        } else {
            myCamera.sendIOCtrl(0, 1622, AVIOCTRLDEFs.SMsgAVIoctrlSetCameraMicReq.parseContent(0, 1));
        }
    }

    //设置字段值: 1 开 0 关闭
    private void oNOffVoicePrompt(boolean isChecked) {
        if (!isChecked) {
            myCamera.sendIOCtrl(0, 1624,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetCameraVoiceReq.parseContent(0, 0));
        } else {
            myCamera.sendIOCtrl(0, 1624, AVIOCTRLDEFs.SMsgAVIoctrlSetCameraVoiceReq.parseContent(0, 1));
        }
    }

    //设置字段值: 1 开 0 关闭
    private void oNOffIndicatorLight(boolean isChecked) {
        if (!isChecked) {
            myCamera.sendIOCtrl(0, 1626, AVIOCTRLDEFs.SMsgAVIoctrlSetCameraLightReq.parseContent(0, 0));
        } else {
            myCamera.sendIOCtrl(0, 1626, AVIOCTRLDEFs.SMsgAVIoctrlSetCameraLightReq.parseContent(0, 1));
        }
    }

    //设置字段值: 1 打开 0 关闭
    private void oNOffAutoTrack(boolean isChecked) {
        // Shares the moveTrack slot with getMoveTrackState and oNOffMoveTrack. Case 1639 reports
        // getMoveTrack as its flag.
        funcFlagBean.setMoveTrack(FUNC_SET);
        if (isChecked) {
            myCamera.sendIOCtrl(0, 1637, Constants.SMsgAVIoctrlSetAutoTrackReq.parseContent(1));
        } else {
            myCamera.sendIOCtrl(0, 1637, Constants.SMsgAVIoctrlSetAutoTrackReq.parseContent(0));
        }
    }

    //设置字段值: 1 打开 0 关闭
    private void oNOffAutoCruise(boolean isChecked) {
        funcFlagBean.setAutoCruise(FUNC_SET);
        if (!isChecked) {
            myCamera.sendIOCtrl(0, 1666, Constants.SMsgAVIoctrlSetAutoCruiseReq.parseContent(0));
        } else {
            myCamera.sendIOCtrl(0, 1666, Constants.SMsgAVIoctrlSetAutoCruiseReq.parseContent(1));
        }
    }


    private void resetInfraredMode(int mode) {
        myCamera.sendIOCtrl(0, 1620, AVIOCTRLDEFs.SMsgAVIoctrlSetCameraIrReq.parseContent(0, mode));
    }

    // buf 为 0 时保存预置点, 否则删除
    public void addOrDeleteLocation(int buf, int preSetId) {
        // buf is sent unchanged as the second payload argument and only chooses the recorded flag.
        // 0 records FUNC_ADD; any other value, for example 1, records FUNC_DELETE.
        funcFlagBean.setLocationSave(buf == 0 ? FUNC_ADD : FUNC_DELETE);
        myCamera.sendIOCtrl(0, 1634,
                Constants.SMsgAVIoctrlLocationFuncReq.parseContent(preSetId, buf));
    }


    /**
     * Public, so it bypasses the connection check in controlFunction. Callers that use it directly
     * must make sure the camera is connected.
     */
    public void set_MD_Time(int startTime, int endTime) {
        funcFlagBean.setPushTime(FUNC_SET);
        myCamera.sendIOCtrl(0, 1648, Constants.SMsgAVIoctrlSetMDTimeReq.parseContent(startTime, endTime));
    }

    public void get_MD_Time() {
        funcFlagBean.setPushTime(FUNC_GET);
        myCamera.sendIOCtrl(0, 1649, Constants.SMsgAVIoctrlGetMDTimeReq.parseContent());
    }

    /**
     * Reached only through controlFunction(int, long) with FlAG_DEV_MD_REGION, where the long
     * argument is narrowed to int.
     */
    private void set_MD_Region(int value) {
        funcFlagBean.setPushRegion(FUNC_SET);
        myCamera.sendIOCtrl(0, 1643, Constants.SMsgAVIoctrlSetMDRegionReq.parseContent(value));
    }

    public void get_MD_Region() {
        funcFlagBean.setPushRegion(FUNC_GET);
        myCamera.sendIOCtrl(0, 1644, Constants.SMsgAVIoctrlGetMDRegionReq.parseContent());
    }

    /**
     * Case 897 reports success only when byte 4 of the reply is 0.
     */
    private void formatSD_Card() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 896, Constants.SMsgAVIoctrlFormatSDCardReq.parseContent());
        }
    }

    private void getSD_CardInfo() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        }
    }

    //搜索设备周围的Wi-Fi列表
    private void getWiFiListInfo() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 832, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
        }
    }

    //设备切换Wi-Fi
    private void sWitchDeviceWiFi(byte[] ssid, byte[] password, byte enctype, byte mode) {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 834, AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ssid, password, enctype, mode));
        }
    }

    //获取设备当前连接的Wi-Fi信息
    private void getDeviceWiFiInfo() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 836, AVIOCTRLDEFs.SMsgAVIoctrlGetWifiReq.parseContent());
        }
    }

    private void getSwitchNetworkResult() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 840, Constants.SMsgAVIoctrlGetSwitchWifiReq.parseContent());
        }
    }

    /**
     * 查询最近一分钟的SD卡录像记录, 以获取SD卡状态
     */
    private void getSDCardState() {
        // The request carries the current time and the time 60,000 ms earlier, so the device is
        // asked about the last minute only. The last byte is the battery channel chosen with
        // setBatteryChannel, which is 0 unless changed.
        long curtTime = System.currentTimeMillis();
        myCamera.sendIOCtrl(0, 1632,
                Constants.SMsgAVIoctrlGetSDRecordListReq.parseContent(0, curtTime, curtTime - 60000, (byte) (18),
                        (byte) (0), (byte) mSelectedBatteryChannel));
    }

    /**
     * Despite its name this sends a request. The resolution argument goes into the request, and
     * the level the device reports arrives in case 803.
     */
    private void getDevCurrentResolution(int resolution) {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 802,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(resolution));
        }
    }

    /**
     * 获取推送灵敏度
     */
    private void getDevPushSensitive() {
        // The flag is recorded only when a camera exists, so no stale FUNC_GET is left behind when
        // nothing is sent.
        if (myCamera != null) {
            funcFlagBean.setPushSensitivity(FUNC_GET);
            myCamera.sendIOCtrl(0, 1658,
                    Constants.SMsgAVIoctrlGetMDLevelReq.parseContent());
        }
    }

    private void setDevPushSensitive(int sensitivity) {
        if (myCamera != null) {
            funcFlagBean.setPushSensitivity(FUNC_SET);
            myCamera.sendIOCtrl(0, 1657,
                    Constants.SMsgAVIoctrlSetMDLevelReq.parseContent(sensitivity));
        }
    }

    /**
     * The reply in case 1656 stores three values from the device and reports getTimerOnOff as its
     * flag.
     */
    private void getDevTimerTurnOnOff() {
        if (myCamera != null) {
            funcFlagBean.setTimerOnOff(FUNC_GET);
            myCamera.sendIOCtrl(0, 1655,
                    Constants.SMsgAVIoctrlGetTimeSwitchReq.parseContent());
        }
    }

    /**
     * The times array is passed through whole. Its length is not checked here or in
     * controlFunction(int, int[]).
     */
    private void setDevTimerTurnOnOff(int[] times) {
        if (myCamera != null) {
            funcFlagBean.setTimerOnOff(FUNC_SET);
            myCamera.sendIOCtrl(0, 1654,
                    Constants.SMsgAVIoctrlSetTimeSwitchReq.parseContent(times));
        }
    }

    /**
     * 唤醒电池设备
     */
    private void wakeUpBatteryDev(int channel) {
        // channel comes from the long argument of controlFunction, narrowed to int.
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1792,
                    Constants.SMsgAVIoctrlWakeUpCameraReq.parseContent(channel));
        }
    }

    /*
     *电池电量获取
     */
    private void getBatteryLevel() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1794,
                    Constants.SMsgAVIoctrlBatteryLevelReq.parseContent());
        }
    }

    /**
     * 电池设备配对
     */
    private void sendBatteryPairDev() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1796,
                    Constants.SMsgAVIoctrlPairingDeviceReq.parseContent());
        }
    }

    /*
      电池配对查询
     */
    private void getBatteryPairedCameras() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1798,
                    Constants.SMsgAVIoctrlPairedStatusReq.parseContent());
        }
    }

    /**
     * 获取电池设备在线状态
     */
    private void getOnlineStatusReq() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 2051,
                    Constants.SMsgAVIoctrlGetOnlineStatusReq.parseContent());
        }
    }

    /**
     * 获取电池设备电源类型(外接电源或者电池电源)
     */
    private void getSupplyTypeReq() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 2049,
                    Constants.SMsgAVIoctrlGetSupplyTypeReq.parseContent());
        }
    }

    /**
     * 电池设备解除配对
     */
    private void unPairTX(int channel) {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1800,
                    Constants.SMsgAVIoctrlunPairedReq.parseContent(channel));
        }
    }

    /**
     * Public and not dispatched through controlFunction, so it skips the connection check. Case
     * 1688 reads the reply but updates nothing and notifies no listener.
     */
    public void setTcpLoginServer(int type) {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1687,
                    Constants.SMsgAVIoctrlSetTcpLoginReq.parseContent(type));
        }
    }

    /**
     * Affects only later getSDCardState requests. Requests already sent are not changed.
     */
    public void setBatteryChannel(int channel) {
        this.mSelectedBatteryChannel = channel;
    }

    public void setSetDeviceListen(ISetDeviceListen iSetDeviceListen) {
        mISetDeviceListen = iSetDeviceListen;
    }

    /**
     * 预置点设定
     */
    public void setPointTrack(int[] times) {
        // Public and not connection-checked when called directly. Through controlFunction(int,
        // int[]) with FLAG_DEV_POINT_TRACK it is sent after the check.
        funcFlagBean.setPointTrack(FUNC_SET);
        myCamera.sendIOCtrl(0, 1640, Constants.SMsgAVIoctrlSetPointTrackReq.parseContent(times));
    }

    /**
     * Uses the same moveTrack flag slot as oNOffAutoTrack, but its reply comes through case 1653,
     * which calls the two-argument setDevice.
     */
    private void oNOffMoveTrack(boolean isChecked) {
        funcFlagBean.setMoveTrack(FUNC_SET);
        myCamera.sendIOCtrl(0, 1651, Constants.SMsgAVIoctrlSetMoveTrackReq.parseContent(isChecked ? 1 : 0));
    }

    /**
     * The reply in case 1671 reports success when byte 1 is 0.
     */
    private void setOnOffAlertPrompt(boolean isChecked) {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1670,
                    Constants.SMsgAVIoctrlSetAlertPromptReq.parseContent(isChecked ? 1 : 0));
        }
    }

    private void getOnOffAlertPrompt() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1672,
                    Constants.SMsgAVIoctrlGetAlertPromptReq.parseContent());
        }
    }

    /**
     * Sends 1 for rotated and 0 for normal. Case 881 reports true when byte 4 of its reply is 0.
     */
    private void videoRotate(boolean isChecked) {
        if (!isChecked) {
            myCamera.sendIOCtrl(0, 880,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) 0));
        } else {
            myCamera.sendIOCtrl(0, 880,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) 1));
        }
    }

    /**
     * Copies the current MyCamera state field by field into the shared devBasicInfo and returns
     * that same object. It sends nothing to the device, so values are only as fresh as the last
     * reply or adjustParameter call. It dereferences myCamera without a check.
     */
    public DevBasicInfo prepareDevice() {

        devBasicInfo.uid = myCamera.getUID();
        // The user counts as host only when the camera's view account equals Constants.ADMIN,
        // ignoring case.
        devBasicInfo.isHost = myCamera.getViewAccount().equalsIgnoreCase(Constants.ADMIN);
        devBasicInfo.devName = myCamera.getDeviceName();
        devBasicInfo.isOnLine = myCamera.isOnLine();
        // These toggle fields are stored as ints on the camera and become booleans here: any
        // non-zero value, including -1, reads as true.
        devBasicInfo.devStatu = myCamera.isCamToggle() != 0;
        devBasicInfo.devPush = myCamera.isLeaveHomeModeToggle() != 0;
        devBasicInfo.timeZone = myCamera.getTimeZone();
        devBasicInfo.infraredMode = myCamera.getInfraredMode();
        devBasicInfo.rotate = myCamera.isCamRotateToggle() != 0;
        devBasicInfo.micStatu = myCamera.isMicrophoneToggle() != 0;
        devBasicInfo.voicePrompt = myCamera.isVoicePromptToggle() != 0;
        devBasicInfo.light = myCamera.isCueLightToggle() != 0;
        devBasicInfo.autoCruise = myCamera.getAutoCruiseToggle();
        devBasicInfo.voiceNum = myCamera.getVoiceNum();

        devBasicInfo.devType = myCamera.getDevTypeFlag();
        devBasicInfo.platformFlag = myCamera.getPlatformFlag();
        devBasicInfo.isHD_VGA = myCamera.isHD_VGA();
        devBasicInfo.isFHD_VGA = myCamera.isFHD_VGA();
        devBasicInfo.isFHD_HD = myCamera.isFHD_HD();

        //FW_VERSION & MD_FLAG
        devBasicInfo.fwVersion = myCamera.getDeviceVersion();
        devBasicInfo.mDRegionFlag = myCamera.getMDRegionFlag();
        devBasicInfo.mDtime = myCamera.getMDTime();
        devBasicInfo.location = myCamera.getLocation();
        devBasicInfo.autoTrack = myCamera.getAutoTrack();
        devBasicInfo.pointTrack = myCamera.getPointTrack();
        devBasicInfo.flagSDCard = myCamera.getFlagSDCard();
        devBasicInfo.m_sd_total = myCamera.getSd_total();
        devBasicInfo.m_sd_free = myCamera.getSd_free();
        //移动追踪状态
        devBasicInfo.moveTrack = myCamera.getMoveTrack();
        devBasicInfo.pTrackTimes = myCamera.getpTrackTimes();
        devBasicInfo.pTrackTimeRange = myCamera.getpTrackTimeRange();
        devBasicInfo.pTrackStatus = myCamera.getpTrackStatus();
        //Wi-Fi 列表信息
        devBasicInfo.wifiList = myCamera.getWiFiList();
        //连接的Wi-FI信息
        devBasicInfo.devWiFiInfo = myCamera.getDevWiFiInfo();
        //电池信息
        devBasicInfo.batteryLevel = myCamera.getBatteryLevel();

        devBasicInfo.onlineStatus = myCamera.getOnlineStatus();
        devBasicInfo.supplyType = myCamera.getSupplyType();

        devBasicInfo.mBatteryList = myCamera.getBatteryList();
        devBasicInfo.iChannel = myCamera.getIChannel();

        devBasicInfo.resolutionLevel = myCamera.getResolutionLevel();
        devBasicInfo.times = myCamera.getTimerOnOff();
        devBasicInfo.sensitivity = myCamera.getSensitivity();

        devBasicInfo.alertPromptEnable = myCamera.getAlertPrompt();
        // Returns the same instance each time, so it is a live view that later calls overwrite,
        // not a frozen copy.
        return devBasicInfo;
    }

    /**
     * 通用接口设置
     */
    public void adjustParameter(int type, boolean onOff) {
        // Changes only the local camera model and sends nothing to the device. Use
        // controlFunction(int, boolean) to send the change. Flags without a case still fall
        // through to the snapshot refresh.
        if (myCamera != null) {
            switch (type) {
                case FLAG_DEV_SLEEP:
                    myCamera.setCamToggle(onOff ? 1 : 0);
                    break;
                case FLAG_DEV_PUSH:
                    myCamera.setLeaveHomeModeToggle(onOff ? 1 : 0);
                    break;
                case FLAG_DEV_ROTATE:
                    myCamera.setCamRotateToggle(onOff ? 1 : 0);
                    break;
                case FLAG_DEV_MICROPHONE:
                    myCamera.setMicrophoneToggle(onOff ? 1 : 0);
                    break;
                case FLAG_DEV_VOICE:
                    myCamera.setVoicePromptToggle(onOff ? 1 : 0);
                    break;
                case FLAG_DEV_LAMP:
                    myCamera.setCueLightToggle(onOff ? 1 : 0);
                    break;
                case FLAG_DEV_CRUISE:
                    myCamera.setAutoCruiseToggle(onOff ? 1 : 0);
                    break;
                case FLAG_DEV_AUTO_TRACK: //自动追踪
                    myCamera.setAutoTrack(onOff ? 1 : 0);
                    break;
            }
            // Refreshes devBasicInfo so that readers of the shared snapshot see the new local
            // value at once.
            prepareDevice();
        }
    }

    /**
     * 通用接口设置
     */
    public void adjustParameter(int type, int value) {
        // Same local-only update as the boolean overload, but for the two numeric settings
        // (infrared mode and volume level).
        if (myCamera != null) {
            switch (type) {
                case FLAG_DEV_INFRARED:
                    myCamera.setInfraredMode(value);
                    break;
                case FLAG_DEV_VOLUME:
                    myCamera.setVoiceNum(value);
                    break;
            }
            prepareDevice();
        }
    }

    /**
     * After this call, replies are no longer routed here. The static reference is cleared even if
     * it now points to a different instance.
     */
    public void releaseManager() {
        if (myCamera != null) {
            myCamera.unregisterIOTCListener(totcCallBack);
        }
        mControlManager = null;
    }

    /**
     * Renaming is handled locally and works while offline: the name is set on the model and saved
     * through DeviceInfoDao. The call returns true only if at least one row was updated. Every
     * other flag needs channel 0 to be connected.
     */
    public boolean controlFunction(int flag, String value) {
        if (flag == FLAG_DEV_NAME_ALTER) {
            myCamera.setDeviceName(value);
            int count = new DeviceInfoDao(mContext).update(myCamera);
            return count > 0;
        }
        // A false result here means nothing was sent. It is the only failure this method reports
        // synchronously; device results arrive later through ISetDeviceListen.
        if (!myCamera.isChannelConnected(0)) {
            return false;
        }
        switch (flag) {
            case FLAG_DEV_INFO:
                getCameraAll();
                break;
            case FLAG_DEV_POINT_TRACK:
                getPointTrackState();
                break;
            case FLAG_DEV_SD_CARD_FORMAT:
                formatSD_Card();
                break;
            case FLAG_DEV_SD_CARD_INFO:
                getSD_CardInfo();
                break;
            case FLAG_DEV_NETWORK_LIST:
                getWiFiListInfo();
                break;
            case FLAG_DEV_NETWORK_GET:
                getDeviceWiFiInfo();
                break;
            case FLAG_DEV_PTZ_STATUS:
                getPTZstatus();
                break;
            case FLAG_DEV_NETWORK_SWITCH_RESULT:
                getSwitchNetworkResult();
                break;
            default:
                break;
        }
        // Returns true whenever the channel is connected, including for flags this switch does not
        // handle, so true means "not blocked" rather than "sent".
        return true;
    }

    /**
     * Maps each boolean feature flag to its on/off sender. The result comes back later through the
     * listener using the same flag, except auto-track, which is reported under FLAG_DEV_AUTO_TRACK
     * from case 1639.
     */
    public boolean controlFunction(int flag, boolean isChecked) {
        if (!myCamera.isChannelConnected(0)) {
            return false;
        }
        switch (flag) {
            case FLAG_DEV_SLEEP:
                oNOffCamera(isChecked);
                break;
            case FLAG_DEV_PUSH:
                oNOffCameraPush(isChecked);
                break;
            case FLAG_DEV_ROTATE:
                videoRotate(isChecked);
                break;
            case FLAG_DEV_MICROPHONE:
                oNOffMicrophone(isChecked);
                break;
            case FLAG_DEV_VOICE:
                oNOffVoicePrompt(isChecked);
                break;
            case FLAG_DEV_LAMP:
                oNOffIndicatorLight(isChecked);
                break;
            case FLAG_DEV_CRUISE:
                oNOffAutoCruise(isChecked);
                break;
            case FLAG_DEV_AUTO_TRACK:
                oNOffAutoTrack(isChecked);
                break;
            case FLAG_DEV_MOVE_TRACK:
                oNOffMoveTrack(isChecked);
                break;
            case FLAG_DEV_SET_ALERT_VOICE_PROMPT:
                setOnOffAlertPrompt(isChecked);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handles settings that need several numbers. Time and location require exactly two elements;
     * arrays of any other length are ignored, and the method still returns true.
     */
    public boolean controlFunction(int flag, int[] value) {
        if (!myCamera.isChannelConnected(0)) {
            return false;
        }
        switch (flag) {
            case FlAG_DEV_MD_TIME:
                // value[0] is the start and value[1] the end, so {8, 20} sends start 8 and end 20.
                if (value.length == 2) {
                    set_MD_Time(value[0], value[1]);
                }
                break;
            case FLAG_DEV_LOCATION:
                if (value.length == 2) {
                    addOrDeleteLocation(value[0], value[1]);
                }
                break;
            case FLAG_DEV_POINT_TRACK:
                // Point-track and timer arrays are passed through without a length check.
                setPointTrack(value);
                break;
            case FLAG_DEV_TIMER_ON_OFF:
                setDevTimerTurnOnOff(value);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Carries the raw SSID and password bytes plus encryption type and mode to the device. The
     * switch outcome arrives in case 835, and the later connection result in case 841 after a
     * FLAG_DEV_NETWORK_SWITCH_RESULT query.
     */
    public boolean controlFunction(int flag, byte[] ssid, byte[] password, byte enctype, byte mode) {
        if (!myCamera.isChannelConnected(0)) {
            return false;
        }
        switch (flag) {
            case FLAG_DEV_NETWORK_SWITCH:
                sWitchDeviceWiFi(ssid, password, enctype, mode);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * All flags except FLAG_DEV_TIME narrow the long to int, so only the time value keeps its full
     * 64-bit range before being converted to seconds.
     */
    public boolean controlFunction(int flag, long value) {
        if (!myCamera.isChannelConnected(0)) {
            return false;
        }
        switch (flag) {
            case FLAG_DEV_INFRARED:
                // The same long-to-int narrowing applies to every case below except FLAG_DEV_TIME.
                resetInfraredMode((int) value);
                break;
            case FLAG_DEV_VOLUME:
                setCameraVolume((int) value);
                break;
            case FLAG_DEV_TIME:
                // The value is expected in milliseconds; calibrationTime converts it to seconds.
                calibrationTime(value);
                break;
            case FLAG_DEV_TIMEZONE:
                setCameraTimezone((int) value);
                break;
            case FlAG_DEV_MD_REGION:
                set_MD_Region((int) value);
                break;
            case FLAG_DEV_WAKE_UP_BATTERY:
                wakeUpBatteryDev((int) value);
                break;
            case FLAG_DEV_CURRENT_RESOLUTION:
                getDevCurrentResolution((int) value);
                break;
            case FLAG_DEV_PUSH_SENSITIVE:
                setDevPushSensitive((int) value);
                break;
            case FLAG_DEV_BATTERY_UNPAIR:
                unPairTX((int) value);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The no-argument form is used for reads and for battery pairing. It returns nothing, so a
     * disconnected channel is silently skipped.
     */
    public void controlFunction(int flag) {
        if (!myCamera.isChannelConnected(0)) {
            return;
        }
        switch (flag) {
            case FLAG_DEV_BATTERY_LEVEL:
                getBatteryLevel();
                break;
            case FLAG_DEV_BATTERY_PAIRE:
                sendBatteryPairDev();
                break;
            case FLAG_DEV_BATTERY_GET_STATUS:
                getBatteryPairedCameras();
                break;
            case FLAG_DEV_PUSH_SENSITIVE:
                getDevPushSensitive();
                break;
            case FLAG_DEV_TIMER_ON_OFF:
                getDevTimerTurnOnOff();
                break;
            case FLAG_DEV_BATTERY_ONLINE_STATUS:
                getOnlineStatusReq();
                break;
            case FLAG_DEV_BATTERY_SUPPLYTYPE:
                getSupplyTypeReq();
                break;
            case FLAG_DEV_GET_LEAVE_HOME_MODE:
                getLeaveHomeModeInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 处理设备返回的 IOCtrl 应答, 更新设备状态并通知监听者
     */
    private class TOTCCallBack extends IOTCDelegate {

        /**
         * Dispatches on ioCtrlType, reads fields from data at fixed byte offsets, and in most
         * cases stores them on myCamera before notifying. The camera argument is not used; every
         * update goes to this manager's myCamera. None of the cases below guard against a null
         * payload except 837 and 1633.
         */
        @Override
        public void receiveIOCtrlData(Camera camera, int sessionChannel,
                                      int ioCtrlType, byte[] data) {
            // The usual pattern is: read the values, check a result or status code where one
            // exists, store and refresh the snapshot only on success, then notify the listener
            // with the outcome either way.
            switch (ioCtrlType) {
                case 803: { // 当前分辨率
                    // The resolution level is the single byte at offset 4, after the int at offset
                    // 0.
                    int avChannel = Packet.byteArrayToInt_Little(data, 0);
                    byte quality = data[4];
                    Log.i(TAG, "resolutionLevel: " + quality);
                    myCamera.setResolutionLevel(quality);
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_CURRENT_RESOLUTION, true);
                    }
                }
                break;
                case 817: { // SD卡容量信息
                    // Capacity is read from the ints at offsets 40 and 44; the bytes before them
                    // are not used here.
                    int sdTotal = Packet.byteArrayToInt_Little(data, 40);
                    int freeSd = Packet.byteArrayToInt_Little(data, 44);
                    myCamera.setSd_total(sdTotal);
                    myCamera.setSd_free(freeSd);
                    prepareDevice();
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_SD_CARD_INFO, true);
                    }
                    break;
                }
                case 833: { // Wi-Fi 列表
                    // The first int is the entry count, and entries begin at offset 4, each
                    // getTotalSize bytes long.
                    int count = Packet.byteArrayToInt_Little(data, 0);
                    int size = AVIOCTRLDEFs.SWifiAp.getTotalSize();
                    Log.i("luyu", "cnt: " + count + ", length: " + data.length);
                    // Accepts 1 to 20 entries and a payload of at least 40 bytes. Otherwise the
                    // list is not cleared, and the previous contents are published again below.
                    if (count > 0 && count <= 20 && data.length >= 40) {
                        mWiFiList.clear();
                        for (int i = 0; i < count; i++) {

                            // Stops early when the 36 bytes read for entry i would run past the
                            // payload. With an entry size s, entry 1 needs bytes up to offset 4 +
                            // s + 36.
                            if (i * size + 4 + 36 > data.length) {
                                break;
                            }
                            byte[] ssid = new byte[32];
                            // Within an entry, the SSID is bytes 0 to 31, followed by single bytes
                            // for encryption, signal, status and mode at relative offsets 32 to
                            // 35.
                            System.arraycopy(data, i * size + 4, ssid, 0, 32);
                            byte enctype = data[i * size + 4 + 32];
                            byte signal = data[i * size + 4 + 33];
                            byte status = data[i * size + 4 + 34];
                            byte mode = data[i * size + 4 + 35];

                            // Entries reporting signal 0 are dropped, so the stored list can be
                            // shorter than count.
                            if (signal != 0) {
                                mWiFiList.add(new AVIOCTRLDEFs.SWifiAp(ssid, enctype, signal, status, mode));
                            }

                        }
                    }
                    // Runs whether or not a new list was parsed, so the listener is always told
                    // the list is ready.
                    myCamera.setWiFiList(mWiFiList);
                    prepareDevice();
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_NETWORK_LIST, true);
                    }
                    break;
                }
                case 835: { // 切换Wi-Fi
                    // Result 0 means success; any other value is reported as failure.
                    int result = Packet.byteArrayToInt_Little(data, 0);
                    boolean isSuccess;
                    if (result == 0) {
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_NETWORK_SWITCH, isSuccess);
                    }
                    break;
                }
                case 837: { // 当前连接的Wi-Fi信息
                    // Needs the full 102-byte layout: SSID 0 to 31, password 32 to 63, four single
                    // bytes at 64 to 67, then 16 reserved bytes at 68 and 18 at 84, ending at 84 +
                    // 18 = 102. Shorter replies are dropped without notifying.
                    if (data == null || data.length < 102) {
                        break;
                    }
                    byte[] ssid = new byte[32];
                    byte[] password = new byte[32];
                    byte[] reserved0 = new byte[16];
                    byte[] reserved1 = new byte[18];

                    // The four single bytes are read in the order enctype, channel, mode, signal,
                    // but the DevWiFiInfo constructor takes them as mode, enctype, signal,
                    // channel.
                    System.arraycopy(data, 0, ssid, 0, ssid.length);
                    System.arraycopy(data, 32, password, 0, password.length);
                    byte enctype = data[64];
                    byte channel = data[65];
                    byte mode = data[66];
                    byte signal = data[67];
                    System.arraycopy(data, 68, reserved0, 0, reserved0.length);
                    // Unlike the Wi-Fi list case, a short reply here notifies nobody, so a caller
                    // waiting for FLAG_DEV_NETWORK_GET gets no callback.
                    System.arraycopy(data, 84, reserved1, 0, reserved1.length);

                    DevWiFiInfo devWiFiInfo = new DevWiFiInfo(ssid, password, mode, enctype, signal, channel, reserved0, reserved1);
                    myCamera.setDevWiFiInfo(devWiFiInfo);
                    prepareDevice();

                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_NETWORK_GET, true);
                    }
                }
                break;
                case 841: { // 切换Wi-Fi结果
                    // Here success is a value of 2, not the 0 used by the switch reply in case
                    // 835.
                    boolean isSuccess = Packet.byteArrayToInt_Little(data, 0) == 2;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_NETWORK_SWITCH_RESULT, isSuccess);
                    }
                    break;
                }
                case 881: { // 旋转
                    // Byte 4 equal to 0 is reported as true.
                    boolean onOff = data[4] == 0;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_ROTATE, onOff);
                    }
                    break;
                }
                case 897: { // SD卡格式化
                    int independ = Packet.byteArrayToInt_Little(data, 0);
                    // The result byte follows the int at offset 0, and 0 means the format
                    // succeeded.
                    byte result = data[4];
                    L.i(TAG, "IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP = " + result);
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_SD_CARD_FORMAT, result == 0);
                    }
                    break;
                }
                case 945: // 时区
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_TIMEZONE, true);
                    }
                    break;
                case 1543: {  // 时间同步
                    int result = Packet.byteArrayToInt_Little(data, 0);
                    boolean isSuccess = result == 0 ? true : false;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_TIME, isSuccess);
                    }
                    break;
                }
                case 1617: {    // 休眠状态
                    // For this case and the next six, the int at offset 0 equal to 1 is reported
                    // as true and any other value as false. Nothing is stored on the camera.
                    boolean onOff = Packet.byteArrayToInt_Little(data, 0) == 1;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_SLEEP, onOff);
                    }
                    break;
                }
                case 1619: {
                    boolean onOff = Packet.byteArrayToInt_Little(data, 0) == 1;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_PUSH, onOff);
                    }
                    break;
                }
                case 1621: {
                    boolean onOff = Packet.byteArrayToInt_Little(data, 0) == 1;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_INFRARED, onOff);
                    }
                    break;
                }
                case 1623: {
                    boolean onOff = Packet.byteArrayToInt_Little(data, 0) == 1;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_MICROPHONE, onOff);
                    }
                    break;
                }
                case 1625: {
                    boolean onOff = Packet.byteArrayToInt_Little(data, 0) == 1;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_VOICE, onOff);
                    }
                    break;
                }
                case 1627: {
                    boolean onOff = Packet.byteArrayToInt_Little(data, 0) == 1;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_LAMP, onOff);
                    }
                    break;
                }
                case 1629: {
                    boolean onOff = Packet.byteArrayToInt_Little(data, 0) == 1;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_VOLUME, onOff);
                    }
                    break;
                }
                case 1631: { // 设备全部参数
                    // Reads nine consecutive ints from offset 0 to 32 in the order sleep, push,
                    // infrared, rotate, microphone, voice, light, volume, time zone. Any change to
                    // this order must match the device payload.
                    myCamera.setCamToggle(Packet.byteArrayToInt_Little(data, 0));
                    myCamera.setLeaveHomeModeToggle(Packet.byteArrayToInt_Little(data, 4));
                    myCamera.setInfraredMode(Packet.byteArrayToInt_Little(data, 8));
                    myCamera.setCamRotateToggle(Packet.byteArrayToInt_Little(data, 12));
                    myCamera.setMicrophoneToggle(Packet.byteArrayToInt_Little(data, 16));
                    myCamera.setVoicePromptToggle(Packet.byteArrayToInt_Little(data, 20));
                    myCamera.setCueLightToggle(Packet.byteArrayToInt_Little(data, 24));
                    myCamera.setVoiceNum(Packet.byteArrayToInt_Little(data, 28));
                    // The raw int is converted by Utils.getTimeZone before it is stored.
                    myCamera.setTimeZone(Utils.getTimeZone(Packet.byteArrayToInt_Little(data, 32)));
                    // Shorter replies that end at the time-zone field store -1 for auto-cruise, so
                    // a 36-byte payload gives -1 and a 40-byte one gives the fifth-from-last
                    // value.
                    int isAutoCruise = data.length <= 36 ? -1 : Packet.byteArrayToInt_Little(data, 36);
                    myCamera.setAutoCruiseToggle(isAutoCruise);
                    prepareDevice();
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_INFO, true);
                    }
                    break;
                }
                case 1633:    // 录像状态
                    // A missing or short reply stores -1 instead of leaving the old SD flag. A
                    // readable reply uses byte 1 as the flag.
                    if (data == null || data.length < 4) {
                        myCamera.setFlagSDCard(-1);
                    } else {
                        int sdFlag = data[1];
                        myCamera.setFlagSDCard(sdFlag);
                    }
                    prepareDevice();
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_SD_CARD, true);
                    }
                    break;
                case 1636: { // 预置点
                    int location = Packet.byteArrayToInt_Little(data, 0);
                    int result = Packet.byteArrayToInt_Little(data, 4);
                    // Result 0 means accepted. The location is stored only then, but the listener
                    // is always told, together with whether this answered an add, a delete or a
                    // get.
                    boolean isOk = result == 0 ? true : false;

                    if (isOk) {
                        myCamera.setLocation(location);
                        prepareDevice();
                    }

                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_LOCATION, isOk, funcFlagBean.getLocationSave());
                    }
                    break;
                }
                case 1639: { // 自动追踪
                    int status = Packet.byteArrayToInt_Little(data, 0);
                    // Status sits at offset 0 and result at offset 4, and 0 means success. The
                    // flag reported is the shared moveTrack slot.
                    int resultAutoTra = Packet.byteArrayToInt_Little(data, 4);
                    boolean isSucc = resultAutoTra == 0 ? true : false;
                    if (isSucc) {
                        myCamera.setAutoTrack(status);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_AUTO_TRACK, isSucc, funcFlagBean.getMoveTrack());
                    }
                    break;
                }
                case 1642: {    // 一键定点回应
                    int location = Packet.byteArrayToInt_Little(data, 0);
                    int result = Packet.byteArrayToInt_Little(data, 4);
                    // Older 8-byte replies lack these fields, so trackTimes and both hours default
                    // to 0. Status needs 24 bytes and defaults to -1, so a 20-byte reply yields
                    // times and hours but status -1.
                    int trackTimes = data.length >= 20 ? Packet.byteArrayToInt_Little(data, 8) : 0;
                    int sHour = data.length >= 20 ? Packet.byteArrayToInt_Little(data, 12) : 0;
                    int eHour = data.length >= 20 ? Packet.byteArrayToInt_Little(data, 16) : 0;
                    int trackTrackStatus = data.length >= 24 ? Packet.byteArrayToInt_Little(data, 20) : -1;

                    boolean isOk = (result != 0) ? false : true;
                    if (isOk) {
                        int[] timeRange = {sHour, eHour};
                        myCamera.setPointTrack(location);
                        myCamera.setpTrackTimes(trackTimes);
                        myCamera.setpTrackTimeRange(timeRange);  //int [] {sHour, eHour}
                        myCamera.setpTrackStatus(trackTrackStatus);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_POINT_TRACK, isOk, funcFlagBean.getPointTrack());
                    }
                    break;
                }
                case 1645: { // 侦测区域
                    // Region is at offset 0 and result at offset 4. Only a zero result updates the
                    // camera.
                    int region = Packet.byteArrayToInt_Little(data, 0);
                    int result = Packet.byteArrayToInt_Little(data, 4);
                    L.i(TAG, "region = " + region + " , result = " + result);
                    boolean isOk = (result == 0) ? true : false;
                    if (isOk) {
                        myCamera.setMDRegionFlag(region);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FlAG_DEV_MD_REGION, isOk, funcFlagBean.getPushRegion());
                    }
                }
                break;
                case 1650: { // 侦测时间段
                    // Start and end hours are at offsets 0 and 4, and the result at 8. On success
                    // they are stored together as {start, end}.
                    int startHour = Packet.byteArrayToInt_Little(data, 0);
                    int endHour = Packet.byteArrayToInt_Little(data, 4);
                    int result = Packet.byteArrayToInt_Little(data, 8);
                    final boolean success = (result == 0) ? true : false;
                    L.i(TAG, "data len = " + data.length + "startTime = " + startHour + " , endTime = " + endHour + " , result = " + result);
                    if (success) {
                        int[] times = {startHour, endHour};
                        myCamera.setMDTime(times);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FlAG_DEV_MD_TIME, success, funcFlagBean.getPushTime());
                    }
                }
                break;
                case 1653: { //移动追踪
                    int state = Packet.byteArrayToInt_Little(data, 0);
                    boolean isOk = Packet.byteArrayToInt_Little(data, 4) == 0 ? true : false;
                    if (isOk) {
                        myCamera.setMoveTrack(state);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_MOVE_TRACK, isOk);
                    }
                    break;
                }
                case 1656: { // 定时开关机
                    // Three values at offsets 0, 4 and 8 and a result at 12. This branch does not
                    // refresh the snapshot, so devBasicInfo.times picks up the new values on the
                    // next prepareDevice call.
                    int time0 = Packet.byteArrayToInt_Little(data, 0);
                    int time1 = Packet.byteArrayToInt_Little(data, 4);
                    int time2 = Packet.byteArrayToInt_Little(data, 8);
                    boolean isOk = Packet.byteArrayToInt_Little(data, 12) == 0;
                    if (isOk) {
                        int[] times = {time0, time1, time2};
                        myCamera.setTimerOnOff(times);
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_TIMER_ON_OFF, isOk, funcFlagBean.getTimerOnOff());
                    }
                    break;
                }
                case 1659: {  // 推送灵敏度
                    int level = Packet.byteArrayToInt_Little(data, 0);
                    int result = Packet.byteArrayToInt_Little(data, 4);
                    boolean isSuccess = result == 0 ? true : false;
                    if (isSuccess) {
                        myCamera.setSensitivity(level);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_PUSH_SENSITIVE, isSuccess, funcFlagBean.getPushSensitivity());
                    }
                    break;
                }
                case 1668: { // 自动巡航
                    // Stores byte 0 as given and refreshes the snapshot before checking it, so a
                    // value other than 0 or 1 is stored but reported as not open.
                    myCamera.setAutoCruiseToggle(data[0]);
                    prepareDevice();
                    boolean isOpen = data[0] == 1 ? true : false;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_CRUISE, isOpen, funcFlagBean.getAutoCruise());
                    }
                    break;
                }
                case 1671: { // 设置不在家警报提示音
                    // Byte 0 holds the prompt setting and byte 1 the status, with 0 meaning
                    // success.
                    byte result = data[0];
                    boolean isSuccess = data[1] == 0;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_SET_ALERT_VOICE_PROMPT, isSuccess);
                    }
                    break;
                }
                case 1673: { // 获取不在家警报提示音
                    // Same layout as case 1671. Here the setting in byte 0 is stored on the camera
                    // when byte 1 is 0.
                    byte result = data[0];
                    boolean isSuccess = data[1] == 0 ? true : false;
                    if (isSuccess) {
                        myCamera.setAlertPrompt(result);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_GET_ALERT_VOICE_PROMPT, isSuccess);
                    }
                    break;
                }
                case 1688: { // TCP 登录服务器
                    Packet.byteArrayToInt_Little(data, 0);
                    Packet.byteArrayToInt_Little(data, 4);
                    break;
                }
                case 1793: {//唤醒电池摄像机回复
                    // Status is the int at offset 4, and 0 means the wake-up succeeded.
                    int avChannel = Packet.byteArrayToInt_Little(data, 0);
                    boolean isSuccess = Packet.byteArrayToInt_Little(data, 4) == 0;
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_WAKE_UP_BATTERY, isSuccess);
                    }
                }
                break;
                case 1795: {//获取电池电量
                    // Bytes 0 to 3 carry one level per battery channel and byte 4 is the status.
                    // All four are stored together only when the status is 0.
                    byte[] battery = new byte[4];
                    System.arraycopy(data, 0, battery, 0, battery.length);
                    boolean isSuccess = data[4] == 0 ? true : false;
                    if (isSuccess) {
                        myCamera.setBatteryLevel(battery);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_BATTERY_LEVEL, isSuccess);
                    }
                }
                break;
                case 1797: {//配对设备应答
                    // Byte 0 is the channel and byte 1 the status. The same layout is used by the
                    // unpair reply in case 1801.
                    byte avChannle = data[0];
                    boolean isSuccess = data[1] == 0 ? true : false;
                    if (isSuccess) {
                        myCamera.setIChannel(avChannle);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_BATTERY_PAIRE, isSuccess);
                    }
                }
                break;
                case 1799: {//查询已配对设备的通道
                    // Bytes 0 to 3 mark which of four channels are paired, and byte 4 is the
                    // status.
                    byte[] paired = new byte[4];
                    System.arraycopy(data, 0, paired, 0, paired.length);
                    boolean isSuccess = data[4] == 0 ? true : false;
                    if (isSuccess) {
                        List<Integer> batteryList = new ArrayList<>();
                        // Converts the zero-based byte position to a one-based channel number for
                        // each byte equal to 1. For example, {1, 0, 1, 0} gives the list [1, 3].
                        for (int i = 0; i < paired.length; i++) {
                            if (paired[i] == 1) {
                                batteryList.add(Integer.valueOf(i + 1));
                            }
                            Log.i(TAG, "IOTYPE_USER_IPCAM_PAIREDSTATUS_RESP: " + paired[i]);
                        }
                        myCamera.setBatteryList(batteryList);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_BATTERY_GET_STATUS, isSuccess);
                    }
                }
                break;
                case 1801: {//解除配对设备应答
                    byte avChannle = data[0];
                    boolean isSuccess = data[1] == 0 ? true : false;
                    if (isSuccess) {
                        myCamera.setIChannel(avChannle);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_BATTERY_UNPAIR, isSuccess);
                    }
                }
                break;
                case 2050: {//查询已配对设备电源类型(外接电源或者电池电源)
                    // Same five-byte layout as the battery level reply: four per-channel bytes,
                    // then a status byte that must be 0. Case 2052 follows the same layout for
                    // online status.
                    byte[] supplyType = new byte[4];
                    System.arraycopy(data, 0, supplyType, 0, supplyType.length);
                    boolean isSuccess = data[4] == 0 ? true : false;
                    if (isSuccess) {
                        myCamera.setSupplyType(supplyType);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_BATTERY_SUPPLYTYPE, isSuccess);
                    }
                    break;
                }
                case 2052: {//查询已配对设备在线状态
                    // The four per-channel bytes are stored as one array, with no per-channel
                    // filtering.
                    byte[] onlineStatus = new byte[4];
                    System.arraycopy(data, 0, onlineStatus, 0, onlineStatus.length);
                    boolean isSuccess = data[4] == 0 ? true : false;
                    if (isSuccess) {
                        myCamera.setOnlineStatus(onlineStatus);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) {
                        mISetDeviceListen.setDevice(FLAG_DEV_BATTERY_ONLINE_STATUS, isSuccess);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Receives the result of each asynchronous reply. type is one of the FLAG_ constants, and isOk
     * is either success or, for plain toggles, the on/off state the device reported.
     */
    public interface ISetDeviceListen {
        void setDevice(int type, boolean isOk);

        /**
         * Used for features tracked in FuncFlagBean, so the receiver can tell a read reply from
         * the confirmation of a set, add or delete.
         */
        void setDevice(int type, boolean isOk, FuncFlagBean.FuncFlag flag);
    }


}
