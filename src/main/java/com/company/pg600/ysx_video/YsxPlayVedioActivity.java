/*
 * Connects the screen's controls to one MediaManager built for the camera at mIndex. The manager
 * reports frames, bit rate, resolution, recording and decoder failures back through MyHandler. The
 * stream starts in onResume and stops in onPause, which also ends any recording or talk and saves
 * the last picture; onDestroy releases the manager. isSpeaking, isRecording and isHighResolution
 * track what was asked of MediaManager so the button labels match. If hardware decoding fails,
 * switchToSoftware replaces the manager with a software-decoding one and swaps the visible view.
 */
package com.company.pg600.ysx_video;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ISurfaceView;
import com.company.pg600.cn.R;
import com.nordavik.Library.callback.IFrameDataListen;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.manager.DeviceManager;
import com.nordavik.Library.manager.MediaManager;
import com.nordavik.Library.model.DevBasicInfo;
import com.nordavik.Library.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Live view of one camera, opened by the camera list's play button with INDEX (its place in the
 * device list), uid and CHANNEL: the picture (hardware decoding in hwSurface where the phone has
 * it, else SurfaceMonitor), listen, talk, snapshot, record, PTZ and resolution through MediaManager.
 */
public class YsxPlayVedioActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Request code used when the microphone permission is asked for before talk starts.
     */
    private static final int PERMISSIONS_REQUEST_AUDIO = 1;

    private MediaManager mMediaManager;
    private DevBasicInfo mDevInfo;
    private int mIndex;
    private String mUid;
    private int mChannel;
    /**
     * Set once in onCreate from ISurfaceView.isSupport and set to false for good by
     * switchToSoftware. It decides both the visible view and the frame listener.
     */
    private boolean mHardDecode;
    private boolean isSpeaking = false;
    /**
     * This becomes true only when HANDLER_MESSAGE_OPEN_RECORD arrives, not when startRecord is
     * called.
     */
    private boolean isRecording = false;
    /**
     * Starts on the low quality, and each tap of the resolution button flips it.
     */
    private boolean isHighResolution = false;

    private FrameLayout mVideoLayout;
    private SurfaceMonitor mSurfaceMonitor;
    private hwSurface mHwSurface;
    private TextView tvStatus;
    private TextView tvRate;
    private Button btnListen;
    private Button btnSpeak;
    private Button btnRecord;
    private Button btnResolution;

    /**
     * MyHandler holds the activity weakly, so queued messages do not keep a closed screen in
     * memory.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ysx_play_vedio);

        // Missing extras default to INDEX 0 and CHANNEL 1.
        mIndex = getIntent().getIntExtra("INDEX", 0);
        mUid = getIntent().getStringExtra("uid");
        mChannel = getIntent().getIntExtra("CHANNEL", 1);

        DeviceManager.initService(this);
        // This must run before the lines below, because setBGImage and showVideoView use the views
        // it finds.
        initView();

        mHardDecode = ISurfaceView.isSupport();
        // mIndex selects the device in the list, and mHandler receives the manager's reports.
        mMediaManager = new MediaManager(mIndex, mHandler, this, mHardDecode);
        // The returned info supplies devName for the title and the isHD_VGA and isFHD_VGA flags
        // that resolutionType reads.
        mDevInfo = mMediaManager.prepareDevice();
        ((TextView) findViewById(R.id.tv_play_title)).setText(mDevInfo.devName);
        // The picture saved when the view last closed is the blurred background until frames come.
        mSurfaceMonitor.setBGImage(mUid + "_CH" + mChannel, R.drawable.cam_play_bg);
        showVideoView();
    }

    private void initView() {
        mVideoLayout = (FrameLayout) findViewById(R.id.fl_play_video);
        mSurfaceMonitor = (SurfaceMonitor) findViewById(R.id.sm_play_video);
        mHwSurface = (hwSurface) findViewById(R.id.hw_play_video);
        // The hardware view posts to the same handler as the manager.
        mHwSurface.setHandler(mHandler);
        mHwSurface.setParentView(mVideoLayout);
        tvStatus = (TextView) findViewById(R.id.tv_play_status);
        tvRate = (TextView) findViewById(R.id.tv_play_rate);
        btnListen = (Button) findViewById(R.id.btn_play_listen);
        btnSpeak = (Button) findViewById(R.id.btn_play_speak);
        btnRecord = (Button) findViewById(R.id.btn_play_record);
        btnResolution = (Button) findViewById(R.id.btn_play_resolution);

        findViewById(R.id.btn_play_back).setOnClickListener(this);
        findViewById(R.id.btn_play_snapshot).setOnClickListener(this);
        findViewById(R.id.btn_ptz_center).setOnClickListener(this);
        btnListen.setOnClickListener(this);
        btnSpeak.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnResolution.setOnClickListener(this);
        findViewById(R.id.btn_ptz_up).setOnTouchListener(this);
        findViewById(R.id.btn_ptz_down).setOnTouchListener(this);
        findViewById(R.id.btn_ptz_left).setOnTouchListener(this);
        findViewById(R.id.btn_ptz_right).setOnTouchListener(this);
    }

    private void showVideoView() {
        // Exactly one of the two views is visible, and it is always the one that currentView
        // returns.
        mHwSurface.setVisibility(mHardDecode ? View.VISIBLE : View.GONE);
        mSurfaceMonitor.setVisibility(mHardDecode ? View.GONE : View.VISIBLE);
    }

    private IFrameDataListen currentView() {
        // Both views accept frames as IFrameDataListen; the one returned here is the one handed to
        // startVideo.
        return mHardDecode ? mHwSurface : mSurfaceMonitor;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status text stays until HANDLER_MESSAGE_FRAME_SUCCESS hides it.
        tvStatus.setText(R.string.connecting_network);
        tvStatus.setVisibility(View.VISIBLE);
        mMediaManager.startVideo(currentView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recording and talk are stopped, and their labels reset, before the stream stops, so the
        // next onResume starts from a clean state.
        if (isRecording) {
            mMediaManager.stopRecord();
            isRecording = false;
            btnRecord.setText(R.string.cam_play_record);
        }
        if (isSpeaking) {
            mMediaManager.stopSpeak();
            isSpeaking = false;
            btnSpeak.setText(R.string.cam_play_speak);
        }
        mMediaManager.stopVideo();
        // Kept as the background of the next live view of this camera.
        mMediaManager.savePreviewBmp(PathUtil.getSnapshotPath(this, mUid, mChannel));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that none of them reaches the activity after the manager is
        // released.
        mHandler.removeCallbacksAndMessages(null);
        mMediaManager.releaseManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_back:
                finish();
                break;
            case R.id.btn_play_listen:
                // Flips the manager's own isMute. The label names the next action: listen while
                // muted, mute while sound is on.
                mMediaManager.SetMute(!mMediaManager.isMute);
                btnListen.setText(mMediaManager.isMute ? R.string.cam_play_listen : R.string.cam_play_mute);
                break;
            case R.id.btn_play_speak:
                if (isSpeaking) {
                    mMediaManager.stopSpeak();
                    isSpeaking = false;
                } else {
                    // Without the permission this asks for it and returns. isSpeaking stays false,
                    // so talk starts only on a later tap.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_AUDIO);
                        return;
                    }
                    mMediaManager.startSpeak();
                    isSpeaking = true;
                }
                // The label names what the next tap does.
                btnSpeak.setText(isSpeaking ? R.string.cam_play_stop_speak : R.string.cam_play_speak);
                break;
            case R.id.btn_play_snapshot:
                // The save toast appears when HANDLER_MESSAGE_SNAPSHOT_COMPLETE arrives.
                mMediaManager.capture(PathUtil.getCapturePath(mUid));
                break;
            case R.id.btn_play_record:
                if (isRecording) {
                    mMediaManager.stopRecord();
                    isRecording = false;
                    btnRecord.setText(R.string.cam_play_record);
                } else {
                    // [0] the .mp4, [1] its .thumb picture, both in Record/<uid>/
                    String[] paths = PathUtil.getRecordPath(this, mUid);
                    // The flag and label change only when HANDLER_MESSAGE_OPEN_RECORD arrives; on
                    // HANDLER_MESSAGE_OPEN_RECORD_FAIL they stay as they were.
                    mMediaManager.startRecord(paths[0], paths[1]);
                }
                break;
            case R.id.btn_play_resolution:
                isHighResolution = !isHighResolution;
                // For example, on an isFHD_VGA camera the first tap asks for HIGH_RATE_1080P and
                // the second asks for RATE_360P. The stream then restarts with the new rate.
                mMediaManager.setResolution(resolutionType(isHighResolution));
                mMediaManager.startVideoWhenSwitchResolution();
                break;
            case R.id.btn_ptz_center:
                mMediaManager.ctrlPTZCmd(MediaManager.CTRL_TO_CENTER);
                break;
            default:
                break;
        }
    }

    /**
     * The two stream qualities the firmware offers: 720P/360P, 1080P/360P or 1080P/720P.
     */
    private int resolutionType(boolean high) {
        // isHD_VGA is checked first, so a device with both flags gets 720P and 360P. A device with
        // neither flag gets 1080P and 720P.
        if (mDevInfo.isHD_VGA) {
            return high ? Constants.HIGH_RATE_720P : Constants.RATE_360P;
        }
        if (mDevInfo.isFHD_VGA) {
            return high ? Constants.HIGH_RATE_1080P : Constants.RATE_360P;
        }
        return high ? Constants.HIGH_RATE_1080P : Constants.HIGH_RATE_720P;
    }

    /**
     * A PTZ button turns the camera while it is held.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Press starts a move in the button's direction, and release or cancel on any PTZ button
        // sends stop, so the camera moves only while the button is held.
        if (action == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.btn_ptz_up:
                    mMediaManager.ctrlPTZCmd(MediaManager.CTRL_TO_UP);
                    break;
                case R.id.btn_ptz_down:
                    mMediaManager.ctrlPTZCmd(MediaManager.CTRL_TO_DOWN);
                    break;
                case R.id.btn_ptz_left:
                    mMediaManager.ctrlPTZCmd(MediaManager.CTRL_TO_LEFT);
                    break;
                case R.id.btn_ptz_right:
                    mMediaManager.ctrlPTZCmd(MediaManager.CTRL_TO_RIGHT);
                    break;
                default:
                    break;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mMediaManager.ctrlPTZCmd(MediaManager.CTRL_TO_STOP);
        }
        // Returns false so the button still gets the touch for its own pressed state.
        return false;
    }

    /**
     * Hardware decoding failed: the view goes over to the software decoder and SurfaceMonitor.
     */
    private void switchToSoftware() {
        // The old manager is stopped and released before the new one, with the same index and
        // handler, is built.
        mMediaManager.stopVideo();
        mMediaManager.releaseManager();
        mHardDecode = false;
        mMediaManager = new MediaManager(mIndex, mHandler, this, false);
        // The views are swapped before startVideo, so frames go to SurfaceMonitor.
        showVideoView();
        mMediaManager.startVideo(currentView());
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case Constants.HANDLER_MESSAGE_FRAME_SUCCESS:
                // The first decoded frame hides the connecting or no-video text.
                tvStatus.setVisibility(View.GONE);
                break;
            case Constants.HANDLER_MESSAGE_FRAME_FAIL:
                tvStatus.setText(R.string.cam_play_no_video);
                tvStatus.setVisibility(View.VISIBLE);
                break;
            case Constants.HANDLER_MESSAGE_BIT_RATE:
                // msg.obj must be a Long. Integer division gives whole units, for example 262144 /
                // 1024 = 256.
                tvRate.setText(getString(R.string.cam_play_rate, (Long) msg.obj / 1024));
                break;
            case Constants.HANDLER_MESSAGE_RESOLUTION_UPDATE:
                int resolution = (Integer) msg.obj;
                // Zero or negative values leave the label unchanged.
                if (resolution > 0) {
                    btnResolution.setText(getString(R.string.cam_play_resolution, resolution));
                }
                break;
            case Constants.HANDLER_MESSAGE_HW_DECODE_FAIL:
                // After the first switch mHardDecode is false, so later failures are ignored and
                // the switch happens at most once.
                if (mHardDecode) {
                    switchToSoftware();
                }
                break;
            case Constants.HANDLER_MESSAGE_OPEN_RECORD:
                isRecording = true;
                btnRecord.setText(R.string.cam_play_stop_record);
                break;
            case Constants.HANDLER_MESSAGE_OPEN_RECORD_FAIL:
                ToastUtils.showShort(this, getString(R.string.cam_play_record_failed));
                break;
            case Constants.HANDLER_MESSAGE_CLOSE_RECORD:
            // A finished recording and a finished snapshot show the same saved toast.
            case Constants.HANDLER_MESSAGE_SNAPSHOT_COMPLETE:
                ToastUtils.showShort(this, getString(R.string.cam_play_saved));
                break;
            default:
                break;
        }
    }

    protected static class MyHandler extends Handler {

        private final WeakReference<YsxPlayVedioActivity> mActivity;

        public MyHandler(YsxPlayVedioActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YsxPlayVedioActivity activity = mActivity.get();
            // After the activity has been collected, messages are dropped.
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
