/*
 * Handles two device features for the camera at a list position: the one-key arming toggle and the
 * list of paired battery cameras. Requests go out as IO control messages on channel 0, and only
 * when that channel is connected. Replies arrive in TOTCCallBack, which updates the camera,
 * refreshes the reused DevBasicInfo and tells the optional ISetDeviceListen the outcome. Call
 * releaseManager to unregister the callback.
 */
package com.nordavik.Library.manager;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.model.DevBasicInfo;
import com.nordavik.Library.model.MyCamera;

import java.util.ArrayList;
import java.util.List;

public class MultifunctionManager {

    private MyCamera myCamera;
    private TOTCCallBack totcCallBack;
    public static final int FLAG_DEV_ONEKEY_ARMING = 1;
    public static final int FLAG_DEV_BATTERY_GET_LIST = 2;
    private ISetDeviceListen mISetDeviceListen;

    /**
     * One instance reused by every prepareDevice call, so earlier callers see later updates.
     */
    private DevBasicInfo devBasicInfo = new DevBasicInfo();

    private DeviceManager deviceManager;
    /**
     * The position must be in range of DeviceManager's list.
     */
    public MultifunctionManager(int position) {
        this.deviceManager = DeviceManager.getDeviceManager();
        myCamera = deviceManager.getDevices().get(position);
        init(this.myCamera);
    }

    private void getBatteryPairedCameras() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1798,
                    Constants.SMsgAVIoctrlPairedStatusReq.parseContent());
        }
    }

    /**
     * Only changes the camera's stored arming value to 1 or 0, without sending a request, then
     * refreshes devBasicInfo; other function IDs just refresh.
     */
    public void adjustParameter(int functionId, boolean isOpen) {
        if (myCamera != null) {
            switch (functionId) {
                case FLAG_DEV_ONEKEY_ARMING:
                    myCamera.setLeaveHomeModeToggle(isOpen ? 1 : 0);
                    break;
            }
            prepareDevice();
        }

    }

    /**
     * Returns false when channel 0 is not connected; otherwise returns true, even for IDs it
     * ignores. The battery list arrives later as a 1799 message.
     */
    public boolean controlFunction(int functionId) {
        if (myCamera.isChannelConnected(0)) {
            switch (functionId) {
                case FLAG_DEV_BATTERY_GET_LIST:
                    getBatteryPairedCameras();
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean controlFunction(int functionId, boolean isOpen) {
        if (myCamera.isChannelConnected(0)) {
            switch (functionId) {
                case FLAG_DEV_ONEKEY_ARMING:
                    oNOffCameraPush(isOpen);
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    public void init(MyCamera myCamera) {
        totcCallBack = new TOTCCallBack();
        myCamera.registerIOTCListener(totcCallBack);
    }


    /**
     * Sends a 1618 request on channel 0 with value 1 for on and 0 for off.
     */
    public void oNOffCameraPush(boolean isSwitch) {
        if (!isSwitch) {
            myCamera.sendIOCtrl(0, 1618,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetCameraInOutReq.parseContent(0, 0));
        } else {
            myCamera.sendIOCtrl(0, 1618,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetCameraInOutReq.parseContent(0, 1));
        }

    }

    public DevBasicInfo prepareDevice() {
        devBasicInfo.uid = myCamera.getUID();
        // devPush is true for any non-zero toggle value.
        devBasicInfo.devPush = myCamera.isLeaveHomeModeToggle() != 0;
        devBasicInfo.mBatteryList = myCamera.getBatteryList();
        devBasicInfo.devType = myCamera.getDevTypeFlag();
        return devBasicInfo;
    }


    public void releaseManager() {
        myCamera.unregisterIOTCListener(totcCallBack);
    }

    public interface ISetDeviceListen {
        void setDevice(int cmd, boolean enable);
    }

    public void setSetDeviceListen(ISetDeviceListen l) {
        mISetDeviceListen = l;
    }

    private class TOTCCallBack extends IOTCDelegate {

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
            switch (avIOCtrlMsgType) {
                case 1619:
                    // The first four bytes, read little-endian, equal 1 for on; any other value is
                    // reported as off.
                    boolean on_off = Packet.byteArrayToInt_Little(data, 0) == 1;

                    if (mISetDeviceListen != null) mISetDeviceListen.setDevice(FLAG_DEV_ONEKEY_ARMING, on_off);

                    break;
                case 1799:
                    // Bytes 0 to 3 are per-slot paired flags and byte 4 is the status, 0 for
                    // success. Slots flagged 1 become 1-based numbers; for example, flags 1,0,1,0
                    // give [1, 3]. On failure the stored list is left as it was, but the listener
                    // is still told.
                    byte[] paired = new byte[4];
                    System.arraycopy(data, 0, paired, 0, paired.length);
                    byte status = data[4];
                    boolean success = status == 0;//0 - success
                    if (success) {
                        List<Integer> batteryList = new ArrayList<Integer>();
                        for (int i = 0; i < paired.length; i++) {
                            if (paired[i] == 1) batteryList.add(i + 1);
                        }
                        myCamera.setBatteryList(batteryList);
                        prepareDevice();
                    }
                    if (mISetDeviceListen != null) mISetDeviceListen.setDevice(FLAG_DEV_BATTERY_GET_LIST, success);
                    break;
            }
        }
    }

}
