/*
 * Collects a name and a number for a new host entry and stores them through Util.saveHosts under a
 * type passed in by the launching intent. onCreate wires the views, installs a watcher that strips
 * disallowed characters from the name while it is typed, then checks the intent's type. onClick
 * saves only when both fields are non-empty after trimming, and closes the screen after saving.
 */
package com.lanmenix.g100.secondary.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.lanmenix.util.SetFont;
import com.lanmenix.g100.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AddHostActivity extends Activity implements View.OnClickListener{

	private EditText edHostName;
	private EditText edHostNum;
	private Button	 btnCancel;
	private Button	 btnOk;
	private TextView add_host_text;
	/**
	 * Holds -1 until onCreate accepts a type of 1, 2 or 3 from the intent extras; any other value
	 * closes the activity.
	 */
	int  type = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_host);
		SetFont.setFonts(AddHostActivity.this);
		
		
		
		add_host_text = (TextView)findViewById(R.id.add_host_text);
		edHostName = (EditText) findViewById(R.id.act_add_host_name);
		edHostNum  = (EditText) findViewById(R.id.act_add_host_num);
		btnCancel  = (Button) findViewById(R.id.cancel);
		btnOk	   = (Button) findViewById(R.id.ok);
		TextView title = (TextView) findViewById(R.id.title_app);
		title.setText(getResources().getString(R.string.add_device));
		
		add_host_text.setTypeface(SetFont.typeFace);
		add_host_text.setTextColor(Color.rgb(158, 210, 231));
		edHostName.setTypeface(SetFont.typeFace);
		edHostNum.setTypeface(SetFont.typeFace);
		btnCancel.setTypeface(SetFont.typeFace);
		btnOk.setTypeface(SetFont.typeFace);
		
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		edHostName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start,
					int before, int count) {
				// Setting the filtered text fires onTextChanged again, but the second pass finds
				// the text already clean and stops, so the rewrite happens once. setSelection puts
				// the cursor back at the end because setText resets it. Example: typing "ab c!"
				// leaves "abc".
				String text = edHostName.getText().toString();
				String str = stringFilter(text);
				if (!text.equals(str)) {
					edHostName.setText(str);
					edHostName.setSelection(str.length());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}

			// Strips everything except letters, digits, underscore and full-width characters
			private String stringFilter(String str) throws PatternSyntaxException {
		        String regEx  =  "[^a-zA-Z0-9_\u0391-\uffe5]";
		        Pattern p = Pattern.compile(regEx);     
		        Matcher m = p.matcher(str);
		        return m.replaceAll("").trim();
		    }
		});
		
		Bundle extras = getIntent().getExtras();
		int requestedType = extras.getInt("type", -1);
		// The -1 default of getInt also covers an intent that carries no type extra.
		if(requestedType == -1){
			this.finish();
		}else if(requestedType == 1||requestedType == 2||requestedType == 3){
			type = requestedType;
		}else{
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.finish();
			break;
		case R.id.ok:
			
			String name = edHostName.getText().toString().trim();
			String num  = edHostNum.getText().toString().trim();
			// Example: a name of "   " trims to "" and returns here, leaving the screen open with
			// nothing saved.
			if(name==null||name.equals("")||num==null||num.equals("")){
				return;
			}
			
			Util.saveHosts(getApplicationContext(), name, num, false,type);
			this.finish();
			break;
			
		default:
			break;
		}
	}

}
