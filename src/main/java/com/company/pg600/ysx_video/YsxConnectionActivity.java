/*
 * Drives the host-side binding of a camera from a scanned code passed in the "RESULT" extra, while
 * an animated waiting image plays. The code must split on "_" into exactly two parts, which go to
 * DeviceManager.addDevByHost; a 60-second failure message is queued on the handler at the same
 * time. A success callback from the manager cancels that message and posts a success message, so
 * whichever message is handled first decides the outcome, and either one finishes the screen.
 * onDestroy drops the pending timeout and the listener so neither reaches a finished activity.
 */
package com.company.pg600.ysx_video;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.company.pg600.cn.R;
import com.nordavik.Library.util.ToastUtils;
import com.nordavik.Library.callback.IAddDeviceListen;
import com.nordavik.Library.manager.DeviceManager;

import java.lang.ref.WeakReference;

public class YsxConnectionActivity extends Activity {

    /**
     * 二维码扫描结果
     */
    private String scanResult;

    private static final int HANDLER_MESSAGE_ADD_DEVICE_SUCCESS = 0x10047;
    private static final int HANDLER_MESSAGE_ADD_DEVICE_FAILED = 0x10048;

    private String TAG = "ConnectionActivity";


    private String[] mQrResult;
    private DeviceManager mDeviceManager;
    private MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ysx_connection);

        ImageView imageView = (ImageView) findViewById(R.id.img_wait_connect_progressbar);
        // The layout's image must hold an AnimationDrawable, otherwise this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                .getDrawable();
        animationDrawable.start();
        initView();
        initAction();
    }

    private void initView() {
        Button mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setTag(0);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void initAction() {

        // The handler is created here on the main thread, so results the listener posts to it are
        // handled on the UI thread.
        mHandler = new MyHandler(this);
        scanResult = getIntent().getStringExtra("RESULT");
        mDeviceManager = DeviceManager.getDeviceManager();
        mDeviceManager.setAddDeviceListen(new IAddDeviceListen() {
            @Override
            public void addDevice(boolean isSucceed) {
                // A failed add posts nothing here; in that case the queued timeout is what ends
                // the screen.
                if (isSucceed) {
                    mHandler.removeMessages(HANDLER_MESSAGE_ADD_DEVICE_FAILED);
                    mHandler.sendEmptyMessage(HANDLER_MESSAGE_ADD_DEVICE_SUCCESS);
                }
            }
        });
        addDevice();
    }

    private void addDevice() {
        // Example: "U1_K2" gives ["U1","K2"] and proceeds. "U1_K2_X" gives three parts and "U1_"
        // gives one, because split drops trailing empty strings; both end the screen.
        mQrResult = scanResult.split("_");
        Log.i(TAG, "addDevice: "+mQrResult.length);
        if (mQrResult.length != 2) {
            ToastUtils.showLong(this, getString(R.string.scan_code_err));
            // Going through onBackPressed also calls interruptBind before the activity finishes.
            onBackPressed();
            return;
        }

        mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_ADD_DEVICE_FAILED, 1000 * 60);

      // A false return only shows a toast; the 60-second timeout stays queued and still ends the
      // screen.
      if (!mDeviceManager.addDevByHost("camera",mQrResult[0],mQrResult[1])) {
            ToastUtils.showLong(this, getString(R.string.add_failed));
        }
    }

    @Override
    public void onBackPressed() {
        mDeviceManager.interruptBind();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(HANDLER_MESSAGE_ADD_DEVICE_FAILED);
        mDeviceManager.setAddDeviceListen(null);
    }

    protected static class MyHandler extends Handler {

        /**
         * Held weakly so a queued timeout does not keep a finished activity in memory; messages
         * arriving after it is collected are dropped.
         */
        private final WeakReference<YsxConnectionActivity> mActivity;

        public MyHandler(YsxConnectionActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YsxConnectionActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.handleMessage(msg);
        }
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_MESSAGE_ADD_DEVICE_SUCCESS:
            // Splitting again is sound because addDevice already required exactly two parts; the
            // first part is used as the device uid.
            String[]    mQrResult = scanResult.split("_");
                mDeviceManager.initDevByUid(mQrResult[0]);

                ToastUtils.showLong(this, getString(R.string.add_success));
                break;

            case HANDLER_MESSAGE_ADD_DEVICE_FAILED:
                mDeviceManager.interruptBind();
                ToastUtils.showLong(this, getString(R.string.add_failed));
                break;
        }
        // Every message code, including unknown ones, ends in finish.
        finish();
    }
}
