/*
 * Shows twelve radio buttons for choosing a zone name. It preselects the button whose index
 * arrives in the "name_id" extra. On OK it returns the checked button's text and its index, 0 to
 * 11, to the caller as "name_desc" and "name_id". The indices follow the order of two if-chains,
 * one in onCreate and one in the OK listener, so the two chains must stay in step. Cancel finishes
 * without setting a result, and the device callbacks inherited from BaseActivity do nothing here.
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

public class SettingfqnameActivity extends BaseActivity {
	/**其他、主门、大厅、紧急、卧室、窗户、阳台、周界、烟雾、燃气泄漏、一氧化碳、漏水 12个防区名称**/	
	private RadioButton qita;		
	private RadioButton zhumen;		
	private RadioButton dating;		
	private RadioButton qiujiao;	
	private RadioButton eshi;		
	private RadioButton chuanghu;	
	private RadioButton yangtai;	
	private RadioButton zhoujie;		
	private RadioButton yanwu;		
	private RadioButton ranqixielu;	
	private RadioButton yiyanghuatan;
	private RadioButton loushui;	
	
	private Button cancel = null;
	private Button ok = null;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scondact_fqname);
		TextView text = (TextView)findViewById(R.id.title_app);
		text.setText(R.string.remote_areaname);
		
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The first checked button in chain order wins and its position becomes name_id.
				// For example, checking ranqixielu returns 9 together with that button's label
				// text.
				String name_desc = null;
				int      name_id = 0;
				
				if(qita.isChecked())
				{
					name_desc = qita.getText().toString();
					name_id = 0;	
				}
				else if(zhumen.isChecked())
				{
					name_desc = zhumen.getText().toString();
					name_id = 1;	
				}
				else if(dating.isChecked())
				{
					name_desc = dating.getText().toString();
					name_id = 2;	
				}
				else if(qiujiao.isChecked())
				{
					name_desc = qiujiao.getText().toString();
					name_id = 3;	
				}
				else if(eshi.isChecked())
				{
					name_desc = eshi.getText().toString();
					name_id = 4;	
				}
				else if(chuanghu.isChecked())
				{
					name_desc = chuanghu.getText().toString();
					name_id = 5;	
				}
				else if(yangtai.isChecked())
				{
					name_desc = yangtai.getText().toString();
					name_id = 6;	
				}
				else if(zhoujie.isChecked())
				{
					name_desc = zhoujie.getText().toString();
					name_id = 7;	
				}
				else if(yanwu.isChecked())
				{
					name_desc = yanwu.getText().toString();
					name_id = 8;	
				}
				else if(ranqixielu.isChecked())
				{
					name_desc = ranqixielu.getText().toString();
					name_id = 9;	
				}
				else if(yiyanghuatan.isChecked())
				{
					name_desc = yiyanghuatan.getText().toString();
					name_id = 10;	
				}
				else if(loushui.isChecked())
				{
					name_desc = loushui.getText().toString();
					name_id = 11;	
				}
				else
				{
					// With no button checked, no result is set and the screen stays open until the
					// user picks one.
					return;
				}
				
				// The caller shows the text as the zone label and uses the index as the low four
				// bits of the zone code.
				Intent mIntent = new Intent();
		        Bundle mBundle = new Bundle();
		        mBundle.putString("name_desc", name_desc);
		        mBundle.putInt("name_id", name_id);
		        mIntent.putExtras(mBundle);
		        // The caller reads the extras only when the result code is RESULT_OK, and finish()
		        // then hands control back to it.
		        setResult(RESULT_OK, mIntent);
			    finish();
			}
		});
		
		// These fields are assigned after both listeners are set. That works because the OK
		// listener reads them only when clicked, which happens after onCreate has returned.
		qita = (RadioButton) this.findViewById(R.id.qita);
		zhumen = (RadioButton) this.findViewById(R.id.zhumen);
		dating = (RadioButton) this.findViewById(R.id.dating);
		qiujiao = (RadioButton) this.findViewById(R.id.qiujiao);
		eshi = (RadioButton) this.findViewById(R.id.eshi);
		chuanghu = (RadioButton) this.findViewById(R.id.chuanghu);
		yangtai = (RadioButton) this.findViewById(R.id.yangtai);
		zhoujie = (RadioButton) this.findViewById(R.id.zhoujie);
		yanwu = (RadioButton) this.findViewById(R.id.yanwu);
		ranqixielu = (RadioButton) this.findViewById(R.id.ranqixielu);
		yiyanghuatan = (RadioButton) this.findViewById(R.id.yiyanghuatan);
		loushui = (RadioButton) this.findViewById(R.id.loushui);
		
		// getInt gives 0 when "name_id" is absent, which preselects qita. A value outside 0 to 11
		// checks nothing, so OK does nothing until a choice is made.
		Bundle data = getIntent().getExtras();
		int      name_id = data.getInt("name_id");
		
		if(name_id == 0)
		{
			qita.setChecked(true);	
		}
		else if(name_id == 1)
		{
			zhumen.setChecked(true);	
		}
		else if(name_id == 2)
		{
			dating.setChecked(true);	
		}
		else if(name_id == 3)
		{
			qiujiao.setChecked(true);	
		}
		else if(name_id == 4)
		{
			eshi.setChecked(true);	
		}
		else if(name_id == 5)
		{
			chuanghu.setChecked(true);	
		}	
		else if(name_id == 6)
		{
			yangtai.setChecked(true);	
		}	
		else if(name_id == 7)
		{
			zhoujie.setChecked(true);	
		}	
		else if(name_id == 8)
		{
			yanwu.setChecked(true);	
		}	
		else if(name_id == 9)
		{
			ranqixielu.setChecked(true);
		}	
		else if(name_id == 10)
		{
			yiyanghuatan.setChecked(true);	
		}	
		else if(name_id == 11)
		{
			loushui.setChecked(true);	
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
