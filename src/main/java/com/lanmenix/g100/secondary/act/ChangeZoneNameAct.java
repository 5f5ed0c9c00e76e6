/*
 * Builds a nine-field form for zone names from its layout, with a title and two buttons. It
 * applies the shared SetFont typeface to every view and limits each field's input through
 * Util.lengthFilter. All wiring happens in onCreate, and onClick finishes the activity when cancel
 * is tapped.
 */
package com.lanmenix.g100.secondary.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.lanmenix.util.SetFont;
import com.lanmenix.g100.Util;

public class ChangeZoneNameAct extends Activity implements View.OnClickListener {
	private Button btnDone;
	private Button btnCancel;
	private EditText ed1;
	private EditText ed2;
	private EditText ed3;
	private EditText ed4;
	private EditText ed5;
	private EditText ed6;
	private EditText ed7;
	private EditText ed8;
	private EditText ed9;
	/**
	 * One limit shared by all nine fields; zone names get 30 here, against 19 in the RFID-name
	 * form.
	 */
	private final static int EDITTEXT_LENGTH=30;
	

	
	@Override
	public void onClick(View v) {
		// Both buttons route here by id after onCreate registers this activity as their listener;
		// cancel returns to the previous screen.
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			break;

		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before the findViewById lookups, which search this content view and would
        // otherwise find nothing.
        setContentView(R.layout.scondact_change_zone_name);
        SetFont.setFonts(this);
        TextView tv=(TextView) findViewById(R.id.tab_settings_change_zone_name_id);
        btnDone = (Button) findViewById(R.id.ok);
        btnDone.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.cancel);
        btnCancel.setOnClickListener(this);
		ed1=(EditText) findViewById(R.id.scond_ed1);
		ed2=(EditText) findViewById(R.id.scond_ed2);
		ed3=(EditText) findViewById(R.id.scond_ed3);
		ed4=(EditText) findViewById(R.id.scond_ed4);
		ed5=(EditText) findViewById(R.id.scond_ed5);
		ed6=(EditText) findViewById(R.id.scond_ed6);
		ed7=(EditText) findViewById(R.id.scond_ed7);
		ed8=(EditText) findViewById(R.id.scond_ed8);
		ed9=(EditText) findViewById(R.id.scond_ed9);
		// The same static typeface goes to the title, both buttons and every field, after
		// SetFont.setFonts(this) has run.
		tv.setTypeface(SetFont.typeFace);
        btnCancel.setTypeface(SetFont.typeFace);
		btnDone.setTypeface(SetFont.typeFace);
		ed1.setTypeface(SetFont.typeFace);
		ed2.setTypeface(SetFont.typeFace);
		ed3.setTypeface(SetFont.typeFace);
		ed4.setTypeface(SetFont.typeFace);
		ed5.setTypeface(SetFont.typeFace);
		ed6.setTypeface(SetFont.typeFace);
		ed7.setTypeface(SetFont.typeFace);
		ed8.setTypeface(SetFont.typeFace);
		ed9.setTypeface(SetFont.typeFace);
		//对editText输入长度的过滤
		Util.lengthFilter(getApplicationContext(),ed1,EDITTEXT_LENGTH);
		Util.lengthFilter(getApplicationContext(),ed2,EDITTEXT_LENGTH);
		Util.lengthFilter(getApplicationContext(),ed3,EDITTEXT_LENGTH);
		Util.lengthFilter(getApplicationContext(),ed4,EDITTEXT_LENGTH);
		Util.lengthFilter(getApplicationContext(),ed5,EDITTEXT_LENGTH);
		Util.lengthFilter(getApplicationContext(),ed6,EDITTEXT_LENGTH);
		Util.lengthFilter(getApplicationContext(),ed7,EDITTEXT_LENGTH);
		Util.lengthFilter(getApplicationContext(),ed8,EDITTEXT_LENGTH);
		Util.lengthFilter(getApplicationContext(),ed9,EDITTEXT_LENGTH);
	}

}
