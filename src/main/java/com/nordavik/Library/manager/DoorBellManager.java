/*
 * Sends a wake-up request to one battery camera and reports the reply through ISetDeviceListen.
 * The constructor looks the camera up in DeviceManager's list, reads it from the database if it is
 * not there, and registers a private callback on it. releaseManager removes that callback again.
 */
package com.nordavik.Library.manager;

import android.content.Context;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.model.MyCamera;

public class DoorBellManager {
    public static final int FLAG_DEV_WAKE_UP_BATTERY = 1;

    private TOTCCallBack totcCallBack;
    private ISetDeviceListen mISetDeviceListen;
    private MyCamera myCamera;
    /**
     * Read when the object is created, so DeviceManager.initService must have run first.
     */
    private DeviceManager deviceManager = DeviceManager.getDeviceManager();

    public DoorBellManager(Context context, String uid) {
        myCamera = deviceManager.getDeviceByUidFromList(uid);
        if(myCamera == null) {
            DeviceInfoDao deviceDB = new DeviceInfoDao(context);
            myCamera = deviceDB.queryForUid(uid);
        }
        init(myCamera);
    }

    public void init(MyCamera camera) {
        totcCallBack = new TOTCCallBack();
        camera.registerIOTCListener(totcCallBack);
    }

    private void wakeUpBatteryDev(int channel) {
        if(myCamera==null)
            return;
        myCamera.sendIOCtrl(0, 1792, Constants.SMsgAVIoctrlWakeUpCameraReq.parseContent(channel));
    }

    /**
     * Does nothing unless channel 0 is connected. For the wake-up type, value is cast to int and
     * used as the channel number.
     */
    public void controlFunction(int type, long value) {
        if (!myCamera.isChannelConnected(0))
            return;
        switch (type) {
            case FLAG_DEV_WAKE_UP_BATTERY:
                wakeUpBatteryDev((int) value);
                break;

            default:
                break;
        }
    }

    private class TOTCCallBack extends IOTCDelegate  {
        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
            boolean result;
            switch (avIOCtrlMsgType) {
                // The first int is read and ignored; the int at byte offset 4 is the status, and 0
                // means success.
                case 1793:
                    result = false;
                    Packet.byteArrayToInt_Little(data, 0);
                    int status = Packet.byteArrayToInt_Little(data, 4);
                    if (status == 0)
                        result = true;

                    if (mISetDeviceListen != null)
                        mISetDeviceListen.setDevice(FLAG_DEV_WAKE_UP_BATTERY, result);
                    break;
            }
        }
    }

    public void releaseManager() {
        myCamera.unregisterIOTCListener(totcCallBack);
    }

    public void setSetDeviceListen(ISetDeviceListen setDeviceListen) {
        mISetDeviceListen = setDeviceListen;
    }

    public interface ISetDeviceListen {
        public void setDevice(int type, boolean result);
    }
}
