/*
 * Drives live viewing of one camera: it finds the MyCamera by list position or UID, registers a
 * TOTCCallBack on it, and then starts or stops video, audio listening, talk-back, recording,
 * snapshots and pan-tilt moves through calls on that camera. Results come back asynchronously. The
 * callback forwards frames to an optional IFrameDataListen, keeps the latest key frame in the
 * static mBitmap, and posts resolution, bit-rate and frame-health messages to the caller's
 * Handler. Snapshot and recording completions reach the Handler after a media scan. Construct,
 * call startVideo, and call releaseManager when done to unregister the callback and free the
 * decoder.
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
import com.tutk.libmediaconvert.VideoDecoder;
import com.nordavik.Library.callback.IFrameDataListen;
import com.nordavik.Library.callback.IOTCDelegate;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.db.DeviceInfoDao;
import com.nordavik.Library.model.DevBasicInfo;
import com.nordavik.Library.model.MyCamera;
import com.nordavik.Library.util.L;
import com.nordavik.Library.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class MediaManager {

    /**
     * Direction codes accepted by ctrlPTZCmd; each maps to a different first byte of the PTZ
     * payload.
     */
    public static final int CTRL_TO_STOP = 0;
    public static final int CTRL_TO_LEFT = 1;
    public static final int CTRL_TO_UP = 2;
    public static final int CTRL_TO_RIGHT = 3;
    public static final int CTRL_TO_DOWN = 4;
    public static final int CTRL_TO_CENTER = 5;
    /**
     * Values posted with HANDLER_MESSAGE_RESOLUTION_UPDATE, chosen by getResolution from the
     * frame's pixel count; 0 is posted for any other size.
     */
    public static final int VIDEO_RESOLUTION_FHD_1080P = 1080;
    public static final int VIDEO_RESOLUTION_HD_720P = 720;
    public static final int VIDEO_RESOLUTION_VGA_360P = 360;

    private MyCamera myCamera;
    /**
     * Starts true, so startVideo and stopSpeak do not open audio listening until SetMute(false) is
     * called.
     */
    public boolean isMute = true;
    private TOTCCallBack totcCallBack;
    /**
     * Static, so the decode mode set by the most recently constructed manager is what every
     * instance passes to startShow; true means hardDecode was false.
     */
    private static boolean software = false;
    private Handler mHandler;
    private IFrameDataListen mIFrameDataListen;
    /**
     * Static paths read back by the snapshot listeners when the camera reports completion.
     */
    private static String mPreviewPath = "";
    private static String mSnapshotPath = "";
    /**
     * Set only after a recording starts or by stopRecord(String); stopRecord scans it, and a null
     * path makes that scan do nothing.
     */
    private String _recordPath = null;
    private long mLastClickTime = 0L;
    public boolean isSavePreview = false;
    private Context mContext;
    /**
     * Latest key frame, static and so shared by all instances; written by the frame callbacks and
     * cleared by init and by savePreviewBmp's delayed task.
     */
    private static Bitmap mBitmap = null;

    private DeviceManager deviceManager;
    /**
     * Defaults to software decoding.
     */
    public MediaManager(int position, Handler handler, Context context) {
        this(position, handler, context, false);
    }

    /**
     * Takes the camera at position in DeviceManager's list; the index must be in range.
     */
    public MediaManager(int position, Handler handler, Context context, boolean hardDecode) {
        this.deviceManager = DeviceManager.getDeviceManager();
        myCamera = deviceManager.getDevices().get(position);
        init(handler, context, hardDecode);
    }

    /**
     * Looks the camera up by UID in DeviceManager's list first.
     */
    public MediaManager(String uid, Handler handler, Context context, boolean hardDecode) {
        this.deviceManager = DeviceManager.getDeviceManager();
        myCamera = deviceManager.getDeviceByUidFromList(uid);
        if (myCamera == null) {
            //这里防止myCamera是空的情况 保障实时视频、设置界面正常显示
            myCamera = new DeviceInfoDao(context).queryForUid(uid);
        }
        init(handler, context, hardDecode);
    }

    /**
     * Used by savePreview: after the camera writes the file, it is rewritten as JPEG and
     * isSavePreview is lowered.
     */
    private CameraListener previewListener = new CameraListener() {
        @Override
        public void OnSnapshotComplete() {
            PNG2JPG(mPreviewPath);
            isSavePreview = false;
        }
    };

    /**
     * Used by OnSnapshot: the saved image goes to the media scanner, whose completion posts
     * HANDLER_MESSAGE_SNAPSHOT_COMPLETE for a .jpg or .jpeg path.
     */
    private CameraListener snapshotListener = new CameraListener() {
        @Override
        public void OnSnapshotComplete() {
            ScanFolder(mSnapshotPath, "image/*");
        }
    };


    /**
     * Overwrites the file at filePath with a JPEG whose quality depends on pixel count:
     * 1920x1080 (2073600) gives 10, 1280x720 (921600) gives 50, 640x360 (230400) gives 90, any
     * other size keeps 50. An undecodable file is left untouched.
     */
    private void PNG2JPG(String filePath) {
        // decodeFile returns null for a missing or unreadable file, which ends the method without
        // writing.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            File file = new File(filePath);
            int total = bitmap.getWidth() * bitmap.getHeight();
            Log.i("luyu", "PNG2JPG: " + total);
            FileOutputStream out = null;
            int quality = 50;
            try {
                if (total == 2073600) {
                    quality = 10;
                } else if (total == 921600) {
                    quality = 50;
                } else if (total == 230400) {
                    quality = 90;
                }
                // Opening the stream truncates the original file before the JPEG is written into
                // it.
                out = new FileOutputStream(file);
                // The stream is flushed and closed only when compress reports success.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    out.flush();
                    out.close();
                    return;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers filePath with the media store under the given MIME type. Once it is indexed, an
     * .mp4 path posts HANDLER_MESSAGE_CLOSE_RECORD, a .jpg or .jpeg path posts
     * HANDLER_MESSAGE_SNAPSHOT_COMPLETE, and other extensions post nothing. A null path skips the
     * scan.
     */
    private void ScanFolder(String filePath, String str) {
        if (filePath != null)
            MediaScannerConnection.scanFile(mContext, new String[]{filePath}, new String[]{str}, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    if (path.endsWith(".mp4")) {
                        mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_CLOSE_RECORD);
                    } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                        mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_SNAPSHOT_COMPLETE);
                    }

                }
            });
    }

    /**
     * Maps width times height to a resolution constant. For example, 1280x720 gives 921600 and so
     * 720. Both 2073600 and 2088960 map to 1080, and any unlisted product returns 0.
     */
    private int getResolution(int width, int height) {
        int resolution;
        switch (width * height) {
            case 2073600:
                resolution = VIDEO_RESOLUTION_FHD_1080P;
                break;
            case 2088960:
                resolution = VIDEO_RESOLUTION_FHD_1080P;
                break;
            case 921600:
                resolution = VIDEO_RESOLUTION_HD_720P;
                break;
            case 230400:
                resolution = VIDEO_RESOLUTION_VGA_360P;
                break;
            default:
                resolution = 0;

        }
        return resolution;
    }

    /**
     * Shared setup for every constructor: registers a new callback on the camera, stores the
     * handler and context, sets the static decode flag and drops any key frame left by an earlier
     * instance.
     */
    private void init(Handler handler, Context context, boolean hardDecode) {
        totcCallBack = new TOTCCallBack();
        myCamera.registerIOTCListener(totcCallBack);
        mHandler = handler;
        mContext = context;
        software = !hardDecode;
        if (mBitmap != null) mBitmap = null;

    }

    /**
     * Starts display on channel 0; visitor is passed through and the static software flag selects
     * the decode path.
     */
    private void startShow(boolean visitor) {
        myCamera.startShow(0, visitor, software, false, false, false, false);
    }


    /**
     * Installs snapshotListener before asking the camera to save channel 0's frame to filePath, so
     * completion leads to a media scan.
     */
    public void OnSnapshot(String filePath) {
        mSnapshotPath = filePath;
        myCamera.SetCameraListener(snapshotListener);
        myCamera.setSnapshot(mContext, 0, filePath);
    }

    /**
     * Records the mute state and applies it at once: unmuting starts listening on channel 0 and
     * muting stops it. Returns false only when there is no camera.
     */
    public Boolean SetMute(Boolean isMute) {
        if (myCamera == null) {
            return false;
        } else {
            this.isMute = isMute;
            if (!this.isMute) {
                myCamera.startListening(0, true);
            } else {
                myCamera.stopListening(0);
            }

            return true;
        }

    }


    /**
     * Requests a snapshot only when channel 0 is connected, yet returns true in every case;
     * completion is signalled through the Handler.
     */
    public boolean capture(String path) {
        if (myCamera != null && myCamera.isChannelConnected(0)) {
            OnSnapshot(path);
        }
        return true;
    }

    /**
     * Sends one PTZ request on channel 0 whose first byte gives the direction: stop 0, up 1, down
     * 2, left 3, right 6, center 35. The second byte is 1 in every case. Unlisted cmd values and a
     * null camera send nothing.
     */
    public void ctrlPTZCmd(int cmd) {
        if (myCamera != null) {
            switch (cmd) {
                case CTRL_TO_STOP:
                    myCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 1,
                                    (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                    break;

                case CTRL_TO_LEFT:
                    myCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 3, (byte) 1,
                                    (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                    break;

                case CTRL_TO_UP:
                    myCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) 1,
                                    (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                    break;

                case CTRL_TO_RIGHT:
                    myCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 6, (byte) 1,
                                    (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                    break;

                case CTRL_TO_DOWN:
                    myCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 2, (byte) 1,
                                    (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                    break;

                case CTRL_TO_CENTER:
                    myCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 35, (byte) 1,
                                    (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                    break;
            }
        }
    }

    /**
     * Returns the shared latest key frame, or null before one arrives or after savePreviewBmp
     * clears it.
     */
    public Bitmap getCurrentBitmap() {
        return mBitmap;
    }

    private DevBasicInfo devBasicInfo;

    /**
     * Builds a new DevBasicInfo on each call; isHost is true when the view account equals
     * Constants.ADMIN, so getViewAccount must not return null.
     */
    public DevBasicInfo prepareDevice() {
        devBasicInfo = new DevBasicInfo();
        devBasicInfo.uid = myCamera.getUID();
        devBasicInfo.isHost = myCamera.getViewAccount().equals(Constants.ADMIN);
        devBasicInfo.devName = myCamera.getDeviceName();
        devBasicInfo.devType = myCamera.getDevTypeFlag();
        devBasicInfo.isHD_VGA = myCamera.isHD_VGA();
        devBasicInfo.isFHD_VGA = myCamera.isFHD_VGA();
        devBasicInfo.isFHD_HD = myCamera.isFHD_HD();
        devBasicInfo.fwVersion = myCamera.getDeviceVersion();

        return devBasicInfo;
    }

    /**
     * Removes and re-adds this manager's callback on the camera.
     */
    public void refreshFields() {
        myCamera.unregisterIOTCListener(totcCallBack);
        myCamera.registerIOTCListener(totcCallBack);
    }

    /**
     * The decoder is released only if it was created successfully. Both fields are then reset, so
     * the next I-frame builds a new decoder.
     */
    public void releaseManager() {
        myCamera.unregisterIOTCListener(totcCallBack);
        //释放解码器
        if (vd != null && vd_ready) {
            vd.release();
        }
        vd = null;
        vd_ready = false;
    }


    /**
     * Raises isSavePreview and installs previewListener, so the saved frame at filePath is
     * converted to JPEG in place and the flag is lowered when the camera reports completion.
     */
    public void savePreview(String filePath) {
        isSavePreview = true;
        mPreviewPath = filePath;
        myCamera.SetCameraListener(previewListener);
        myCamera.setSnapshot(mContext, 0, filePath);
    }


    /**
     * Writes the shared key frame to filePath at quality 20 and returns the write result, or false
     * when no usable frame exists. The frame is recycled and cleared 200 ms later. A second call
     * within that window still sees it, and later calls return false until a new I-frame arrives.
     * new Handler() needs a Looper on the calling thread.
     */
    public boolean savePreviewBmp(final String filePath) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            boolean isS = Utils.savePreBitmap(mBitmap, filePath, 20);//压缩为低质量的
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBitmap != null) {
                        if (!mBitmap.isRecycled()) {
                            mBitmap.recycle();
                        }
                    }
                    mBitmap = null;
                    System.gc();
                }
            }, 200);
            return isS;
        }
        return false;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }


    /**
     * Asks channel 0 for stream quality type, then stops display. Display resumes only when
     * startShow runs again, for example through startVideoWhenSwitchResolution or a channel-info
     * result of 2.
     */
    public void setResolution(int type) {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 800,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) type));
            myCamera.stopShow(0);
        }
    }

    /**
     * Sends the same request for channelId but leaves display running.
     */
    public void setResolution(int channelId, int type) {
        if (myCamera != null) {
            myCamera.sendIOCtrl(0, 800,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(channelId == 0 ? 0 : channelId, (byte) type));
        }
    }

    /**
     * Works on a new thread and only when channel 0 is connected. The recording flag is raised
     * before startRecording and lowered again if it fails, which posts
     * HANDLER_MESSAGE_OPEN_RECORD_FAIL. On success a preview is saved to filePath,
     * HANDLER_MESSAGE_OPEN_RECORD is posted, and recordPath is kept for stopRecord's media scan.
     */
    public void startRecord(final String recordPath, final String filePath) {
        if (myCamera != null && myCamera.isChannelConnected(0)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myCamera.setRecordingStatus(true);
                    if (!myCamera.startRecording(recordPath, true)) {
                        myCamera.setRecordingStatus(false);
                        mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_OPEN_RECORD_FAIL); //录制失败
                    } else {
                        savePreview(filePath);
                        mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_OPEN_RECORD); //录制刷新
                        _recordPath = recordPath;
                    }
                }
            }).start();

        }
    }

    /**
     * Stops audio listening before starting talk-back on channel 0; stopSpeak restores listening
     * if not muted.
     */
    public Boolean startSpeak() {
        if (myCamera == null) {
            return false;
        } else {
            myCamera.stopListening(0);

            myCamera.startSpeaking(0);
            return true;
        }

    }

    /**
     * Stores the frame listener, opens audio only when unmuted, then starts display as a
     * non-visitor. Returns false only without a camera.
     */
    public Boolean startVideo(IFrameDataListen listen) {
        if (myCamera == null) {
            return false;
        } else {
            mIFrameDataListen = listen;

            if (!isMute) {
                myCamera.startListening(0, true);
            }
            startShow(false);

            return true;
        }

    }

    /**
     * Restarts display with visitor true, as the channel-info callback also does.
     */
    public void startVideoWhenSwitchResolution() {
        if (myCamera != null) {
            startShow(true);
        }
    }

    /**
     * On a new thread, stops recording only if the camera reports it is recording, then scans
     * _recordPath as video. The scan's completion posts HANDLER_MESSAGE_CLOSE_RECORD for an .mp4
     * path.
     */
    public void stopRecord() {
        new Thread(new Runnable() {
            public void run() {
                if (myCamera != null) {
                    if (myCamera.isRecordingStatus()) {
                        myCamera.stopRecording();
                        myCamera.setRecordingStatus(false);
                    }

                    ScanFolder(_recordPath, "video/*");
                }
            }
        }).start();
    }

    /**
     * Overrides the path that stopRecord scans.
     */
    public void stopRecord(String recordPath) {
        this._recordPath = recordPath;
        stopRecord();
    }

    public Boolean stopSpeak() {
        if (myCamera == null) {
            return false;
        } else {
            myCamera.stopSpeaking(0);
            if (!isMute) {
                myCamera.startListening(0, true);
            }
            return true;
        }

    }

    /**
     * Stops talk-back, listening and display on channel 0. It does not unregister the callback or
     * release the decoder; releaseManager does that.
     */
    public Boolean stopVideo() {
        if (myCamera == null) {
            return false;
        } else {
            myCamera.stopSpeaking(0);
            myCamera.stopListening(0);
            myCamera.stopShow(0);
            return true;
        }

    }

    /**
     * Decoder for the raw-frame path, created lazily; vd_ready becomes true once create succeeds.
     */
    private VideoDecoder vd = null;
    private boolean vd_ready = false;

    /**
     * Receives camera events for this manager and turns them into listener calls, the shared key
     * frame and Handler messages.
     */
    private class TOTCCallBack extends IOTCDelegate {
        /**
         * Last reported frame size, so a resolution message is posted only when the size changes.
         */
        private int mBitmapWidth;
        private int mBitmapHeight;
        /**
         * DisplayFrameCount counts frames shown here and is compared against frameCount reports in
         * receiveFrameInfo.
         */
        private long DisplayFrameCount = 0L;
        private long ReceiveFrameCount = 0L;

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            // Result code 2 restarts display on the channel as a visitor.
            if (resultCode == 2) {
                startShow(true);
            }
        }

        @Override
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean imgFlag) {
            if (!imgFlag) {
                L.i("PFrame: this");
            } else {
                L.i("IFrame: this");
            }
            L.i("hktest", "avChannel = " + avChannel);
            DisplayFrameCount++;
            // Every frame goes to the listener, but only key frames are copied into the shared
            // mBitmap, so it always holds a full picture.
            if (mIFrameDataListen != null) mIFrameDataListen.receiveBitmap(bmp);
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            if (imgFlag) {
                mBitmap = Bitmap.createBitmap(bmp);
            }
            HaveFrame(width, height, imgFlag);
        }

        /**
         * A zero width or height is ignored. Otherwise a size change posts
         * HANDLER_MESSAGE_RESOLUTION_UPDATE with getResolution's value. Each frame also cancels
         * any pending HANDLER_MESSAGE_FRAME_FAIL, posts FRAME_SUCCESS and schedules a new
         * FRAME_FAIL 5000 ms out, so if frames stop for 5 seconds the fail message is delivered.
         */
        private void HaveFrame(int width, int height, boolean imgFlag) {
            if (width != 0 && height != 0) {
                if (width != mBitmapWidth || height != mBitmapHeight) {
                    mBitmapWidth = width;
                    mBitmapHeight = height;
                    Message msg = mHandler.obtainMessage(Constants.HANDLER_MESSAGE_RESOLUTION_UPDATE, getResolution(mBitmapWidth, mBitmapHeight));
                    mHandler.sendMessage(msg);
                }
                mHandler.removeMessages(Constants.HANDLER_MESSAGE_FRAME_FAIL);
                mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_FRAME_SUCCESS);
                mHandler.sendEmptyMessageDelayed(Constants.HANDLER_MESSAGE_FRAME_FAIL, 5000);
            }
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmInfoBufSize, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
            if (!isIframe) {
                L.i("PFrame: this");
            } else {
                L.i("IFrame: this");
            }
            if (mIFrameDataListen != null) mIFrameDataListen.receiveData(buf, length, pFrmInfoBufSize, pFrmInfoBuf, isIframe, codecId);

            // Raw frames are forwarded before decoding. Only I-frames are decoded, with an H.264
            // decoder created on the first one and retried on later I-frames if create fails.
            if (vd == null) vd = new VideoDecoder();
            if (isIframe) {
                if (!vd_ready) {
                    vd_ready = vd.create(VideoDecoder.VideoCodec.VIDEO_CODEC_H264);
                }
                if (vd_ready) {
                    // A 12 MiB output buffer is allocated for each decoded I-frame; res receives
                    // the decoded width and height that size the RGB_565 bitmap copied from it.
                    byte[] out = new byte[1024 * 1024 * 12];
                    int[] res = new int[2]; // width,height

                    if (vd.decode(buf, length, out, res, 1)) {
                        ByteBuffer _bb = ByteBuffer.wrap(out);

                        mBitmap = Bitmap.createBitmap(res[0], res[1], Bitmap.Config.RGB_565);
                        mBitmap.copyPixelsFromBuffer(_bb);
                        _bb.clear();
                    }
                    System.gc();
                }
            }
        }

        @Override
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {
            Log.d("hktest", "receiveFrameInfo1 bitRate / 8 = " + bitRate / 8);
            // bitRate is divided by 8 before posting; for example, 800000 becomes 100000.
            Message msg = mHandler.obtainMessage(Constants.HANDLER_MESSAGE_BIT_RATE, bitRate / 8);
            mHandler.sendMessage(msg);
            ReceiveFrameCount += frameCount;
            // If the reported frameCount runs more than 75 ahead of DisplayFrameCount,
            // HANDLER_MESSAGE_REDUCE_BIT_RATE is posted and DisplayFrameCount jumps to frameCount
            // plus 75. For example, DisplayFrameCount 10 and frameCount 100 differ by 90, so the
            // message is sent and DisplayFrameCount becomes 175.
            boolean b = frameCount - DisplayFrameCount <= 75;
            if (!b) {
                DisplayFrameCount = frameCount + 75;
                mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_REDUCE_BIT_RATE);
            }
            if (mIFrameDataListen != null)
                mIFrameDataListen.receiveImageInfo(bitRate, frameRate, onlineNum, frameCount);
        }
    }

}
