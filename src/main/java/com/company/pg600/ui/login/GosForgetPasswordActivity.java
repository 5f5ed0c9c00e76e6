/*
 * Two buttons share onClick, and both require a non-blank account. getCodeBt asks the cloud for a
 * verification code. resetBt sends the account, the code and the new password. Each request shows
 * a progress dialog that its callback, didRequestSendVerifyCode or didChangeUserPassword,
 * dismisses. A successful reset closes the screen; any failure shows the cloud's message in a
 * toast.
 */
package com.company.pg600.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.company.pg600.base.GosDeviceModuleBaseActivity;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Forgotten password: the cloud sends a verification code to the account (e-mail or phone), and
 * the code sets a new password of at least 6 characters.
 */
public class GosForgetPasswordActivity extends GosDeviceModuleBaseActivity implements View.OnClickListener {
	private EditText userEt, codeEt, pwdEt;
	private Button getCodeBt, resetBt;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_forget_password);
		userEt = (EditText) findViewById(R.id.forgetUserEt);
		codeEt = (EditText) findViewById(R.id.forgetCodeEt);
		pwdEt = (EditText) findViewById(R.id.forgetPwdEt);
		getCodeBt = (Button) findViewById(R.id.forgetGetCodeBt);
		resetBt = (Button) findViewById(R.id.forgetResetBt);
	}

	@Override
	protected void setAttribute() {
		getCodeBt.setOnClickListener(this);
		resetBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The account is checked before the buttons are told apart, so neither request can go out
		// without it.
		String user = userEt.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			Toast.makeText(this, R.string.please_input_username, Toast.LENGTH_SHORT).show();
			return;
		}
		if (v == getCodeBt) {
			showProgress("", getString(R.string.get_code));
			mCenter.cRequestSendVerifyCode(user);
			return;
		}
		String code = codeEt.getText().toString().trim();
		// The password is trimmed before its length is checked. For example, "  abc12 " becomes
		// "abc12", which has 5 characters and is rejected.
		String password = pwdEt.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, R.string.code_hint, Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(this, R.string.passwork_lenth_err, Toast.LENGTH_SHORT).show();
		} else {
			showProgress("", getString(R.string.reset_password));
			// Reached only with a non-empty code and a password of at least 6 characters.
			mCenter.cChangeUserPasswordWithCode(user, code, password);
		}
	}

	@Override
	protected void didRequestSendVerifyCode(int result, String errorMessage) {
		dismissProgress();
		// A result of 0 means the code was sent. Any other result puts the cloud's errorMessage
		// into cloud_error_other.
		Toast.makeText(this, result == 0 ? getString(R.string.msg_done)
				: getString(R.string.cloud_error_other, errorMessage), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void didChangeUserPassword(int result, String errorMessage) {
		dismissProgress();
		if (result == 0) {
			Toast.makeText(this, R.string.modify_password_successfully, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, getString(R.string.cloud_error_other, errorMessage), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
		// Device data is not used on this screen.
		return false;
	}

	@Override
	protected void didRegisterUser(int result, String errorMessage, String uid, String token) {
	}
}
