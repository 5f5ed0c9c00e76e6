package com.tutk.IOTC;

import android.graphics.Bitmap;

// Stand-in for the TUTK camera SDK's listener interface: the callbacks a Camera gives every registered listener.
public interface IRegisterIOTCListener {

	/** A frame the SDK decoded itself (startShow with software decoding). */
	void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean isIFrame);

	/** An encoded frame (H.264 Annex B, codecId 78; 80 is HEVC) with its 16-byte frame info. */
	void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameInfoSize, byte[] frameInfo, boolean isIFrame, int codecId);

	void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

	void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

	void receiveSessionInfo(Camera camera, int resultCode);

	void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount);

	void retStartListen(Camera camera, int avChannel, Boolean success);

	void debugSessionInfo(Camera camera, int resultCode);

	void debugIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, int result, byte[] data);

	void debugChannelInfo(Camera camera, int avChannel, int resultCode);

	void retStartChannel(Camera camera, int avChannel, int result);
}
