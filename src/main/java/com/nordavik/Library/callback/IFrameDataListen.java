/*
 * Callback through which a camera's video reaches a listener: as decoded bitmaps, as encoded frame
 * data with its frame info and codec id, or as stream statistics.
 */
package com.nordavik.Library.callback;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;

public interface IFrameDataListen {
	
	void receiveBitmap(Bitmap bmp);
	
	void receiveFrameDataForMediaCodec(Camera camera, int channelIndex,
            byte[] data, int length, int frameInfoSize,
            byte[] frameInfo, boolean isIFrame, int codecId);

	void receiveData(byte[] data, int length, int frameInfoSize, byte[] frameInfo, boolean isIFrame, int codecId);

	void receiveImageInfo(long bitRate, int frameRate, int onlineCount, int frameCount);
}
