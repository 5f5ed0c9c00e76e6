/*
 * Registration screen that creates an account from an email address and a password typed twice.
 * doRegister checks the input in a fixed order. On a failure it posts an error message to
 * mHandler; if every check passes, it asks mCenter to register the user. The outcome arrives in
 * didRegisterUser, which posts a pass or fail message. On pass, uid and token are stored, the form
 * is hidden and the button becomes a return button, so the next click closes the screen instead of
 * registering again.
 */
package com.company.pg600.ui.login;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.R;
import com.company.pg600.utils.AndroidUtils;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.concurrent.ConcurrentHashMap;

public class RegisterActivity extends GosDeviceModuleBaseActivity implements View.OnClickListener {
    public final static String Tag = "RegisterActivity";
    /**
     * Message codes for mHandler; obj holds the text shown to the user.
     */
    private final static int MSG_USERNAME_NULL = 1;
    private final static int MSG_GET_VERIFY_SUCCESS = 2;
    private final static int MSG_GET_VERIFY_FAILED = 3;
    private final static int MSG_USERNAME_OR_VERIFY_NULL = 4;

    // 确认密码不一致
    private final static int MSG_PASSWORD_NOT_SAME = 7;
    // 未获取验证码
    private final static int MSG_VERIFY_FAILED = 6;
    // 注册失败
    private final static int MSG_REGISTER_FAILSE = 13;

    private final static int MSG_PASSWORD_NULL = 11;

    private final static int MSG_USER_FORMAT_ERR = 8;

    private final static int MSG_REGISTER_PASS = 12;

    private EditText userEt;
    private EditText pwdEt;
    private EditText pwdconfirmEt;
    private TextView backTv;
    private Button registerBt;
    private LinearLayout containerLl;
    private TextView registerSuccessTv;

    @Override
    protected void initView() {
        // Views are looked up here; setAttribute uses them, so it depends on this having run
        // first.
        setContentView(R.layout.register_layout);
        backTv = (TextView) findViewById(R.id.backTv);
        userEt = (EditText) findViewById(R.id.userEt);
        pwdEt = (EditText) findViewById(R.id.pwdEt);
        pwdconfirmEt = (EditText) findViewById(R.id.pwdconfirmEt);
        registerBt = (Button) findViewById(R.id.registerBt);
        containerLl = (LinearLayout) findViewById(R.id.containerLl);
        registerSuccessTv = (TextView) findViewById(R.id.registerSuccessTv);
    }

    @Override
    protected void setAttribute() {
        backTv.setOnClickListener(this);
        registerBt.setOnClickListener(this);
        // The form starts visible and the success text hidden; a pass result swaps them.
        containerLl.setVisibility(View.VISIBLE);
        registerSuccessTv.setVisibility(View.GONE);
        pwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Input over 20 characters is cut to its first 20 and the cursor moves to the end,
				// e.g. pasting 25 characters keeps 20. Setting the text fires this watcher again,
				// but at length 20 it does nothing more.
				if (s.length()>20) {
					Toast.makeText(RegisterActivity.this, getString(R.string.passwork_num_lage), Toast.LENGTH_SHORT).show();
					pwdEt.setText(s.toString().substring(0, 20));
					pwdEt.setSelection(20);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            Object obj = msg.obj;
            switch (msg.what) {
                // On pass the button gets the return-to-login text. onClick compares the button
                // text with that string to choose between finishing and registering.
                case MSG_REGISTER_PASS:
                    dismissProgress();
                    Toast.makeText(RegisterActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    // The caller receives RESULT_CANCELED even on this success path.
                    RegisterActivity.this.setResult(RESULT_CANCELED);
                    containerLl.setVisibility(View.INVISIBLE);
                    registerSuccessTv.setVisibility(View.VISIBLE);
                    registerBt.setText(R.string.return_login_page_string);
                    break;
                case MSG_USERNAME_NULL:
                case MSG_USERNAME_OR_VERIFY_NULL:
                case MSG_VERIFY_FAILED:
                case MSG_PASSWORD_NOT_SAME:
                case MSG_REGISTER_FAILSE:
                case MSG_PASSWORD_NULL:
                // Each error case dismisses the progress indicator and toasts obj; the block falls
                // through to default, which only breaks.
                case MSG_USER_FORMAT_ERR: {
                    dismissProgress();
                    Toast.makeText(RegisterActivity.this, obj + "", Toast.LENGTH_SHORT).show();
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
    }

    private void doRegister() {
        // Progress is shown before validation, so every path below dismisses it. The error codes
        // do so through mHandler, the length check does so directly, and registration does so
        // through the later pass or fail message.
        showProgress("", "");
        String username = userEt.getText().toString().trim();
        String password = pwdEt.getText().toString().trim();
        String passwordConfirm = pwdconfirmEt.getText().toString().trim();
        // Checks run in this order and stop at the first failure: empty email, empty password,
        // email format, confirmation mismatch, then length under 6.
        if (TextUtils.isEmpty(username)) {
            mHandler.obtainMessage(MSG_USERNAME_OR_VERIFY_NULL, getString(R.string.email_address)).sendToTarget();
        }
        else if (TextUtils.isEmpty(password)) {
            mHandler.obtainMessage(MSG_PASSWORD_NULL, getString(R.string.password_null)).sendToTarget();
        } else if (!AndroidUtils.isEmail(username)) {
            mHandler.obtainMessage(MSG_USER_FORMAT_ERR, getString(R.string.user_format_err)).sendToTarget();

        } else if (!passwordConfirm.equals(password)) {
            mHandler.obtainMessage(MSG_PASSWORD_NOT_SAME, getString(R.string.password_not_same)).sendToTarget();
        }
        else if (password.length()<6) {
        	dismissProgress();
        	Toast.makeText(this, getString(R.string.password_lenth), Toast.LENGTH_SHORT).show();
		}
        else {
            // The result of this call arrives later in didRegisterUser.
            mCenter.cRegisterUserByEmail(username, password);
        }
    }

    @Override
    protected boolean didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        return false;
    }

    @Override
    protected void didChangeUserPassword(int result, String message) {

    }

    @Override
    protected void didSetDeviceWifi(int result, GizWifiDevice device) {

    }

    @Override
    protected void didRequestSendVerifyCode(int result, String message) {
        Log.i("error message ", result + " " + message);
        // Result 0 counts as sent; any other code passes on the given message.
        if (result == 0) {
            Message msg = new Message();
            msg.what = MSG_GET_VERIFY_SUCCESS;
            msg.obj = getString(R.string.msg_done);
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = MSG_GET_VERIFY_FAILED;
            // 验证码发送失败
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void didRegisterUser(int result, String message, String uid, String token) {
        Log.i("error message uid token", result + " " + message + " " + uid + " " + token);
        // Success depends only on uid and token being non-empty; result is logged but not tested.
        // On failure the server's message is shown.
        if (uid.equals("") || token.equals("")) {
            Message msg = new Message();
            msg.what = MSG_REGISTER_FAILSE;
            msg.obj = message;
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = MSG_REGISTER_PASS;
            // 注册成功
            msg.obj = getString(R.string.register_successfully);
            mHandler.sendMessage(msg);
            // uid and token are saved right after the pass message is queued; the handler shows
            // the success state later, on the main thread.
            setmanager.setUid(uid);
            setmanager.setToken(token);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // 返回
            case R.id.backTv:
                finish();
                break;
            // 注册
            case R.id.registerBt:
                // The button label decides the action; after a successful registration it holds
                // the return text, and the click closes the screen.
                String buttonText = registerBt.getText().toString().trim();
                if (getString(R.string.return_login_page_string).equals(buttonText)) {
                    finish();
                } else {
                    doRegister();
                }
                break;

            default:
                break;
        }
    }

}
