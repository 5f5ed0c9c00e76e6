/*
 * Drives one camera over the IOTC SDK: the constructor builds a MyCamera with user admin,
 * registers a callback, starts the device and publishes itself as the static instance. Callback
 * results flow out two ways: frame and bitrate events become Handler messages and IFrameDataListen
 * calls, while connection and settings outcomes go to ISetDeviceListener. Time sync is a chain:
 * controlFunction(FLAG_DEV_SYNC_TIME) sends the timezone, and its response triggers the time
 * request. releaseManager unregisters the callback and clears the static reference.
 */
package com.nordavik.Library.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.nordavik.Library.callback.IFrameDataListen;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.model.MyCamera;
import com.nordavik.Library.util.L;
import com.nordavik.Library.util.Utils;

public class ApModePreManager implements MyCamera.ICamreaRespListen {

	private static final String TAG = "ApModePreManager";

	/**
	 * Holds the most recently constructed instance; init sets it and releaseManager clears it, so
	 * getApModePreManager returns null before construction and after release.
	 */
	private static ApModePreManager mApModePreManager = null;

	private MyCamera mCamera;
	private TOTCCallBack totcCallBack;
	private IFrameDataListen mIFrameDataListener;
	private ISetDeviceListener mISetDeviceListener;

	private Handler mHandler;

	public static final int FLAG_DEV_CONNECTED = 0x01;
	public static final int FLAG_DEV_NETWORK_SWITCH = 0x02;
	public static final int FLAG_DEV_SYNC_TIME = 0x03;

	public ApModePreManager(String uid, Handler mHandler) {
		this("", uid, mHandler);
	}

	public ApModePreManager(String name, String uid, Handler mHandler) {
		mCamera = new MyCamera(name, uid, true, "admin");
		init(mHandler);
	}

	public static ApModePreManager getApModePreManager() {
		return mApModePreManager;
	}

	private void init(Handler mHandler) {
		totcCallBack = new TOTCCallBack();
		// The callback is registered before startDevice, so events raised during startup reach
		// TOTCCallBack.
		mCamera.registerIOTCListener(totcCallBack);
		mCamera.startDevice(this);
		this.mHandler = mHandler;
		mApModePreManager = this;
	}

	private void setCameraTimezone(int timezone) {
		if (mCamera != null) {
			// 944: set-timezone request
			mCamera.sendIOCtrl(0, 944,
					AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(timezone));
		}
	}

	private void calibrationTime(long currentTimeMillis) {
		// Milliseconds are cut to whole seconds by integer division, e.g. 12,999 ms becomes 12.
		long currentTime = currentTimeMillis / 1000;
		if (mCamera != null) {
			// 1542: device time sync request, time in seconds
			mCamera.sendIOCtrl(0, 1542,
					Constants.SMsgAVIoctrlTimeReq.parseContent(currentTime));
		}
	}

	private void sWitchDeviceWiFi(byte[] ssid, byte[] password, byte enctype,
			byte mode) {
		if (mCamera != null) {
			// 834: set-wifi request
			mCamera.sendIOCtrl(0, 834,
					AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ssid,
							password, enctype, mode));
		}
	}

	private void startShow(boolean h264) {
		mCamera.startShow(0, h264, true, false, false, false, false);
	}

	public void disConnect() {
		if (mCamera != null) {
			mCamera.disConnectDev();
		}
	}

	private class TOTCCallBack extends IOTCDelegate {

		private int mBitmapWidth, mBitmapHeight;
		private long DisplayFrameCount = 0;

		@Override
		public void receiveFrameInfo(Camera mCamera, int avChannel,
				long bitrate, int FPS, int onlineNm, int frameCount,
				int incompleteFrameCount) {
			Log.d("hktest", "receiveFrameInfo bitRate/8 = " + bitrate / 8);
			// The bitrate is divided by 8 before being sent, e.g. 800000 becomes 100000.
			Message mMsg = mHandler.obtainMessage(Constants.HANDLER_MESSAGE_BIT_RATE, bitrate / 8);
			mHandler.sendMessage(mMsg);
			// When the SDK's frameCount is more than 75 ahead of DisplayFrameCount, a
			// reduce-bitrate message is sent and the counter jumps to frameCount + 75; e.g.
			// frameCount 100 against 20 sends it and sets 175, which receiveFrameData's increments
			// then raise further.
			if (frameCount - DisplayFrameCount > 75) {
				DisplayFrameCount = frameCount + 75;
				mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_REDUCE_BIT_RATE);
			}
			if (mIFrameDataListener != null)
				mIFrameDataListener.receiveImageInfo(bitrate, FPS, onlineNm,
						frameCount);
		}

		@Override
		public void receiveFrameData(Camera mCamera, int avChannel,
				Bitmap mBitmap, boolean isKeyFrame) {
			DisplayFrameCount++;
			if (mIFrameDataListener != null)
				mIFrameDataListener.receiveBitmap(mBitmap);
			HaveFrame(mBitmap.getWidth(), mBitmap.getHeight(), isKeyFrame);
		}

		@Override
		public void receiveChannelInfo(Camera mCamera, int avChannel, int resultCode) {
			switch (resultCode) {
			// Only result code 2 is acted on, reported as FLAG_DEV_CONNECTED true; every other
			// code is ignored.
			case 2:
				if (mISetDeviceListener != null) {
					mISetDeviceListener.setDevice(FLAG_DEV_CONNECTED, true);
				}
				break;
			}
		}

		@Override
		public void receiveIOCtrlData(Camera mCamera, int avChannel, int avIOCtrlMsgType,
				byte[] value) {
			boolean isSuccess;
			switch (avIOCtrlMsgType) {
			// set-timezone response
			case 945: {
				L.i(TAG, "Bind Step -- SET Timezone OK.");
				L.i(TAG, "Bind Step -- SET Sync time ...");
				// The response payload is not read, so any 945 response moves on to the time sync
				// step.
				calibrationTime(System.currentTimeMillis());
			}
				break;

			// set-wifi response
			case 835: {
				// A little-endian int of 0 at offset 0 means success; on success the device is
				// disconnected before the listener is told.
				isSuccess = Packet.byteArrayToInt_Little(value, 0) == 0;
				if (isSuccess)
					ApModePreManager.this.mCamera.disConnectDev();
				if (mISetDeviceListener != null) {
					mISetDeviceListener.setDevice(FLAG_DEV_NETWORK_SWITCH,
							isSuccess);
				}
			}
				break;

			default:
				break;
			}
		}

		private void HaveFrame(int mBitmapWidth, int mBitmapHeight,
				boolean isKeyFrame) {
			if (mBitmapWidth == 0 | mBitmapHeight == 0)
				return;

			if (mBitmapWidth != this.mBitmapWidth
					|| mBitmapHeight != this.mBitmapHeight) {
				this.mBitmapWidth = mBitmapWidth;
				this.mBitmapHeight = mBitmapHeight;
			}
			// Each key frame sends FRAME_SUCCESS and restarts a 5000 ms FRAME_FAIL timer by
			// removing the pending one first, so FRAME_FAIL arrives only after 5 seconds with no
			// key frame.
			if (isKeyFrame) {
				mHandler.removeMessages(Constants.HANDLER_MESSAGE_FRAME_FAIL);
				mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_FRAME_SUCCESS);
				mHandler.sendEmptyMessageDelayed(Constants.HANDLER_MESSAGE_FRAME_FAIL, 5000);

			}
		}
	}

	@Override
	public void receiveData(MyCamera mCamera, int readCode) {
	}

	public void controlFunction(int function) {
		// Both controlFunction overloads do nothing unless channel 0 is connected, and they ignore
		// unknown function codes.
		if (!mCamera.isChannelConnected(0))
			return;
		switch (function) {
		case FLAG_DEV_SYNC_TIME:
			setCameraTimezone(Utils.setTimeZone(Utils.autoGetTimeZone()));
			break;

		default:
			break;
		}
	}

	public void controlFunction(int function, byte[] ssid, byte[] password,
			byte enctype, byte mode) {
		if (!mCamera.isChannelConnected(0))
			return;
		switch (function) {
		case FLAG_DEV_NETWORK_SWITCH:
			sWitchDeviceWiFi(ssid, password, enctype, mode);
			break;

		default:
			break;
		}
	}

	public Boolean startVideo(IFrameDataListen mIFrameDataListener) {
		if (mCamera == null)
			return false;
		this.mIFrameDataListener = mIFrameDataListener;
		startShow(false);
		return true;
	}

	public Boolean stopVideo() {
		// Stop VideoProcessing
		if (mCamera == null)
			return false;
		mCamera.stopSpeaking(0);
		mCamera.stopListening(0);
		mCamera.stopShow(0);
		return true;
	}

	public void setSetDeviceListener(ISetDeviceListener mISetDeviceListener) {
		this.mISetDeviceListener = mISetDeviceListener;
	}

	public interface ISetDeviceListener {
		public void setDevice(int flag, boolean result);
	}

	public void releaseManager() {
		// Only the callback is unregistered here; the camera connection is closed separately
		// through disConnect.
		mCamera.unregisterIOTCListener(totcCallBack);
		if (mApModePreManager != null) {
			mApModePreManager = null;
		}
	}

}
