/*
 * Sends cloud-state IO control commands to one camera and listens for its replies. The camera is
 * looked up first in the DeviceManager's list and, failing that, loaded from the device database.
 * If neither finds it, every command method does nothing. The constructor registers a private
 * listener on the camera, which stays registered until releaseManager is called. That listener
 * passes the first little-endian int of a type-1685 message to the optional IDeviceCloudConfig.
 */
package com.nordavik.Library.cloud.manager;

import android.content.Context;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.cloud.config.instructions;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.manager.DeviceManager;
import com.nordavik.Library.model.MyCamera;

public class CloudControlManager {

    private MyCamera myCamera;
    private IDeviceCloudConfig iDeviceCloudConfig;
    private DeviceManager deviceManager = DeviceManager.getDeviceManager();
    /**
     * A single listener instance per manager, so unregisterIOTCListener in releaseManager removes
     * the same object the constructor registered.
     */
    private TOTCCallBack totcCallBack = new TOTCCallBack();

    public CloudControlManager(String uid, Context context) {
        myCamera = deviceManager.getDeviceByUidFromList(uid);
        if (myCamera == null) {
            myCamera = new DeviceInfoDao(context).queryForUid(uid);
        }
        if (myCamera != null) {
            // Removed again by releaseManager.
            myCamera.registerIOTCListener(totcCallBack);
        }
    }

    /**
     * Without this constructor iDeviceCloudConfig stays null, and type-1685 results are read but
     * not forwarded.
     */
    public CloudControlManager(String uid, Context context, IDeviceCloudConfig iDeviceCloudConfig) {
        this(uid, context);
        this.iDeviceCloudConfig = iDeviceCloudConfig;
    }

    public void getCloudDeviceState() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1680, instructions.SMsgAVIoctrlGetCloudDeviceState.parseContent());
        }
    }

    public void letDeviceUpdateCloudInfo() {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1684, instructions.SMsgAVIoctrlUpdateCloudAttribute.parseContent());
        }
    }

    /**
     * Passes 0 and enable as the instruction builder's two arguments, and sends on channel 0 like
     * the other commands.
     */
    public void setCloudDeviceState(int enable) {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 1682, instructions.SMsgAVIoctrlSetCloudDeviceState.parseContent(0, enable));
        }
    }

    /**
     * Stops hearing the camera; call when the manager is done with.
     */
    public void releaseManager() {
        if (myCamera != null) {
            myCamera.unregisterIOTCListener(totcCallBack);
        }
    }


    /**
     * 云端配置接口
     */
    public interface IDeviceCloudConfig {
        void onSetCloudConfigListener(int result);
    }

    private class TOTCCallBack extends IOTCDelegate {

        @Override
        public void receiveIOCtrlData(Camera camera, int channel, int msgType, byte[] bytes) {
            switch (msgType) {
                case 1681:
                    Packet.byteArrayToInt_Little(bytes, 0);
                    Packet.byteArrayToInt_Little(bytes, 4);
                    break;
                case 1683:
                    Packet.byteArrayToInt_Little(bytes, 0);
                    Packet.byteArrayToInt_Little(bytes, 4);
                    break;
                case 1685:
                    int result = Packet.byteArrayToInt_Little(bytes, 0);
                    if (iDeviceCloudConfig != null) {
                        iDeviceCloudConfig.onSetCloudConfigListener(result);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
