package com.nordavik.Library.callback;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;

/**
 * Receives decoded frames and raw encoded frame data from a camera channel.
 */
public interface IFrameDataListen {
	
	void receiveBitmap(Bitmap bmp);
	
	void receiveFrameDataForMediaCodec(Camera camera, int channelIndex,
            byte[] data, int length, int width,
            byte[] sps, boolean isSPS, int value);

	/**
	 * Raw frame variant without the camera and channel arguments.
	 */
	void receiveData(byte[] data, int width, int lenth, byte[] b, boolean isSPS, int value);

	void receiveImageInfo(long timeStamp, int encodeType, int needPlay, int encrypt);
}
