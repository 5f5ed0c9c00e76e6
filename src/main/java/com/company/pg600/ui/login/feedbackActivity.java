/*
 * Collects an email and a description and passes them to GizWifiSDK.userFeedback with the third
 * argument set to true. It then shows a cancellable progress dialog and, after a fixed 8 seconds,
 * dismisses it, shows a centred "finished" toast and closes the screen. The timer is not tied to
 * any SDK result.
 */
package com.company.pg600.ui.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

@SuppressLint("HandlerLeak") public class feedbackActivity extends GosUserModuleBaseActivity implements View.OnClickListener {

    private Button sendBtn;
    private EditText emailTV;
    private EditText detailTV;
    private CheckBox logCB;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_feedback);
        setActionBar(true, true, R.string.feedback);

        sendBtn = (Button) this.findViewById(R.id.feedback_send);
        sendBtn.setOnClickListener(this);
        emailTV = (EditText) this.findViewById(R.id.feedback_email);
        detailTV = (EditText) this.findViewById(R.id.feedback_detail);

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feedback_send:
            String remail = emailTV.getText().toString();
            String rdetail = detailTV.getText().toString();
            // Each tap sends one request and builds a new progress dialog, so repeated taps send
            // repeated feedback.
            GizWifiSDK.sharedInstance().userFeedback(remail, rdetail, true);
            progressDialog = new ProgressDialog(this);
    		progressDialog.setMessage(getString(R.string.sending));
    		progressDialog.setCancelable(true);
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.show();
    		// Cancelling the progress dialog with back does not stop this runnable, so the toast
    		// and finish still follow 8000 ms after the tap.
    		new Handler().postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				progressDialog.dismiss();
    				Toast toast = Toast.makeText(feedbackActivity.this, R.string.finished, Toast.LENGTH_SHORT);
    				toast.setGravity(Gravity.CENTER, 0, 0);
    				toast.show();
    				finish();
    			}
    		
    		}, 8000);
        	
            break;
        default:
            break;
        }
    }
    
    
}
