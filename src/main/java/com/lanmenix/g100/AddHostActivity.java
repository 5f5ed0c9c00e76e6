/*
 * Collects a host name and number from two fields and stores them through Util.saveHosts when OK
 * is pressed, then closes; Cancel just closes. A text watcher on the name field strips disallowed
 * characters while the user types, so only the filtered name can reach the save step.
 */
package com.lanmenix.g100;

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

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AddHostActivity extends Activity implements View.OnClickListener {

	private TextView add_host_text;
	private EditText edHostName, edHostNum;
	private Button btnCancel, btnOk;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			String name = edHostName.getText().toString().trim();
			String num = edHostNum.getText().toString().trim();

			// Both values are already trimmed, so input made only of spaces counts as empty and
			// the screen stays open without saving; toString never yields null, so only the equals
			// checks decide.
			if (name != null && !name.equals("") && num != null && !num.equals("")) {
				Util.saveHosts(getApplicationContext(), name, num, false);// 保存号码，显示主机
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_host);
		SetFont.setFonts(this);
		add_host_text = (TextView) findViewById(R.id.add_host_text);
		edHostName = (EditText) findViewById(R.id.act_add_host_name);
		edHostNum = (EditText) findViewById(R.id.act_add_host_num);
		btnCancel = (Button) findViewById(R.id.cancel);
		btnOk = (Button) findViewById(R.id.ok);

		add_host_text.setTypeface(SetFont.typeFace);
		add_host_text.setTextColor(Color.rgb(0x3F, 0xA4, 0xCF));
		edHostName.setTypeface(SetFont.typeFace);
		edHostNum.setTypeface(SetFont.typeFace);
		btnCancel.setTypeface(SetFont.typeFace);
		btnOk.setTypeface(SetFont.typeFace);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		edHostName.addTextChangedListener(new TextWatcher() {
			// Removes every character that is not an ASCII letter, digit, underscore or in U+0391
			// to U+FFE5, then trims; for example "ab c!" becomes "abc".
			private String stringFilter(String str) throws PatternSyntaxException {
				// 过滤特殊字符
				String regEx = "[^a-zA-Z0-9_\u0391-\uFFE5]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(str);
				return m.replaceAll("").trim();
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int befor, int count) {
				String res = edHostName.getText().toString();
				String temp = stringFilter(res);
				// setText fires onTextChanged again, but that pass finds the text already
				// filtered, so this comparison ends the cycle; setSelection then puts the cursor
				// after the last character.
				if (!res.equals(temp)) {
					edHostName.setText(temp);
					edHostName.setSelection(temp.length());
				}
			}
		});
	}
}
