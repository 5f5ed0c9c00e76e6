/*
 * Drives playback of recordings stored on a remote camera's SD card. It also queries the card's
 * size and can format it, and it can record or snapshot the playing stream to local files.
 * Requests go out through sendIOCtrl, and the inner callback parses the camera's replies and
 * reports to the caller's recordHandler as message codes. The shared state is mRecordChannel,
 * which stays -1 until a start reply assigns a channel, along with mRecordState and the caller's
 * list, which the list reply fills in place. The expected order is: construct, then getRecordList,
 * then startRecord(SDRecordInfo), then the pause and local controls, then unInitRecordManager.
 */
package com.nordavik.Library.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.Packet;
import com.nordavik.Library.callback.IFrameDataListen;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.model.MyCamera;
import com.nordavik.Library.model.SDRecordInfo;
import com.nordavik.Library.util.L;
import com.nordavik.Library.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SDRecordManager {
    private static final String TAG = "SDRecordManager";

    /**
     * Static, so it is shared by every instance, and each construction overwrites it with !isHard;
     * it is passed to Camera.startShow in startShow.
     */
    private static boolean software;

    private MyCamera mCamera;
    /**
     * Replaced by the caller's list in getRecordList; the 1633 reply clears and refills that same
     * object, so the caller reads results from its own list.
     */
    private List<SDRecordInfo> mSDRecordList = new ArrayList<SDRecordInfo>();
    private int mSelectedChannel = 0;
    /**
     * -1 means no playback channel yet; otherwise it holds the channel number, from 0 to 31,
     * returned by the camera in a command 16 reply.
     */
    private int mRecordChannel = -1;
    private int mRecordState = Constants.RECORD_STATE_STOPPED;
    private SDRecordInfo mSDRecordInfo;
    private TOTCCallBack mTOTCCallBack;
    private Handler recordHandler;
    private Context mContext;
    private IFrameDataListen mFrameDataListen;
    private String mTimeZone;
    /**
     * Both sizes start from the camera model's cached values and are overwritten by each 817
     * reply.
     */
    private int m_sd_total = 0;
    private int m_sd_free = 0;
    private int mSelectedBatteryChannel = 0;
    /**
     * Static because the snapshot listeners read these paths when the capture finishes, after the
     * call that stored them has returned.
     */
    private static String mSnapshotPath = "";
    private static String mPreviewPath = "";


    /**
     * Looks the camera up by its index in DeviceManager's list and always uses the software mode.
     */
    public SDRecordManager(int position, Handler mRecordHandler, Context mContext) {
        mCamera = DeviceManager.getDeviceManager().getDevices().get(position);
        initRecordManager(mRecordHandler, mContext, false);
    }

    public SDRecordManager(String uid, Handler mRecordHandler, Context mContext, boolean isHard) {
        mCamera = DeviceManager.getDeviceManager().getDeviceByUidFromList(uid);
        initRecordManager(mRecordHandler, mContext, isHard);
    }

    public SDRecordManager(int position, Handler mRecordHandler, Context mContext, boolean isHard) {
        mCamera = DeviceManager.getDeviceManager().getDevices().get(position);
        initRecordManager(mRecordHandler, mContext, isHard);
    }

    public String getCurTimeZone() {
        return mTimeZone;
    }

    /**
     * With a null camera, the time zone stays null, the sizes stay 0 and no listener is
     * registered. Otherwise it registers the callback, and if the session is down it stops channel
     * 0, disconnects, reconnects by UID and restarts channel 0 with the view credentials.
     */
    private void initRecordManager(Handler mRecordHandler, Context mContext, boolean isHard) {
        mTimeZone = mCamera == null ? null : mCamera.getTimeZone();
        this.recordHandler = mRecordHandler;
        this.mContext = mContext;
        mTOTCCallBack = new TOTCCallBack();
        m_sd_total = mCamera == null ? 0 : mCamera.getSd_total();
        m_sd_free = mCamera == null ? 0 : mCamera.getSd_free();
        software = !isHard;
        if (mCamera != null) {
            mCamera.registerIOTCListener(mTOTCCallBack);
            if(!mCamera.isSessionConnected()){
                mCamera.stop(0);
                mCamera.disconnect();
                mCamera.connect(mCamera.getUID());
                mCamera.start(0, mCamera.getViewAccount(), mCamera.getViewPassword());
            }
        }
    }

    /**
     * The reply arrives as type 817 in receiveIOCtrlData, which updates the cached sizes.
     */
    public void getSD_CardInfo() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        }
    }

    /**
     * The outcome arrives as type 897 and is passed on as RECORD_FORMAT_SD_CARD.
     */
    public void formatSD_Card() {
        if (mCamera != null) {
            mCamera.sendIOCtrl(0, 896, Constants.SMsgAVIoctrlFormatSDCardReq.parseContent());
        }
    }

    public int getM_sd_total() {
        return m_sd_total;
    }

    public int getM_sd_free() {
        return m_sd_free;
    }

    /**
     * Sends command 16 with the chosen entry's timestamp. Only when no channel exists yet does it
     * mark the state OPENING and arm a 5000 ms timeout on mHandler, which the command 16 reply
     * cancels.
     */
    private void sendPlayCmd() {
        if (mCamera != null && mSDRecordInfo != null) {
            Log.i("SDRecordManager", "start-->" + mSDRecordInfo.getmTimeName());
            this.mCamera.sendIOCtrl(0, 794, Constants.SMsgAVIoctrlSDRecordRep.parseContent(this.mSelectedChannel, 16, 0, mSDRecordInfo.getmTimeStamp(), (byte) mSelectedBatteryChannel));
            if (mRecordChannel == -1) {
                mRecordState = Constants.RECORD_STATE_OPENING;
                mHandler.sendMessageDelayed(mHandler.obtainMessage(Constants.MESSAGE_RECORD_PLAY_TIMEOUT), 5000L);
            }
        }
    }

    /**
     * Sends command 0 for the current entry; the case 0 reply, not this method, decides whether
     * the state becomes PLAYING or PAUSED.
     */
    public void playOrPauseRecord() {
        Log.i("SDRecordManager", "playOrPause");
        if (mRecordChannel >= 0 && mCamera != null && mSDRecordInfo != null) {
            this.mCamera.sendIOCtrl(0, 794, Constants.SMsgAVIoctrlSDRecordRep.parseContent(this.mSelectedChannel, 0, 0, mSDRecordInfo.getmTimeStamp(), (byte) mSelectedBatteryChannel));
        }
    }

    /**
     * Sends the time zone query first and then the list query; the 929 reply sets mTimeZone, which
     * the 1633 handler uses to format each entry's name.
     */
    public void getRecordList(List<SDRecordInfo> list, long start, long end, int type) {
        mSDRecordList = list;
        Log.i("SDRecordManager", "getRecordList mCamera = " + mCamera);
        if (mCamera != null) {

            mCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());

            mCamera.sendIOCtrl(0, 1632, Constants.SMsgAVIoctrlGetSDRecordListReq.parseContent(this.mSelectedChannel, start, end, (byte) type, (byte) 0, (byte) mSelectedBatteryChannel));
        }
    }

    public int getCurRecordChannel() {
        return mRecordChannel;
    }

    /**
     * Restarts only local display and audio on the existing channel; nothing is sent to the
     * camera.
     */
    public void playRecord() {
        if (mRecordChannel >= 0 && mCamera != null) {
            startShow(false);
            mCamera.startListening(mRecordChannel, true);
        }
    }

    /**
     * Stops local listening before display, the reverse of playRecord.
     */
    public void pauseRecord() {
        if (mRecordChannel >= 0 && mCamera != null) {
            mCamera.stopListening(mRecordChannel);
            mCamera.stopShow(mRecordChannel);
        }
    }

    /**
     * Runs on a worker thread; CLOSE_RECORD is sent whenever the camera exists, even if no
     * recording was active.
     */
    public void stopRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mCamera != null) {
                    if (mCamera.isRecordingStatus()) {
                        mCamera.stopRecording();
                        mCamera.setRecordingStatus(false);
                    }
                    recordHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_CLOSE_RECORD);
                }
            }
        }).start();
    }

    /**
     * Does nothing, and sends no message, unless the playback channel is connected. The status is
     * set true before startRecording; on failure it is reset and OPEN_RECORD_FAIL is sent, and on
     * success a preview image is captured to previewpath before OPEN_RECORD is sent.
     */
    public void startRecord(final String path, final String previewpath) {
        if(mCamera != null&& mCamera.isChannelConnected(mRecordChannel)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCamera.setRecordingStatus(true);
                    boolean isStartRecord = mCamera.startRecording(path, true, mRecordChannel);
                    if (!isStartRecord) {
                        Log.i("luyu", "run: 开启失败");
                        mCamera.setRecordingStatus(false);
                        recordHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_OPEN_RECORD_FAIL);
                    } else {
                        savePreview(previewpath, mRecordChannel);
                        recordHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_OPEN_RECORD);
                    }
                }
            }).start();
        }
    }

    /**
     * Both branches return true, so the caller learns of completion from
     * HANDLER_MESSAGE_SNAPSHOT_COMPLETE, which ScanFolder sends only for .jpg or .jpeg paths.
     */
    public boolean capture(String path) {
        if(mCamera != null&& mCamera.isChannelConnected(mRecordChannel)) {
            OnSnapshot(path);
            return true;
        }
        return true;
    }



    /**
     * 截图
     *
     */
    public void OnSnapshot(String path) {
        // The path must be stored before the listener is installed, because snapshotListener reads
        // mSnapshotPath when the capture completes.
        mSnapshotPath = path;
        mCamera.SetCameraListener(snapshotListener);
        mCamera.setSnapshot(mContext, mRecordChannel, path);
    }


    /**
     * Decodes the file into memory, deletes it, then writes the bitmap back to the same path as
     * JPEG. The quality is picked by exact pixel count and is 50 for any count not listed; for
     * example, a bitmap whose width times height is 921600 is written at quality 80.
     */
    private void PNG2JPG(String path) {
        Bitmap bm = BitmapFactory.decodeFile(path);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        int quality = 50;
        if (bm != null) {
            int total = bm.getWidth() * bm.getHeight();
            Log.i("luyu", "PNG2JPG: "+total);
            // 图片已经约定分辨率了，这里得出图片实际大小值
            switch (total) {
                case 2073600:
                    quality = 40;
                    break;
                case 921600:
                    quality = 80;
                    break;

                case 230400:
                    quality = 100;
                    break;
            }
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bm.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听拍照、预览是否完成
     */
    private CameraListener snapshotListener = new CameraListener() {
        @Override
        public void OnSnapshotComplete() {
            ScanFolder(mSnapshotPath, "image/*");

        }
    };
    /**
     * After a preview capture, it rewrites the file as JPEG and skips the media scan, so no
     * completion message is sent.
     */
    private CameraListener previewListener = new CameraListener() {
        @Override
        public void OnSnapshotComplete() {
            PNG2JPG(mPreviewPath);
        }
    };

    /**
     * 刷新gallery
     *
     * @param path 文件路径
     */
    private void ScanFolder(String path, String media_type) {
        if (path != null) {
            MediaScannerConnection.scanFile(mContext, new String[]{
                            path},
                    new String[]{media_type},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(final String path, Uri uri) {
                            if (path.endsWith(".mp4")) {
                                recordHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_CLOSE_RECORD);
                            } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                                recordHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_SNAPSHOT_COMPLETE);
                            }
                        }
                    });

        }
    }

    /**
     * The parameter shadows the field, so the channel passed in is the one captured. Installing
     * previewListener replaces whichever listener a previous snapshot call set.
     */
    public void savePreview(String path, int mRecordChannel) {
        mPreviewPath = path;
        mCamera.SetCameraListener(previewListener);
        mCamera.setSnapshot(mContext, mRecordChannel, path);
    }


    /**
     * Starts playback of a device recording, not a local recording; it stores the entry for later
     * pause and stop commands.
     */
    public void startRecord(SDRecordInfo mSDRecordInfo2) {
        mSDRecordInfo = mSDRecordInfo2;
        sendPlayCmd();
    }

    /**
     * Runs when a command 16 reply assigns a new channel: it starts the AV channel with the view
     * credentials, then display, then audio.
     */
    private void cameraStart() {
        if (mCamera != null) {
            mCamera.start(mRecordChannel, mCamera.getViewAccount(), mCamera.getViewPassword());
            startShow(false);
            mCamera.startListening(mRecordChannel, true);
        }
    }

    /**
     * Tears down in the reverse order of cameraStart before a new channel replaces the current
     * one.
     */
    private void cameraStop() {
        if (mCamera != null) {
            mCamera.stopListening(mRecordChannel);
            mCamera.stopShow(mRecordChannel);
            mCamera.stop(mRecordChannel);
        }
    }

    /**
     * Unregisters the callback first, so no later replies are handled. When a channel exists, it
     * sends command 1 for the current entry, if any, and then stops that channel.
     */
    public void unInitRecordManager() {
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(mTOTCCallBack);
            if (mRecordChannel >= 0) {
                if (mSDRecordInfo != null) {
                    this.mCamera.sendIOCtrl(0, 794, Constants.SMsgAVIoctrlSDRecordRep.parseContent(this.mSelectedChannel, 1, 0, mSDRecordInfo.getmTimeStamp(), (byte) mSelectedBatteryChannel));
                }
                this.mCamera.stop(mRecordChannel);
            }
        }
    }

    private void startShow(boolean isLandScape) {
        mCamera.startShow(mRecordChannel, isLandScape, software, false, false, false, false);
    }


    /**
     * This value is sent as the last byte of the play, pause, stop and list requests.
     */
    public void setBatteryChannel(int channel) {
        mSelectedBatteryChannel = channel;
    }

    public void setFrameDataListen(IFrameDataListen mFrameDataListen) {
        this.mFrameDataListen = mFrameDataListen;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the creating thread's looper;
     * it handles only the playback timeout.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.MESSAGE_RECORD_PLAY_TIMEOUT:
                    // playback request got no answer in time, reset the waiting state
                    if (mRecordChannel < 0 && (mRecordState == Constants.RECORD_STATE_OPENING)) {
                        mRecordState = Constants.RECORD_STATE_STOPPED;
                    }
                    break;


            }
        }
    };

    /**
     * Translates camera callbacks into recordHandler messages and into updates of the manager's
     * playback state.
     */
    private class TOTCCallBack extends IOTCDelegate {

        public TOTCCallBack() {
        }

        /**
         * This acts as a frame watchdog: each frame cancels the pending FRAME_FAIL, sends
         * FRAME_SUCCESS and re-arms FRAME_FAIL 5000 ms ahead, so FRAME_FAIL arrives only after 5 s
         * without frames.
         */
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean isIFrame) {
            if (mFrameDataListen != null) {
                mFrameDataListen.receiveBitmap(bmp);
            }

            recordHandler.removeMessages(Constants.HANDLER_MESSAGE_FRAME_FAIL);
            recordHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_FRAME_SUCCESS);
            recordHandler.sendEmptyMessageDelayed(Constants.HANDLER_MESSAGE_FRAME_FAIL, 5000L);
        }

        /**
         * Encoded frames are passed only to the listener; they do not touch the watchdog.
         */
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameInfoSize, byte[] avFrameInfo, boolean isIFrame, int codecId) {
            if (mFrameDataListen != null) {
                mFrameDataListen.receiveData(buf, length, frameInfoSize, avFrameInfo, isIFrame, codecId);
            }
        }

        /**
         * The bit rate is divided by 8 and sent as a Long, so 800000 becomes 100000. Any nonzero
         * frame rate or frame count cancels the RECONNECT that was scheduled when the channel
         * started.
         */
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
            Message msg = recordHandler.obtainMessage(Constants.HANDLER_MESSAGE_BIT_RATE, bitRate / 8L);
            recordHandler.sendMessage(msg);
            if (frameRate > 0 || frameCount > 0) {
                recordHandler.removeMessages(Constants.MESSAGE_RECORD_RECONNECT);
            }
        }

        public void receiveIOCtrlData(Camera camera, int avChannel, int ntype, byte[] adata) {
            Message msg;

            switch (ntype) {

                // The payload holds two little-endian ints: the command at offset 0 and the result
                // at offset 4.
                case 795:
                    int command = Packet.byteArrayToInt_Little(adata, 0);
                    int result = Packet.byteArrayToInt_Little(adata, 4);
                    switch (command) {
                        case 7:
                            Log.i(TAG, "RECORD_PLAY_END result-->" + result);
                            mRecordState = Constants.RECORD_STATE_STOPPED;
                            recordHandler.sendEmptyMessage(Constants.MESSAGE_RECORD_CTRL_END);
                            break;
                        case 16:
                            Log.i(TAG, "RECORD_PLAY_START result-->" + result);
                            recordHandler.sendEmptyMessage(Constants.MESSAGE_SEND_CMD_SUCCESS);
                            if (mRecordChannel == -1) {
                                mHandler.removeMessages(Constants.MESSAGE_RECORD_PLAY_TIMEOUT);
                            }

                            // A result from 0 to 31 is a channel. For example, result 3 with
                            // mRecordChannel at -1 stops nothing, sets the channel to 3, starts
                            // it, sends CTRL_PLAY and schedules RECONNECT in 5000 ms. If the
                            // result equals the current channel, only UPDATE_TIME is sent, plus
                            // CTRL_PLAY if playback was paused.
                            if (result < 0 || result > 31) {
                                recordHandler.sendEmptyMessage(Constants.MESSAGE_RECORD_CTRL_PLAY_FAIL);
                            } else {
                                recordHandler.sendEmptyMessage(Constants.MESSAGE_RECORD_UPDATE_TIME);
                                if (mRecordChannel != result) {
                                    if (mRecordChannel >= 0) {
                                        cameraStop();
                                    }
                                    mRecordChannel = result;
                                    cameraStart();
                                    recordHandler.sendEmptyMessage(Constants.MESSAGE_RECORD_CTRL_PLAY);
                                    recordHandler.sendEmptyMessageDelayed(Constants.MESSAGE_RECORD_RECONNECT, 5000L);
                                }
                                if (mRecordState == Constants.RECORD_STATE_PAUSED) {
                                    recordHandler.sendEmptyMessage(Constants.MESSAGE_RECORD_CTRL_PLAY);
                                }
                                mRecordState = Constants.RECORD_STATE_PLAYING;
                            }
                            break;
                        case 0:
                            Log.i(TAG, "RECORD_PLAY_PAUSE result-->" + result);
                            recordHandler.sendEmptyMessage(Constants.MESSAGE_SEND_CMD_SUCCESS);
                            // The reply toggles the state: anything other than PLAYING becomes
                            // PLAYING with CTRL_PLAY, and PLAYING becomes PAUSED with CTRL_STOP.
                            if (mRecordChannel < 0 || mCamera == null) {
                                return;
                            } else if (mRecordState != Constants.RECORD_STATE_PLAYING) {
                                mRecordState = Constants.RECORD_STATE_PLAYING;
                                recordHandler.sendEmptyMessage(Constants.MESSAGE_RECORD_CTRL_PLAY);
                                return;
                            } else {
                                mRecordState = Constants.RECORD_STATE_PAUSED;
                                recordHandler.sendEmptyMessage(Constants.MESSAGE_RECORD_CTRL_STOP);
                                return;
                            }

                    }
                    break;

                //record list
                case 1633:
                    // Byte 0 is the block count and byte 1 the card status. Block i reads a start
                    // time at offset i*8+4 and a minute count at i*8+8.
                    if (adata == null || adata.length < 4) {
                        recordHandler.sendEmptyMessage(Constants.MESSAGE_SEARCH_SD_RECORD_NO_RESULT);
                        return;
                    }
                    byte esearch = adata[0];
                    byte cardstatus = adata[1];
                    // The list is cleared before the card check, so the caller's list is left
                    // empty when there is no card or no result.
                    mSDRecordList.clear();
                    if (cardstatus == 1) {
                        recordHandler.sendEmptyMessage(Constants.MESSAGE_SEARCH_SD_CARD_NO_EXIST);
                        return;
                    } else if (esearch > 0) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dateFormat.setTimeZone(TimeZone.getTimeZone(mTimeZone));
                        int size;
                        int count = 0;
                        Log.i("SDRecordManager", "START-->" + esearch);
                        // The loop stops once a block's 12 bytes would run past the array. For
                        // example, a count of 2 with 20 bytes reads i=0, which needs 12 bytes, and
                        // i=1, which needs 20.
                        for (int i = 0; i < esearch && (i * 8) + 4 + 8 <= adata.length; i++) {
                            long start_time = Packet.byteArrayToLong_Little2(adata, (i * 8) + 4);
                            size = Packet.byteArrayToInt_Little(adata, (i * 8) + 4 + 4);
                            count += size;
                            // one entry per minute of the recorded block
                            for (int j = 0; j < size; j++) {
                                // The start time is in seconds and is converted to milliseconds; a
                                // start of 1000 with j=2 gives 1000000 + 120000 = 1120000 ms.
                                long time = (start_time * 1000) + (60 * j * 1000);
                                String timeName = dateFormat.format(time);
                                mSDRecordList.add(new SDRecordInfo(time, timeName));
                            }

                        }
                        Log.i("SDRecordManager", "END-->" + count);
                        recordHandler.sendEmptyMessage(Constants.MESSAGE_SEARCH_SD_RECORD_SUCCESS);
                        // The success path uses break while the other paths return; both leave the
                        // switch with nothing more to do.
                        break;
                    } else {
                        recordHandler.sendEmptyMessage(Constants.MESSAGE_SEARCH_SD_RECORD_NO_RESULT);
                        return;
                    }


                case 929:
                    // The int at offset 8 is converted by Utils.getZoneTime into the string later
                    // passed to TimeZone.getTimeZone.
                    int zone = Packet.byteArrayToInt_Little(adata, 8);
                    mTimeZone = Utils.getZoneTime(zone);
                    Log.i("SDRecordManager", "TimeZone-->" + mTimeZone);
                    break;
                case 817:
                    // Total is read at offset 40 and free at 44. Although the message is taken
                    // from mHandler, sendMessage retargets it, so recordHandler receives it with
                    // the sizes in arg1 and arg2.
                    int sdTotal = Packet.byteArrayToInt_Little(adata, 40);
                    int sdFree = Packet.byteArrayToInt_Little(adata, 44);
                    m_sd_total = sdTotal;
                    m_sd_free = sdFree;
                    msg = mHandler.obtainMessage();
                    msg.what = Constants.RECORD_INFO_SD_CARD;
                    msg.arg1 = sdTotal;
                    msg.arg2 = sdFree;
                    recordHandler.sendMessage(msg);
                    break;

                case 897:
                    // storage index at 0, the result byte at 4 (0 = formatted)
                    int sdstatus = adata[4];
                    L.i(TAG, "IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP = " + sdstatus);
                    msg = mHandler.obtainMessage();
                    msg.what = Constants.RECORD_FORMAT_SD_CARD;
                    msg.obj = sdstatus;
                    recordHandler.sendMessage(msg);
                    break;
            }

        }
    }
}
