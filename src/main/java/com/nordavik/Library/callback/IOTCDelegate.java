/*
 * Adapter for IRegisterIOTCListener in which every callback it overrides has an empty body. A
 * subclass can override only the session, channel, frame or IO-control events it needs, and the
 * events it leaves alone are ignored.
 */
package com.nordavik.Library.callback;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

public abstract class IOTCDelegate implements IRegisterIOTCListener {
    @Override
    public void receiveFrameData(Camera camera, int channel, Bitmap bitmap, boolean isIFrame) {

    }

    /**
     * Empty by default, so encoded frames with their frame info and codec id are dropped unless a
     * subclass handles them.
     */
    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] data, int length, int frameInfoSize, byte[] frameInfo, boolean isIFrame, int codecId) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int channel, int status) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int status) {

    }

    /**
     * Stream statistics such as bit rate, frame rate and frame counts are likewise discarded by
     * default.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void retStartListen(Camera camera, int channel, Boolean result) {

    }

    @Override
    public void debugSessionInfo(Camera camera, int status) {

    }

    @Override
    public void debugIOCtrlData(Camera camera, int channel, int type, int result, byte[] data) {

    }

    @Override
    public void debugChannelInfo(Camera camera, int channel, int status) {

    }

    @Override
    public void retStartChannel(Camera camera, int channel, int result) {

    }
}
