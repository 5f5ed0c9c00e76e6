/*
 * Lets the signed-in user change the account password. OK checks the trimmed new password's
 * length, then calls mCenter.cChangePwd with the stored token, the stored old password and the new
 * one, and shows a progress dialog. The outcome comes back through ChangeUserPassword or
 * didChangeUserPassword, both of which post to mHandler. Code 0 saves the new password in
 * setmanager, shows a success toast and closes the screen; code 1 shows a failure toast and leaves
 * the screen open for another try.
 */
package com.lanmenix.g100.secondary.act;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.lanmenix.util.SetFont;

import java.util.concurrent.ConcurrentHashMap;

public class ChangePwdAct extends GosDeviceModuleBaseActivity implements
        View.OnClickListener {
    private Button btnDone; // 确定按钮
    private Button btnCancel; // 取消按钮
    // 新密码文本框
    private EditText ed1;
    /**
     * Created on each valid OK press; both handled result codes dismiss it.
     */
    public ProgressDialog loading_dialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loading_dialog.dismiss();
                    // Reads the field again instead of taking the value from the message, so it
                    // saves whatever ed1 holds when the result arrives.
                    String str = ed1.getText().toString().trim();
                    setmanager.setPassword(str);
                    Toast.makeText(ChangePwdAct.this,
                            getString(R.string.modify_password_successfully), Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    break;
                // Failure keeps the screen open with the typed text intact.
                case 1:
                    loading_dialog.dismiss();
                    Toast.makeText(ChangePwdAct.this,
                            getString(R.string.modify_password_failure), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Posts the raw code result as msg.what; only 0 and 1 have a case, any other code is ignored
     * and the dialog stays open.
     */
    @Override
    protected void ChangeUserPassword(int result, String errorMessage) {
        System.out.println("--------changpass----:" + result + "****" + errorMessage);
        Message msg = new Message();
        msg.obj = errorMessage;
        msg.what = result;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scondact_change_pwd);
        SetFont.setFonts(this);
        TextView tvTitle = (TextView) findViewById(R.id.tab_settings_change_pwd_id);

        btnDone = (Button) findViewById(R.id.ok);
        btnDone.setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.cancel);
        btnCancel.setOnClickListener(this);

        TextView rightview = (TextView) findViewById(R.id.title_app);
        rightview.setText(getResources().getString(R.string.tab_settings_change_pwd));
        ed1 = (EditText) findViewById(R.id.scond_ed1);
        tvTitle.setTypeface(SetFont.typeFace);
        btnCancel.setTypeface(SetFont.typeFace);
        btnDone.setTypeface(SetFont.typeFace);

        ed1.setTypeface(SetFont.typeFace);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确定
            case R.id.ok:
                String str = ed1.getText().toString().trim();
                // Example: "ab123" (5 characters after trimming) gets the length toast and nothing
                // is sent; "ab1234" goes on to the request.
                if (str.length() < 6) {
                    Toast.makeText(this, "密码长度6~20个字符", Toast.LENGTH_SHORT).show();
                } else {
                    // The old password comes from setmanager, not from user input, together with
                    // the stored token.
                    mCenter.cChangePwd(setmanager.getToken(), setmanager.getPassword(), str);
                    // A new dialog is made for each attempt, after the request has already been
                    // issued.
                    loading_dialog = new ProgressDialog(this);
                    loading_dialog.setMessage(getString(R.string.ntfAppOptionning));
                    loading_dialog.show();
                }
                break;
            // 取消
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void didSetDeviceWifi(int error, GizWifiDevice device) {

    }

    @Override
    protected void didRegisterUser(int error, String uid, String token,
                                   String action) {

    }

    @Override
    protected boolean didReceiveData(GizWifiDevice device,
                                     ConcurrentHashMap<String, Object> dataMap, int sn) {

        // Returns false; this screen takes no device data.
        return false;
    }

    @Override
    protected void didChangeUserPassword(int error, String action) {
        // Error 0 maps to handler code 0; any other error maps to code 1, with action attached as
        // obj.
        if (error == 0) {
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = action;
            mHandler.sendMessage(msg);
        }

    }

    @Override
    protected void didChangeUserPassword(GizWifiErrorCode result) {
        // This overload only defers to the base class and posts nothing to mHandler.
        super.didChangeUserPassword(result);
    }

}
