/*
 * Screen that sends the phone's current Wi-Fi SSID and a typed password to a camera through
 * SWIDManager, or opens YsxScanActivity to scan a QR code. onCreate builds the views and the
 * SWIDManager, then checkWiFi records the connected SSID. The send button stays disabled while
 * sending and is re-enabled when MyHandler receives TONE_DECTION_PLAY_FINISH or when the scanner
 * is opened. onDestroy stops sending and unregisters the receiver that initView registered.
 */
package com.company.pg600.ysx_video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.cn.R;
import com.nordavik.Library.manager.SWIDManager;
import com.nordavik.Library.util.NetUtils;
import com.nordavik.Library.util.NetworkStatusReceiver;

import java.lang.ref.WeakReference;
import java.util.List;

public class YsxBindDeviceActivity extends Activity implements View.OnClickListener, NetworkStatusReceiver.OnNetworkChangeListener {

    /**
     * Request code passed to requestPermissions when camera access is asked for.
     */
    private static final int PERMISSIONS_REQUEST_TYPE = 0;

    Button btnScan;
    Button btnScanShare;

    EditText etPwd;
    MyHandler mHandler;
    NetworkStatusReceiver mNetworkStatusReceiver;
    List<ScanResult> mScanResultList;
    /**
     * Left as "" whenever checkWiFi finds no usable connection or scan list; the send button then
     * passes that empty SSID as it is.
     */
    String mCurSSID = "";
    WifiInfo mWifiInfo;
    WifiManager mWifiManager;
    Button sendBtn;
    SWIDManager swidManager;


    TextView tvSSID;

    private void checkWiFi() {
        this.mWifiManager = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE));
        this.mWifiInfo = this.mWifiManager.getConnectionInfo();
        // getSSID reports the name wrapped in quotes when it decodes as UTF-8, so the quotes are
        // stripped before display and sending.
        if ((this.mWifiInfo != null) && (this.mWifiInfo.getSSID() != null)) {
            this.mCurSSID = this.mWifiInfo.getSSID().replace("\"", "");
        } else {
            mCurSSID = "";
        }

        // Needs status 1 from NetUtils and a non-empty SSID before a scan is attempted; otherwise
        // the SSID is cleared and a prompt is shown.
        if ((NetUtils.getNetworkStatus(this) == 1) && (this.mCurSSID != null) && (!this.mCurSSID.equals("")) && (!this.mWifiInfo.equals(""))) {
            // startScan only starts an asynchronous scan; getScanResults returns the most recent
            // list already held, which may be empty on a first call.
            this.mWifiManager.startScan();
            this.mScanResultList = this.mWifiManager.getScanResults();
            if ((this.mScanResultList == null) || (this.mScanResultList.size() == 0)) {
                this.mCurSSID = "";
                Toast.makeText(this, getString(R.string.bind_wifi), Toast.LENGTH_LONG).show();
            } else {

                tvSSID.setText("SSID:" + mCurSSID);
            }
        } else {
            this.mCurSSID = "";
            Toast.makeText(this, getString(R.string.bind_wifi_add_msg), Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        tvSSID = ((TextView) findViewById(R.id.tv_ssid));
        etPwd = ((EditText) findViewById(R.id.et_pwd));
        sendBtn = ((Button) findViewById(R.id.btn_send));
        sendBtn.setOnClickListener(this);
        btnScanShare = (Button) findViewById(R.id.btn_scan_share);
        btnScan = (Button) findViewById(R.id.btn_scan);
        btnScan.setOnClickListener(this);
        (findViewById(R.id.btn_back)).setOnClickListener(this);
        btnScanShare.setOnClickListener(this);
        btnScanShare.setOnClickListener(this);

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        mNetworkStatusReceiver = new NetworkStatusReceiver(this);
        NetUtils.registerNetworkStatusReceiver(this, mNetworkStatusReceiver);
        mHandler = new MyHandler(this);
        // Messages from the sender arrive on mHandler.
        swidManager = new SWIDManager(this, mHandler, SWIDManager.NEW_MODE, 100L);
    }

    /**
     * Camera permission is checked before leaving. When it is missing, hasPermission asks for it
     * and this returns at once, so the user must tap again after granting.
     */
    private void openScanQr(boolean isSendDevice) {
        if (!hasPermission(Manifest.permission.CAMERA)) {
            Toast.makeText(this, getString(R.string.camera_pern), Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(this, YsxScanActivity.class);
        // true comes from the scan button and false from the share-scan button; YsxScanActivity
        // reads it under "FLAG".
        intent.putExtra("FLAG", isSendDevice);
        this.startActivity(intent);
        // Any send in progress is stopped and the button re-enabled, because leaving the screen
        // would otherwise leave it disabled with no finish message to reset it.
        swidManager.stopSend();
        resetBtn();
    }

    /**
     * Below API 21 this always returns true. On API 21–22 a missing permission is requested and
     * false returned; otherwise, and on API 23 and up, the final check decides. Any exception
     * counts as not granted.
     */
    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSIONS_REQUEST_TYPE);
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        try {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSIONS_REQUEST_TYPE);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_scan_share:
                openScanQr(false);
                return;
            case R.id.btn_scan:
                openScanQr(true);
                return;
            case R.id.btn_back:
                finish();
                return;
            case R.id.btn_send:
                // Disabled until MyHandler gets the playback-finished message, so a second tap
                // cannot start an overlapping send.
                sendBtn.setEnabled(false);
                String pwd = etPwd.getText().toString();
                swidManager.setSoundText(mCurSSID, TextUtils.isEmpty(pwd) ? "" : pwd);
                swidManager.startSend();
                return;

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ysx_bind_device);
        initView();
        checkWiFi();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops sound playback and network callbacks so they do not outlive the screen.
        swidManager.stopSend();
        unregisterReceiver(mNetworkStatusReceiver);
    }

    public void onNetworkChange(int status) {
    }

    public void resetBtn() {

        sendBtn.setEnabled(true);
    }

    /**
     * Static, and holding the activity only weakly, so messages still queued after the screen is
     * destroyed do not keep it in memory; such messages are dropped.
     */
    protected static class MyHandler
            extends Handler {
        private final WeakReference<YsxBindDeviceActivity> mActivity;

        public MyHandler(YsxBindDeviceActivity activity) {

            mActivity = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            YsxBindDeviceActivity deviceBindActivity = mActivity.get();
            if (deviceBindActivity == null) {
                return;
            }
            switch (msg.what) {
                case SWIDManager.TONE_DECTION_PLAY_FINISH:
                    deviceBindActivity.resetBtn();
                    return;
                default:
                    return;
            }
        }
    }
}
