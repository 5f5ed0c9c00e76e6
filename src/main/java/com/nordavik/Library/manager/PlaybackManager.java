/*
 * Handles playback of one camera's SD-card recordings, with the camera looked up by id in the
 * shared DeviceManager. The constructor registers an inner callback with the camera, and release
 * unregisters it. getHistoryRecord sends a time zone query and a record-list query. The callback
 * stores the time zone from its reply and expands each record-list reply into one entry per minute
 * for the listener. playControlCommand asks for playback from a time, and the reply's channel
 * opens the AV stream and reports a play state.
 */
package com.nordavik.Library.manager;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.model.MyCamera;
import com.nordavik.Library.model.SDRecordInfo;
import com.nordavik.Library.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PlaybackManager {

	private static final String TAG = "PlaybackManager";

	private IPlaybackListen mIPlaybackListen;
	private MyCamera myCamera;
	private DeviceManager mDeviceManager;

	private final int mSelectedChannel = 0;
	private int mSelectedBatteryChannel = 0;
	/**
	 * A value of -1 means no playback channel is open; only parsePlaybackCommand changes it.
	 */
	private int PLAYBACK_AV_CHANNEL = -1;

	private TOTCCallBack mTOTCCallBack;
	/**
	 * Entries from several reply packets build up here. The same list object goes to the listener
	 * each time, so the listener sees it grow.
	 */
	private List<SDRecordInfo> mSDRecordList = new ArrayList<>();

	/**
	 * Starts with the camera's own value and is replaced by each time zone reply. It sets the zone
	 * used to format record timestamps.
	 */
	private String mTimeZone;

	/**
	 * Callbacks can arrive as soon as the constructor returns, and they keep coming until release
	 * is called.
	 */
	public PlaybackManager(int deviceId, IPlaybackListen iPlaybackListen) {
		mDeviceManager = DeviceManager.getDeviceManager();
		myCamera = mDeviceManager.getDevices().get(deviceId);
		mIPlaybackListen = iPlaybackListen;
		mTOTCCallBack = new TOTCCallBack();
		mTimeZone = myCamera.getTimeZone();

		myCamera.registerIOTCListener(mTOTCCallBack);
	}

	/** Ends the manager: the camera no longer calls it back. */
	public void release() {
		myCamera.unregisterIOTCListener(mTOTCCallBack);
	}


	/**
	 * The start, show and listen steps run in that order, and stopPlayback undoes them in reverse.
	 */
	public void startPlayback(int avIndex) {
		myCamera.start(avIndex, myCamera.getViewAccount(), myCamera.getViewPassword());
		myCamera.startShow(avIndex, false, true, false);
		myCamera.startListening(avIndex, true);
	}

	public void stopPlayback(int avIndex) {
		myCamera.stopListening(avIndex);
		myCamera.stopShow(avIndex);
		myCamera.stop(avIndex);
	}


	private void startPlayBack() {
		startPlayback(PLAYBACK_AV_CHANNEL);
	}


	private void stopPlayBack() {
		stopPlayback(PLAYBACK_AV_CHANNEL);
	}


	public void controlPlayBack() {
	}


	public void setPlaybackListen(IPlaybackListen playbackListen) {
		mIPlaybackListen = playbackListen;
	}


	public void getHistoryRecord(long startTime, long stopTime, int endType) {
		// a new list for each request: its reply may come in several packets
		mSDRecordList = new ArrayList<>();
		//获取当前时区
		myCamera.sendIOCtrl(mSelectedChannel, 928,
				AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());

		//获取历史录像文件列表
		myCamera.sendIOCtrl(mSelectedChannel, 1632,
				Constants.SMsgAVIoctrlGetSDRecordListReq.parseContent(0, startTime, stopTime,
						(byte) endType, (byte) 0, (byte) mSelectedBatteryChannel));
	}


	/**
	 * Only refreshes mTimeZone from the camera; the record list itself arrives through the
	 * listener.
	 */
	public void getHistoryRecordList() {
		mTimeZone = myCamera.getTimeZone();
	}


	/**
	 * The reply is handled by parsePlaybackCommand.
	 */
	public void playControlCommand(long record) {
		//请求从指定时间开始回放
		myCamera.sendIOCtrl(mSelectedChannel,
				794,
				Constants.SMsgAVIoctrlSDRecordRep.parseContent(0, 16,
						0,
						record,
						(byte) mSelectedBatteryChannel)
		);
	}


	/**
	 * Byte 0 holds the entry count and byte 1 the end flag. Entries follow a 4-byte header, each 8
	 * bytes: start seconds, then a minute count at offset 4. For example, 20 bytes with n=5 gives
	 * min(5, 16/8)=2 entries. A start of 1000 s with a period of 3 gives 1,000,000, 1,060,000 and
	 * 1,120,000 ms. Because n is a signed byte, values above 127 parse nothing, but the listener
	 * is still told.
	 */
	private void parseHistoryRecordData(String timeZone, byte[] data) {
		if (data != null && data.length >= 4) {
			byte n = data[0];
			byte endflag = data[1];
			if (n > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
				Log.i(TAG, "START-->" + n);
				int minuteSize = 0;
				int count = Math.min(n, (data.length - 4) / 8);
				for (int i = 0; i < count; i++) {
					//一段录像 8字节，包括起始时间和时长(以分钟为单位)
					long startTime = Packet.byteArrayToLong_Little2(data, 4 + 8 * i);
					int period = Packet.byteArrayToInt_Little(data, 4 + 4 + 8 * i);
					minuteSize += period;
					for (int j = 0; j < period; j++) {
						long time = startTime * 1000 + j * 60 * 1000;
						String timeStr = sdf.format(time);
						SDRecordInfo sinfo = new SDRecordInfo(time, timeStr);
						mSDRecordList.add(sinfo);
					}
				}
				Log.i(TAG, "END-->" + minuteSize);
			}

			if (mIPlaybackListen != null) {
				mIPlaybackListen.onPlaybackRecordList(mSDRecordList, endflag);
			}
		}
	}


	/**
	 * For state 16, a channel from 0 to 31 closes any other open channel and opens the new one.
	 * PLAYING is reported even when the channel is unchanged. States 7 and 0 only report a state,
	 * and other states are ignored.
	 */
	private void parsePlaybackCommand(int command, int result) {
		switch (command) {
			case 16:
				if (result >= 0 && result <= 31) {
					if (PLAYBACK_AV_CHANNEL != result) {
						if (PLAYBACK_AV_CHANNEL >= 0) {
							stopPlayBack();
						}

						PLAYBACK_AV_CHANNEL = result;

						startPlayBack();
					}

					if (mIPlaybackListen != null) {
						mIPlaybackListen.onPlayState(Constants.RECORD_STATE_PLAYING);
					}
				}
				break;
			case 7:
				if (mIPlaybackListen != null) {
					mIPlaybackListen.onPlayState(Constants.RECORD_STATE_STOPPED);
				}
				break;
			case 0:
				if (mIPlaybackListen != null) {
					mIPlaybackListen.onPlayState(Constants.RECORD_STATE_PAUSED);
				}
				break;
		}
	}


	/**
	 * Takes effect from the next request, where it is sent as the last byte.
	 */
	public void setBatteryChannel(int channel) {
		mSelectedBatteryChannel = channel;
	}


	public interface IPlaybackListen {

		void onPlaybackRecordList(List<SDRecordInfo> list, int endFlag);

		/**
		 * 回放状态回调。
		 * */
		void onPlayState(int state);
	}


	private class TOTCCallBack extends IOTCDelegate {

		@Override
		public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
			switch (avIOCtrlMsgType) {
				case 929:
					//获取当前时区
					if (data == null || data.length < 12) {
						break;
					}
					// The zone value sits at offset 8, which is why 12 bytes are required.
					int cgi_zonetime = Packet.byteArrayToInt_Little(data, 8);
					mTimeZone = Utils.getZoneTime(cgi_zonetime);
					break;
				// The list is formatted with whatever mTimeZone holds when it arrives, so a list
				// reply that comes before the time zone reply uses the earlier zone.
				case 1633:
					/**
					 *    遍历录像信息  解析
					 */
					parseHistoryRecordData(mTimeZone, data);
					break;
				case 795:
					// Eight bytes are needed for the state and channel ints.
					if (data == null || data.length < 8) {
						break;
					}
					int cur = Packet.byteArrayToInt_Little(data, 0);		// 播放状态码
					int channel = Packet.byteArrayToInt_Little(data, 4);	// 播放请求的通道

					parsePlaybackCommand(cur, channel);
					break;

			}
		}

	}

}
