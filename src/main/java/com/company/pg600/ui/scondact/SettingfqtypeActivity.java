/*
 * Lets the user choose one of five zone types and preselects the index passed in the "alert_id"
 * extra. On OK it returns the checked button's text and index, 0 to 4, as "alert_desc" and
 * "alert_id". The index order is fixed by the matching if-chains in onCreate and the OK listener.
 * Cancel finishes without a result, leaving the caller's current type unchanged.
 */
package com.company.pg600.ui.scondact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.company.pg600.base.BaseActivity;
import com.company.pg600.cn.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.concurrent.ConcurrentHashMap;

public class SettingfqtypeActivity extends BaseActivity {
	
	/**在家、外出、全天、关闭撤防，门铃**/	
	private RadioButton zaijia;		
	private RadioButton waichu;
	private RadioButton quantian;
	private RadioButton guanbi;	
	private RadioButton menling;
	
	
	private Button cancel = null;
	private Button ok = null;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scondact_fqtype);
		TextView text = (TextView)findViewById(R.id.title_app);
		text.setText(R.string.remote_areatype);
		
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				// Chain order decides the index; for example, checking quantian gives alert_id 2.
				// The caller shifts this value left by four bits when it builds the zone code.
				String alert_desc = null;
				int      alert_id = 0;
				
				if(zaijia.isChecked())
				{
					alert_desc = zaijia.getText().toString();
					alert_id = 0;	
				}
				else if(waichu.isChecked())
				{
					alert_desc = waichu.getText().toString();
					alert_id = 1;	
				}
				else if(quantian.isChecked())
				{
					alert_desc = quantian.getText().toString();
					alert_id = 2;	
				}
				else if(guanbi.isChecked())
				{
					alert_desc = guanbi.getText().toString();
					alert_id = 3;	
				}
				else if(menling.isChecked())
				{
					alert_desc = menling.getText().toString();
					alert_id = 4;	
				}
				else
				{
					// When nothing is checked, no result is set and the screen stays open.
					return;
				}
				
				Intent mIntent = new Intent();
		        Bundle mBundle = new Bundle();
		        mBundle.putString("alert_desc", alert_desc);
		        mBundle.putInt("alert_id", alert_id);
		        mIntent.putExtras(mBundle);
		        setResult(RESULT_OK, mIntent);
			    finish();
			}
		});
		
		// The fields are filled after the listeners are set, which works because the OK listener
		// reads them only when clicked.
		zaijia = (RadioButton) this.findViewById(R.id.zaijia);
		waichu = (RadioButton) this.findViewById(R.id.waichu);
		quantian = (RadioButton) this.findViewById(R.id.quantian);
		guanbi = (RadioButton) this.findViewById(R.id.guanbi);
		menling = (RadioButton) this.findViewById(R.id.menling);
		
		// A missing "alert_id" reads as 0 and preselects zaijia, while values above 4 leave every
		// button unchecked.
		Bundle data = getIntent().getExtras();
		int      alert_id = data.getInt("alert_id");
		
		if(alert_id == 0)
		{
			zaijia.setChecked(true);	
		}
		else if(alert_id == 1)
		{
			waichu.setChecked(true);	
		}
		else if(alert_id == 2)
		{
			quantian.setChecked(true);	
		}
		else if(alert_id == 3)
		{
			guanbi.setChecked(true);	
		}
		else if(alert_id == 4)
		{
			menling.setChecked(true);	
		}
	
	}

	@Override
	protected void didChangeUserPassword(int error, String errorMessage) {
		
	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn) {
		return false;
	}

	@Override
	protected void didRegisterUser(int error, String uid, String token,
			String errorMessage) {
		
	}
}
