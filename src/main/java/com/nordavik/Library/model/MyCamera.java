/*
 * Models one stored camera: ORMLite persists the annotated fields in the device_info table, and
 * the class also drives the live connection through the IOTC Camera base class. startDevice resets
 * any open session, registers the inner TOTCCallBack delegate and connects. The delegate starts
 * channel 0 once session info reports 1 or 2, and marks the camera online when the channel reports
 * 2, which triggers getDeviceInfo. The IOCtrl responses to those requests fill fields here and are
 * forwarded to the ICamreaRespListen passed to startDevice. Separately, initAuth reads a cached
 * legality verdict for the UID from SharedPreferences or requests one through UIDAuth; a cached
 * false schedules removeSelf after 60 seconds.
 */
package com.nordavik.Library.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.util.L;
import com.nordavik.Library.util.Utils;
import com.peltanix.utils.DeviceVersionManager;
import com.peltanix.utils.UIDAuth;
import com.peltanix.utils.UIDAuthListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera Data Model
 */

@DatabaseTable(tableName = "device_info")
public class MyCamera extends Camera implements Constants, Comparable {

    /**
     * Values held in CameraStatus: it starts at CONNECTING and is then rewritten only by the
     * session and channel callbacks in TOTCCallBack.
     */
    public static final int CAMERA_STATUS_CONNECTING = 0;
    public static final int CAMERA_STATUS_OFFLINE = 1;
    public static final int CAMERA_STATUS_ONLINE = 2;
    public static final int CAMERA_STATUS_PWD_ERR = 3;

    /******************************************************
     * Operation Interface
     ******************************************************/

    public interface ICamreaRespListen {
        /**
         * readCode is 2 for a session or channel outcome (check isOnLine to tell success from
         * failure), 5 for a wrong password, or the IOCtrl response type 1631 or 817 once that
         * response has been stored.
         */
        public void receiveData(MyCamera camera, int readCode);
    }

    /******************************************************
     * Customized Method
     ******************************************************/

    public int compareTo(@NonNull Object o) {
        // Sorts by DeviceIndex ascending, so index 3 against index 5 gives -2 and the first camera
        // sorts first; passing anything other than a MyCamera throws ClassCastException.
        MyCamera camera = (MyCamera) o;
        return (DeviceIndex - camera.getDeviceIndex());
    }

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getName();

    /**
     * ORMLite needs a no-argument constructor to build objects from table rows; fields it does not
     * fill keep their initializers, such as CamToggle = 1.
     */
    public MyCamera() {
    }


    /**
     * Copies every value exactly as given, including the password, which is not passed through
     * Utils.toEncrypt here; DBID and DeviceIndex stay 0.
     */
    public MyCamera(String DeviceName, String UID, String ViewAccount, String ViewPassword,
                    int CamToggle, int LeaveHomeModeToggle, int InfraredMode, int CamRotateToggle, int MicrophoneToggle, int voicePromptToggle, int CueLightToggle,
                    int voiceNum, String timeZone, String DeviceType, String DeviceVendor, String DeviceVersion) {
        this.DeviceName = DeviceName;
        this.UID = UID;
        this.ViewAccount = ViewAccount;
        this.ViewPassword = ViewPassword;
        this.CamToggle = CamToggle;
        this.LeaveHomeModeToggle = LeaveHomeModeToggle;
        this.InfraredMode = InfraredMode;
        this.CamRotateToggle = CamRotateToggle;
        this.MicrophoneToggle = MicrophoneToggle;
        this.VoicePromptToggle = voicePromptToggle;
        this.CueLightToggle = CueLightToggle;
        this.VoiceNum = voiceNum;
        this.TimeZone = timeZone;
        this.DeviceType = DeviceType;
        this.DeviceVendor = DeviceVendor;
        this.DeviceVersion = DeviceVersion;
    }

    /**
     * Creates a new entry with default toggles; the password is stored as the output of
     * Utils.toEncrypt, and only a guest account gets a detected time zone, while admin gets an
     * empty string. CamToggle keeps its field default of 1.
     */
    public MyCamera(String DeviceName, String UID, boolean isAdmin, String ViewPassword) {
        this.DeviceName = DeviceName;
        this.UID = UID;
        this.ViewAccount = isAdmin ? ADMIN : GUEST;
        this.ViewPassword = Utils.toEncrypt(ViewPassword);
        this.LeaveHomeModeToggle = 1;
        this.InfraredMode = 0;
        this.CamRotateToggle = 0;
        this.MicrophoneToggle = 1;
        this.VoicePromptToggle = 1;
        this.CueLightToggle = 1;
        this.VoiceNum = VOICE_NUM_DEFAULT;
        this.TimeZone = isAdmin ? "" : Utils.autoGetTimeZone();
        this.DeviceType = "";
        this.DeviceVendor = "";
        this.DeviceVersion = "";
    }

    /******************************************************
     * UID Identifier
     ******************************************************/

    public boolean isLegal = true;

    /**
     * Pending UIDAuth request; authListener sets it back to null once it handles a status-200
     * response with a result it recognises.
     */
    private UIDAuth auth = null;
    /**
     * Preference key "AUTH_" + UID; it is recomputed in each method because setUID can change the
     * UID after construction.
     */
    private String AUTH_KEY = "";
    /**
     * Assigned by initAuth or cleanAuth; authListener writes through it, so the UIDAuth request
     * must come from initAuth, which sets this first.
     */
    private SharedPreferences setPreferences = null;

    /**
     * Ignores any status other than 200. For a matching uid, result "200" marks the camera legal
     * and "401" illegal, and the verdict is cached under AUTH_KEY for the next initAuth; any other
     * result returns at once, skipping the cache write, the logs and the reset of auth.
     */
    private UIDAuthListener authListener = new UIDAuthListener() {
        @Override
        public void onResponse(Object result, int statusCode, String uid) {
            if (statusCode == 200) {
                if (UID.equals(uid)) {
                    AUTH_KEY = "AUTH_" + UID;
                    if (result.equals("200")) {
                        isLegal = true;
                    } else if (result.equals("401")) {
                        isLegal = false;
                    } else {
                        return;
                    }
                    setPreferences.edit().putBoolean(AUTH_KEY, isLegal).apply();
                }

                Log.i("WL Auth", "result " + result);
                Log.i("WL Auth", "ResponseCode " + statusCode);
                Log.i("WL Auth", "uid " + uid + " " + isLegal);
                // Reached for a non-matching uid too, so a response for another UID still drops
                // the pending request.
                auth = null;
            }
        }
    };

    /**
     * Deleting the cached verdict makes the next initAuth send a fresh UIDAuth request.
     */
    public void cleanAuth(Context context){
        AUTH_KEY = "AUTH_" + UID;
        setPreferences = context.getSharedPreferences("YSX_AUTH", Context.MODE_PRIVATE);
        if(setPreferences.contains(AUTH_KEY)){
            setPreferences.edit().remove(AUTH_KEY).apply();
            Log.i("WL Auth", "clean auth key " + AUTH_KEY);
        }
    }

    /**
     * Three outcomes: a cached true sets isLegal; a cached false schedules removeSelf after 60,000
     * ms and deletes the cache so a later call asks again; no cached entry starts a new UIDAuth
     * lookup answered by authListener.
     */
    public void initAuth(Context context) {
        AUTH_KEY = "AUTH_" + UID;
        setPreferences = context.getSharedPreferences("YSX_AUTH", Context.MODE_PRIVATE);
        if (setPreferences.contains(AUTH_KEY)) {
            boolean r = setPreferences.getBoolean(AUTH_KEY, true);
            Log.i("WL Auth", "Get Auth key " + AUTH_KEY + " " + r);
            if (r) {
                this.isLegal = true;
            } else {
                Log.i("WL Auth", UID + " is illegal...  kill in 60 sec");
                // The Timer's own thread runs removeSelf, not the thread that called initAuth.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        removeSelf();
                        Log.i("WL Auth", UID + " is illegal...  kill it!");
                    }
                }, 60 * 1000);
                // The cache is cleared right away, before the timer fires, so calling initAuth
                // again within the 60 seconds starts an auth request instead of scheduling a
                // second removal.
                cleanAuth(context);
            }
        } else {
            if (auth != null) {
                auth = null;
            }
            // authListener is a field created with this object, so the response updates this
            // camera's isLegal and cache entry.
            auth = new UIDAuth(context, authListener);
            auth.initWithUID(UID);
        }
    }

    /**
     * Disconnects the session, marks the camera illegal and offline, and replaces the in-memory
     * account and password, so the next start call does not use the stored credentials.
     */
    private void removeSelf() {
        disconnect();
        isLegal = false;
        isOnLine = false;
        ViewAccount = "BadAcc";
        ViewPassword = "123456";
    }

    /******************************************************
     *
     * For Page Status
     *
     ******************************************************/

    private ICamreaRespListen iCamreaRespListen;
    /**
     * CONNECTING survives only session results 1 or 2; every other session result sets OFFLINE,
     * and the channel callback sets ONLINE, PWD_ERR or OFFLINE.
     */
    private int CameraStatus = CAMERA_STATUS_CONNECTING;//the status for the device connectivity

    public int getCameraStatus() {
        return CameraStatus;
    }

    /**
     * Checked by disConnectDev, which stops an active recording before closing the channel.
     */
    private boolean recordingStatus = false; //for page recording status, true for recording, false for not recording

    public boolean isRecordingStatus() {
        return recordingStatus;
    }

    public void setRecordingStatus(boolean recordingStatus) {
        this.recordingStatus = recordingStatus;
    }

    /******************************************************
     *
     * For Member Settings
     *
     ******************************************************/

    @DatabaseField(columnName = "_id", generatedId = true)
    private long DBID;
    /**
     * Sort key used by compareTo.
     */
    @DatabaseField(columnName = "dev_index")
    private int DeviceIndex;
    @DatabaseField(columnName = "device_name")
    private String DeviceName;
    @DatabaseField(columnName = "device_uid")
    private String UID;
    @DatabaseField(columnName = "view_acc")
    private String ViewAccount;
    /**
     * Passed unchanged to start(0, account, password) when the session comes up.
     */
    @DatabaseField(columnName = "view_pwd")
    private String ViewPassword;
    /**
     * Defaults to 1 for rows and objects that never set it; overwritten by the first int of a 1631
     * response.
     */
    @DatabaseField(columnName = "cam_toggle")
    private int CamToggle = 1;
    @DatabaseField(columnName = "leave_home_mode")
    private int LeaveHomeModeToggle;
    @DatabaseField(columnName = "infrared_mode")
    private int InfraredMode;
    @DatabaseField(columnName = "cam_rotate")
    private int CamRotateToggle;
    @DatabaseField(columnName = "microphone")
    private int MicrophoneToggle;
    @DatabaseField(columnName = "voice_prompt")
    private int VoicePromptToggle;
    @DatabaseField(columnName = "cue_light")
    private int CueLightToggle;
    @DatabaseField(columnName = "voice_num")
    private int VoiceNum;
    /**
     * Rewritten from a 1631 response via Utils.getTimeZone.
     */
    @DatabaseField(columnName = "timezone")
    private String TimeZone;
    @DatabaseField(columnName = "device_type")
    private String DeviceType;
    /**
     * Holds the numeric device-type flag as text, written from a 1665 response; getDevTypeFlag
     * replaces any non-numeric value with "0".
     */
    @DatabaseField(columnName = "device_vendor")
    private String DeviceVendor;
    /**
     * Rewritten from each 817 response and then parsed by getFWInfo.
     */
    @DatabaseField(columnName = "device_version")
    private String DeviceVersion;

    /**
     * Opens the session only; unlike startDevice it registers no delegate and sets no listener.
     */
    public MyCamera connectDev() {
        connect(getUID());
        return this;
    }

    /**
     * Stops a recording in progress first, then closes channel 0 before the session; isOnLine is
     * cleared here because no callback reports this disconnect.
     */
    public MyCamera disConnectDev() {
        if (isRecordingStatus()) {
            stopRecording();
            setRecordingStatus(false);
        }
        stop(0);
        disconnect();
        isOnLine = false;
        return this;
    }

    /**
     * Called once channel 0 reports 2; every request goes on channel 0 and the answers arrive in
     * receiveIOCtrlData. The device-info request starts the 817 handler, which sends the type
     * request in turn.
     */
    private void getDeviceInfo() {

        sendIOCtrl(0, 1630,
                AVIOCTRLDEFs.SMsgAVIoctrlGetCameraInfoReq.parseContent());

        getPartDeviceInfo();

        sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
        sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        // device type 4 also reports its pairing state
        if (getDevTypeFlag() == SPECIAL_DEVICE_BATTERY) {
            sendIOCtrl(0, 1798, Constants.SMsgAVIoctrlPairedStatusReq.parseContent());
        }
    }

    /**
     * Answered by 1665, which stores the flag in DeviceVendor; it is sent from the 817 handler, so
     * the type arrives after the version.
     */
    private void getDeviceTypeForNewFirmware() {
        sendIOCtrl(0,
                1664,
                Constants.SMsgAVIoctrlDevTypeReq.parseContent());
    }

    /**
     * Answered by 817, which carries the type, version and SD card sizes.
     */
    private void getPartDeviceInfo() {
        sendIOCtrl(0, 816,
                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    // type from the firmware flag or the stored vendor value, 0 when neither is 1..5
    public int getDevTypeFlag() {
        // Any value Integer.valueOf rejects, null and the empty string included, is replaced with
        // "0" so the comparisons below cannot throw.
        try {
            Integer.valueOf(DeviceVendor);
        } catch (Exception e) {
            DeviceVendor = String.valueOf(0);
        }

        if (TextUtils.isEmpty(DeviceVendor)) {
            DeviceVendor = String.valueOf(0);
        }
        // Each branch checks the firmware flag before the vendor value, and lower numbers win. For
        // example, DevTypeFlag 1 (PTZ) with vendor "4" returns 1, while DevTypeFlag 0 with vendor
        // "4" returns 4. Before any 817 response DevTypeFlag is -1, so the vendor alone decides.
        if (DevTypeFlag == 1 || Integer.valueOf(DeviceVendor) == 1) {
            return 1;
        } else if (DevTypeFlag == 2 || Integer.valueOf(DeviceVendor) == 2) {
            return 2;
        }else if (DevTypeFlag == 3 || Integer.valueOf(DeviceVendor) == 3) {
            return 3;
        }else if (DevTypeFlag == 4 || Integer.valueOf(DeviceVendor) == 4) {
            return 4;
        }else if (DevTypeFlag == 5 || Integer.valueOf(DeviceVendor) == 5) {
            return 5;
        }else {
            return 0;
        }
    }

    /**
     * Kept only through its getter and setter; no callback here writes it.
     */
    private int flagSDCard = 0x00;
    private int sd_total;
    private int sd_free;
    /**
     * -1 until getFWInfo runs, then 1 for a PTZ firmware and 0 otherwise; read by getDevTypeFlag.
     */
    private int DevTypeFlag = -1;
    /**
     * -1 until getFWInfo sets it from the version string.
     */
    private int platformFlag = -1;
    private boolean isFHD_HD;
    private boolean isHD_VGA;
    private boolean isFHD_VGA;

    public int getFlagSDCard() {
        return flagSDCard;
    }

    public void setFlagSDCard(int flagSDCard) {
        this.flagSDCard = flagSDCard;
    }
    /**
     * Set only by getFWInfo and never cleared, so once true it zeroes the SD sizes of every later
     * 817 response for this object.
     */
    private boolean disableSDInfo = false;
    /**
     * One delegate per camera, registered by startDevice; its callbacks write this object's
     * fields.
     */
    private final TOTCCallBack totcCallBack = new TOTCCallBack();
    /**
     * Parses the version string once through DeviceVersionManager and caches the resolution pairs,
     * the PTZ flag and the platform; the 817 handler calls it before reading the SD card fields.
     */
    public void getFWInfo(String devVersion) {
        L.i("Tester", "getFWInfo ver = "+devVersion);
        DeviceVersionManager info = new DeviceVersionManager(devVersion);
        isFHD_HD = info.isFHD_HD();
        isHD_VGA = info.isHD_VGA();
        isFHD_VGA = info.isFHD_VGA();
        DevTypeFlag = info.isPTZ() ? 1 : 0;
        platformFlag = info.getPlatform();

        // customer 10 disable read SD info
        if ((platformFlag == 0 || platformFlag == 4) && info.getCustomer() == 10) {
            disableSDInfo = true;
        }
    }

    public boolean isFHD_HD() {
        return isFHD_HD;
    }

    public boolean isHD_VGA() {
        return isHD_VGA;
    }

    public boolean isFHD_VGA() {
        return isFHD_VGA;
    }

    public int getPlatformFlag() {
        return platformFlag;
    }

    public String getDeviceVersion() {
        return DeviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        DeviceVersion = deviceVersion;
    }


    public void setDeviceVendor(String deviceVendor) {
        DeviceVendor = deviceVendor;
    }

    public String getDeviceVendor() {
        return DeviceVendor;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    /**
     * Set true only when channel 0 reports 2; cleared by failed session or channel results,
     * disConnectDev, removeSelf, resetStatus and startDevice.
     */
    private boolean isOnLine = false;

    public boolean isOnLine() {
        return isOnLine;
    }

    /**
     * True only after a channel result of 5, and cleared at the start of each channel callback.
     */
    private boolean pwdError = false;

    public boolean isPwdError() {
        return pwdError;
    }

    /**
     * Leaves CameraStatus as it is.
     */
    public void resetStatus() {
        isOnLine = false;
        pwdError = false;
    }

    class TOTCCallBack extends IOTCDelegate {

        /**
         * Result 1 or 2 starts channel 0 with the stored account and password; 6 or 8 only mark
         * the camera offline; any other result also disconnects the session. Each non-start case
         * notifies the listener with 2.
         */
        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            L.i("Tester", "receiveSessionInfo[2] resultCode = " + resultCode + " >>> uid = " + getUID());

            switch (resultCode) {
                case 1:
                case 2:
                    Log.i("WL", getUID() + " try connect");
                    start(0, getViewAccount(), getViewPassword());
                    break;

                case 6:
                case 8:
                    isOnLine = false;
                    iCamreaRespListen.receiveData(MyCamera.this, 2);
                    break;

                default:
                    isOnLine = false;
                    disconnect();
                    iCamreaRespListen.receiveData(MyCamera.this, 2);
                    break;
            }

            // For example, CONNECTING with result 1 stays CONNECTING, while ONLINE with result 1
            // becomes OFFLINE because the session is being restarted.
            if (resultCode == 1 || resultCode == 2) {
                if (CameraStatus != CAMERA_STATUS_CONNECTING) {
                    CameraStatus = CAMERA_STATUS_OFFLINE;
                }
            } else {
                CameraStatus = CAMERA_STATUS_OFFLINE;
            }

        }

        /**
         * Does nothing when no listener is set. Result 2 brings the camera online and sends the
         * info requests before notifying, 5 flags a password error, and anything else marks it
         * offline.
         */
        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            L.i("Tester", "receiveChannelInfo[3] resultCode = " + resultCode + " >>> uid = " + getUID());

            if (iCamreaRespListen != null) {
                // Cleared first so pwdError stays true only when this result is 5.
                pwdError = false;

                switch (resultCode) {
                    case 2:
                        isOnLine = true;
                        pwdError = false;
                        getDeviceInfo();
                        iCamreaRespListen.receiveData(MyCamera.this, 2);
                        break;
                    case 5:
                        isOnLine = false;
                        pwdError = true;
                        iCamreaRespListen.receiveData(MyCamera.this, 5);
                        break;
                    default:
                        isOnLine = false;
                        iCamreaRespListen.receiveData(MyCamera.this, 2);
                        break;
                }
                // Example: 2 gives ONLINE, 5 gives PWD_ERR, and any other code, such as 3, gives
                // OFFLINE.
                if (resultCode != 2) {
                    if (resultCode == 5)
                        CameraStatus = CAMERA_STATUS_PWD_ERR;
                    else
                        CameraStatus = CAMERA_STATUS_OFFLINE;
                } else {
                    CameraStatus = CAMERA_STATUS_ONLINE;

                }
            }
        }

        /**
         * Used only for logging; unknown types print as hex with at least three digits, so 808
         * becomes "0x328".
         */
        public String CommandToString(int command) {
            switch (command) {
                case 1633:
                    return "IOTYPE_USER_IPCAM_LISTEVENT_YSX_RESP";
                case 1665:
                    return "IOTYPE_USER_IPCAM_TYPE_RESP";
                case 929:
                    return "IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP";
                case 811:
                    return "IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP";
                case 817:
                    return "IOTYPE_USER_IPCAM_DEVINFO_RESP";
                case 1631:
                    return "IOTYPE_USER_IPCAM_GET_CAMERA_ALL_RESP";
                case 795:
                    return "IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP";
                default:
                    return String.format("0x%03x", command);
            }
        }

        /**
         * Handles four response types and only while a listener is set; the types 1665 and 1799
         * update fields without notifying the listener.
         */
        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
            String szData = String.format("0x%03x", avIOCtrlMsgType);
            L.i(TAG, "receiveIOCtrlData[4] resultCode = " + szData + " >>> uid = " + getUID());
            L.i("WL", "receiveIOCtrlData : " + CommandToString(avIOCtrlMsgType));

            if (iCamreaRespListen != null) {
                switch (avIOCtrlMsgType) {
                    case 1631: { // IOTYPE_USER_IPCAM_GET_CAMERA_ALL_RESP
                        // Reads little-endian ints at byte offsets 0, 4 and 32; the int at 32 is
                        // converted by Utils.getTimeZone.
                        CamToggle = Packet.byteArrayToInt_Little(data, 0);
                        LeaveHomeModeToggle = Packet.byteArrayToInt_Little(data, 4);
                        TimeZone = Utils.getTimeZone(Packet.byteArrayToInt_Little(data, 32));
                        L.i(TAG, "CamToggle = " + CamToggle + " , TimeZone = " + TimeZone);

                        iCamreaRespListen.receiveData(MyCamera.this, 1631);
                    }
                    break;

                    case 1665: { // IOTYPE_USER_IPCAM_TYPE_RESP
                        // Stored as text so that getDevTypeFlag picks it up on its next call.
                        int typeFlag = Packet.byteArrayToInt_Little(data, 0);
                        DeviceVendor = String.valueOf(typeFlag);


                        L.i(TAG, "DevTypeFlag = " + typeFlag);
                    }
                    break;
                    case 817: { // IOTYPE_USER_IPCAM_DEVINFO_RESP

                        // Layout: bytes 0 to 15 hold the type string, and little-endian ints sit
                        // at offsets 32 (version), 36 (channel), 40 (SD total) and 44 (SD free);
                        // the arraycopy calls throw if data has fewer than 32 bytes.
                        String devType = "";
                        String devVersion = "";
                        byte[] t_devType = new byte[16];
                        byte[] t_devVersion = new byte[16];

                        System.arraycopy(data, 0, t_devType, 0, 16);
                        System.arraycopy(data, 16, t_devVersion, 0, 16);

                        devType = Utils.getStringByBytes(t_devType);

                        devVersion = Utils.getVersion(Packet.byteArrayToInt_Little(data, 32));

                        DeviceType = devType;
                        DeviceVersion = devVersion;


                        // Must run before the disableSDInfo check below, because getFWInfo may set
                        // that flag from this very version.
                        getFWInfo(DeviceVersion);


                        L.i(TAG, "DeviceType = " + DeviceType + " , DeviceVendor = " + DeviceVendor + " , DeviceVersion = " + DeviceVersion);
                        int channel = Packet.byteArrayToInt_Little(data, 36);

                        if (!disableSDInfo) {
                            sd_total = Packet.byteArrayToInt_Little(data, 40);
                            sd_free = Packet.byteArrayToInt_Little(data, 44);
                        } else {
                            sd_total = 0;
                            sd_free = 0;
                        }
                        L.i(TAG, "channel = " + channel + " , sd_total = " + sd_total + " , sd_free = " + sd_free);
                        // Chains the next request, so the order of requests is 816, then 817, then
                        // 1664, then 1665.
                        getDeviceTypeForNewFirmware();

                        iCamreaRespListen.receiveData(MyCamera.this, 817);
                    }
                    break;

                    case 1799: { // battery status: numbers of the slots flagged 1
                        // Reads only the first four bytes; slot numbers are one-based, so status
                        // {1, 0, 1, 0} gives the list [1, 3].
                        byte[] status = new byte[4];
                        System.arraycopy(data, 0, status, 0, status.length);
                        List<Integer> tmpList = new ArrayList<>();
                        for (int i = 0; i < status.length; i++) {
                            if (status[i] == 0x01) {
                                tmpList.add((i + 1));
                            }
                        }
                        setBatteryList(tmpList);
                    }
                    break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Arrays here and below are stored and returned by reference, so a caller's later edits to the
     * array show through the getter.
     */
    private int[] MDTime;

    public void setMDTime(int[] MDTime) {
        this.MDTime = MDTime;
    }

    public int[] getMDTime() {
        return MDTime;
    }

    private int[] times;

    public void setTimerOnOff(int[] times) {
        this.times = times;
    }

    public int[] getTimerOnOff() {
        return times;
    }

    /**
     * Starts as an empty list; setWiFiList replaces the reference rather than copying the entries.
     */
    private List<AVIOCTRLDEFs.SWifiAp> mWiFiList = new ArrayList<>();
    private int location;

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public List<AVIOCTRLDEFs.SWifiAp> getWiFiList() {
        return mWiFiList;
    }

    public void setWiFiList(List<AVIOCTRLDEFs.SWifiAp> mWiFiList) {
        this.mWiFiList = mWiFiList;
    }

    private DevWiFiInfo devWiFiInfo;

    public void setDevWiFiInfo(DevWiFiInfo info) {
        devWiFiInfo = info;
    }

    public DevWiFiInfo getDevWiFiInfo() {
        return devWiFiInfo;
    }

    private int MDRegionFlag;

    public int getMDRegionFlag() {
        return MDRegionFlag;
    }

    public void setMDRegionFlag(int MDRegionFlag) {
        this.MDRegionFlag = MDRegionFlag;
    }

    public int getIChannel() {
        return iChannel;
    }

    public void setIChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    private int iChannel;


    public int getDeviceIndex() {
        return DeviceIndex;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUID() {
        return UID;
    }

    public void setViewAccount(String viewAccount) {
        ViewAccount = viewAccount;
    }

    public String getViewAccount() {
        return ViewAccount;
    }

    public void setViewPassword(String viewPassword) {
        ViewPassword = viewPassword;
    }

    public String getViewPassword() {
        return ViewPassword;
    }

    public void setCamToggle(int camToggle) {
        CamToggle = camToggle;
    }

    public int isCamToggle() {
        return CamToggle;
    }

    public void setLeaveHomeModeToggle(int leaveHomeModeToggle) {
        LeaveHomeModeToggle = leaveHomeModeToggle;
    }

    public int isLeaveHomeModeToggle() {
        return LeaveHomeModeToggle;
    }

    public void setInfraredMode(int infraredMode) {
        InfraredMode = infraredMode;
    }

    public int getInfraredMode() {
        return InfraredMode;
    }

    public void setCamRotateToggle(int camRotateToggle) {
        CamRotateToggle = camRotateToggle;
    }

    public int isCamRotateToggle() {
        return CamRotateToggle;
    }

    public void setMicrophoneToggle(int microphoneToggle) {
        MicrophoneToggle = microphoneToggle;
    }

    public int isMicrophoneToggle() {
        return MicrophoneToggle;
    }

    private int resolutionLevel;

    public void setResolutionLevel(int resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
    }

    public int getResolutionLevel() {
        return resolutionLevel;
    }

    public void setVoicePromptToggle(int VoicePromptToggle) {
        this.VoicePromptToggle = VoicePromptToggle;
    }

    public int isVoicePromptToggle() {
        return VoicePromptToggle;
    }

    /**
     * -1 until setAlertPrompt is called.
     */
    private int alertPromptEnable = -1;

    public void setAlertPrompt(int enable) {
        alertPromptEnable = enable;
    }

    public int getAlertPrompt() {
        return alertPromptEnable;
    }

    public void setCueLightToggle(int cueLightToggle) {
        CueLightToggle = cueLightToggle;
    }

    public int isCueLightToggle() {
        return CueLightToggle;
    }

    public void setVoiceNum(int VoiceNum) {
        this.VoiceNum = VoiceNum;
    }

    public int getVoiceNum() {
        return VoiceNum;
    }

    public void setTimeZone(String timeZone) {
        TimeZone = timeZone;
    }

    public String getTimeZone() {
        return TimeZone;
    }


    /**
     * Four-byte arrays, all zero until replaced through their setters.
     */
    private byte[] batteryLevel = new byte[4];

    public byte[] getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(byte[] batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    private byte[] onlineStatus = new byte[4];

    public byte[] getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(byte[] onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    private byte[] supplyType = new byte[4];

    public byte[] getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(byte[] supplyType) {
        this.supplyType = supplyType;
    }

    public void setDeviceIndex(int index) {
        DeviceIndex = index;
    }

    public void setBatteryList(List<Integer> list) {
        this.mBatteryList = list;
    }

    public List<Integer> getBatteryList() {
        return mBatteryList;
    }

    /**
     * Null until setBatteryList is called, directly or by a 1799 response.
     */
    private List<Integer> mBatteryList;


    public long getDBID() {
        return DBID;
    }

    public void setDBID(long DBID) {
        this.DBID = DBID;
    }


    /**
     * Clears online state and closes any open channel and session before reconnecting. The
     * listener is assigned before the delegate is registered and connect is called, so the
     * callbacks that check it find it set.
     */
    public void startDevice(ICamreaRespListen iCamreaRespListen) {
        isOnLine = false;
        if (isChannelConnected(0)) {
            stop(0);
        }
        if (isSessionConnected()) {
            disconnect();
        }
        this.iCamreaRespListen = iCamreaRespListen;
        registerIOTCListener(totcCallBack);
        connect(getUID());
    }

    /**
     * Plain tracking and cruise settings with getters and setters; nothing in this class reads or
     * sends them.
     */
    private int AutoCruiseToggle;
    private int pTrackStatus;
    private int[] pTrackTimeRange;
    private int pTrackTimes;
    private int pointTrack;
    private int moveTrack;
    private int autoTrack;

    public int getPointTrack() {
        return pointTrack;
    }

    public void setPointTrack(int pointTrack) {
        this.pointTrack = pointTrack;
    }

    public int getAutoTrack() {
        return autoTrack;
    }

    public void setAutoTrack(int autoTrack) {
        this.autoTrack = autoTrack;
    }
    public int getMoveTrack() {
        return moveTrack;
    }

    public void setMoveTrack(int moveTrack) {
        this.moveTrack = moveTrack;
    }

    public int getAutoCruiseToggle() {
        return AutoCruiseToggle;
    }

    public void setAutoCruiseToggle(int autoCruiseToggle) {
        AutoCruiseToggle = autoCruiseToggle;
    }


    public void setpTrackStatus(int pTrackStatus) {
        this.pTrackStatus = pTrackStatus;
    }

    public int getpTrackStatus() {
        return this.pTrackStatus;
    }

    public void setpTrackTimeRange(int[] pTrackTimeRange) {
        this.pTrackTimeRange = pTrackTimeRange;
    }

    public int[] getpTrackTimeRange() {
        return this.pTrackTimeRange;
    }

    public void setpTrackTimes(int pTrackTimes) {
        this.pTrackTimes = pTrackTimes;
    }

    public int getpTrackTimes() {
        return this.pTrackTimes;
    }

    private int sensitivity;

    public void setSensitivity(int sensitivity){
        this.sensitivity = sensitivity;
    }

    public int getSensitivity(){
        return sensitivity;
    }

    /**
     * Overwritten by every 817 response, or set to zero there when disableSDInfo is true.
     */
    public void setSd_total(int sd_total) {
        this.sd_total = sd_total;
    }

    public int getSd_total() {
        return sd_total;
    }

    public void setSd_free(int sd_free) {
        this.sd_free = sd_free;
    }

    public int getSd_free() {
        return sd_free;
    }

}
