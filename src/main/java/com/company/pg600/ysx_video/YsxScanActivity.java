/*
 * Reads a camera's QR code, either live through a ZXing view or from a picked image, and adds the
 * camera in one of two modes chosen by the "FLAG" extra, host by default. A live result is
 * Base64-decoded when it looks like Base64 and checked by QRUtils. The uid it yields then either
 * goes to YsxConnectionActivity (host) or is added directly as a shared device (guest). A picked
 * image is resolved to a file path, decoded by QRUtils.DecodeQRCode, and comes back through
 * MyHandler, where it is always treated as a guest code. The view follows the lifecycle: scan box
 * shown in onStart, spotting started in onResume, camera stopped in onStop, released in onDestroy.
 */
package com.company.pg600.ysx_video;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.company.pg600.cn.R;
import com.nordavik.Library.config.Constants;
import com.nordavik.Library.manager.DeviceManager;
import com.nordavik.Library.util.QRUtils;
import com.nordavik.Library.util.ScreenUtils;
import com.nordavik.Library.util.ToastUtils;
import com.nordavik.Library.util.Utils;

import java.lang.ref.WeakReference;

public class YsxScanActivity extends Activity implements QRCodeView.Delegate {

    private static final String TAG = "ScanActivity";
    private static final int REQUEST_CODE = 100;

    private QRCodeView mQR;
    private SoundPool mSoundPool;
    private int mCameraSoundId;
    private SoundPool.Builder mSoundPoolBuilder;
    boolean isHost = true;
    MyHandler mHandler = new MyHandler(this);

    /**
     * Parts after the second are ignored, so "U1_K2_X" adds U1 with K2; a code without "_" only
     * shows the format error.
     */
    private void addDevByGuest(String data) {
        String[] strs = data.split("_");
        if (strs.length > 1) {
            DeviceManager.getDeviceManager().addDevByShare(getString(R.string.fx_camera), strs[0], strs[1]);

            ToastUtils.showLong(this, getString(R.string.add_success));
        }else {
            ToastUtils.showLong(this, getString(R.string.scan_code_err));
        }
    }

    private void addDevByHost(String result) {
        // The code is passed unsplit, because the connection screen splits and validates it
        // itself; finishing here removes the scanner from the back stack.
        Intent intent = new Intent(this, YsxConnectionActivity.class);
        intent.putExtra("RESULT", result);
        startActivity(intent);
        finish();
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // 解析相册二维码成功
            case Constants.HANDLER_MESSAGE_DECODE_QR_IMAGE:
                // Codes from a picked image are always Base64-decoded and added as a guest,
                // whatever isHost holds.
                if (msg.obj != null) {
                    String data = msg.obj.toString();
                    if (data != null) {
                        data = QRUtils.decodeBase64(data);
                        addDevByGuest(data);
                        return;
                    }
                }
                ToastUtils.showLong(this, getString(R.string.scan_code_err));
                break;
            default:
                break;
        }

    }

    public void initAction() {
        // Uses the builder on API 21 and later and the older constructor before that; both allow 5
        // concurrent streams.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mSoundPoolBuilder = new SoundPool.Builder();
            mSoundPoolBuilder.setMaxStreams(5);
            mSoundPoolBuilder.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            mSoundPool = mSoundPoolBuilder.build();
        } else {
            mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        mCameraSoundId = mSoundPool.load(this, R.raw.beep, 1);
        // From here on, scan results arrive in onScanQRCodeSuccess.
        mQR.setDelegate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 100 is handled.
        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE) {
            return;
        }
        String path;
        Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);


        if (cursor != null) {
            cursor.moveToFirst();
            // The DATA column of the first row gives the file path; without a cursor, the URI's
            // own path is used.
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        } else {
            path = data.getData().getPath();
        }

        // Decoding reports back through mHandler and ends in handleMessage above.
        QRUtils.DecodeQRCode(path, mHandler);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_ysx_scan);

        isHost = getIntent().getBooleanExtra("FLAG", true);
        mQR = (ZXingView) findViewById(R.id.zx_view);

        // On tablets the scan box is set to larger fixed sizes.
        if (ScreenUtils.isPad(this)) {
            mQR.getScanBoxView().setRectWidth(600);
            mQR.getScanBoxView().setRectHeight(600);
            mQR.getScanBoxView().setTopOffset(380);
        }

        initAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSoundPool.release();
        mQR.onDestroy();
        mQR = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQR.startSpot();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        String scanString = "";
        // Base64 格式则先解码
        if (Utils.isBase64(result)) {
            scanString = QRUtils.decodeBase64(result);
        } else {
            scanString = result;
        }
        // The format check receives the inverted flag, so it is told guest mode when this screen
        // is not the host; the uid it accepted is then read from QRUtils.getYsxUid.
        if (QRUtils.checkYsxUidFormat(!isHost, scanString)) {
            String code = QRUtils.getYsxUid();
            Log.i(TAG, "onScanQRCodeSuccess: " + code);
            // Plays the beep once at half volume on both channels, at normal rate.
            mSoundPool.play(mCameraSoundId, 0.5f, 0.5f, 1, 0, 1f);
            if (isHost) {
                addDevByHost(code);
            } else {
                addDevByGuest(code);
            }

        } else {
            ToastUtils.showLong(this, getString(R.string.cam_dev_format_error));
            // Spotting is restarted so the camera keeps looking for another code after a rejected
            // one.
            mQR.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQR.showScanRect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera stops while the screen is hidden; onResume starts spotting again.
        mQR.stopCamera();
    }


    protected static class MyHandler extends Handler {

        private final WeakReference<YsxScanActivity> mActivity;

        public MyHandler(YsxScanActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YsxScanActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.handleMessage(msg);
        }
    }
}
