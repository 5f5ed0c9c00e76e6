/*
 * Builds a form of nine text fields under a title and two buttons from the change-RFID-name
 * layout. It gives every view the shared SetFont typeface and limits each field's input through
 * Util.lengthFilter. onCreate does all the wiring and keeps the views in fields, and onClick
 * closes the screen when cancel is pressed.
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

public class ChangeRFIDNameAct extends Activity implements View.OnClickListener {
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
	 * Passed to Util.lengthFilter as the limit for each of the nine fields, so changing it changes
	 * all nine at once; the zone-name form uses its own limit of 30.
	 */
	private final static int EDITTEXT_LENGTH=19;

	@Override
	public void onClick(View v) {
		// Dispatches by view id, so one method serves both buttons registered in onCreate; cancel
		// ends the activity and returns to whichever screen started it.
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
        // The layout must be set before any findViewById call below, because those lookups search
        // this content view and would return null without it.
        setContentView(R.layout.scondact_change_rfid_name);
        SetFont.setFonts(this);
        TextView tv=(TextView) findViewById(R.id.tab_settings_change_rfid_name_id);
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
		// Title, both buttons and all nine fields share the single static SetFont.typeFace,
		// applied after the SetFont.setFonts(this) call above.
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
