/*
 * Edits an arm time and a disarm time, each shown as "HH:MM" in its own text field. Tapping a
 * field highlights it and makes it the target. The hour wheel (00–23) and minute wheel (00–59)
 * then rewrite only their own half of that field's text. OK sends both times in one text through
 * Util.send and leaves the screen open. Cancel closes it.
 */
package com.lanmenix.g100.secondary.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.lanmenix.g100.wheel.TosAdapterView;
import com.lanmenix.g100.wheel.WheelView;
import com.lanmenix.util.SetFont;
import com.lanmenix.g100.Util;

public class DeploymentAndAbandonAct extends Activity implements android.view.View.OnClickListener, TosAdapterView.OnItemSelectedListener {
	private TextView title, txt1, txt2;
	private WheelView mWheelView1, mWheelView2;
	private Button btnDone, btnCancel;
	/**
	 * View id of the field the wheels write to; it stays 0 until a field is clicked, and until
	 * then wheel events change nothing.
	 */
	private int select_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scondact_deployment_and_abandon);
		SetFont.setFonts(this); // 设置字体
		// 初始化控件
		title = (TextView) findViewById(R.id.second_one_while_title);
		title.setText(getString(R.string.tab_settings_deployment_time));
		btnDone = (Button) findViewById(R.id.ok);// 完成按钮
		btnDone.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.cancel);// 取消按钮
		btnCancel.setOnClickListener(this);
		txt1 = (TextView) findViewById(R.id.scond_txt1);
		txt1.setOnClickListener(this);
		txt2 = (TextView) findViewById(R.id.scond_txt2);
		txt2.setOnClickListener(this);
		// 设置逻辑
		mWheelView1 = (WheelView) findViewById(R.id.wheelview1);
		mWheelView1.setOnItemSelectedListener(this);
		String[] data = new String[24];
		// Zero-pads so every label has two digits, e.g. 7 becomes "07"; the minute list is built
		// the same way.
		for (int i = 0; i < 24; i++) {
			if (i < 10)
				data[i] = "0" + i;
			else
				data[i] = "" + i;
		}
		mWheelView1.setAdapter(new WheelAdapter(getBaseContext(), data, mWheelView1));

		String[] data2 = new String[60];
		for (int i = 0; i < 60; i++) {
			if (i < 10)
				data2[i] = "0" + i;
			else
				data2[i] = "" + i;
		}
		mWheelView2 = (WheelView) findViewById(R.id.wheelview2);
		mWheelView2.setOnItemSelectedListener(this);
		mWheelView2.setAdapter(new WheelAdapter(getBaseContext(), data2, mWheelView2));

		// Makes txt1 the target field from the start, so early wheel events go to the arm time.
		txt1.performClick();
		title.setTypeface(SetFont.typeFace);
		txt1.setTypeface(SetFont.typeFace);
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
		String hour = "00";
		String minutes = "00";
		TextView txt = null;
		switch (select_id) {
			case R.id.scond_txt1:
				txt = txt1;
				break;
			case R.id.scond_txt2:
				txt = txt2;
				break;
		}
		// The field's text must already contain a ':', or split(...)[1] throws; e.g. "08:30" with
		// hour 21 selected becomes "21:30".
		if (txt != null) {
			switch (parent.getId()) {
				case R.id.wheelview1:
					hour = parent.getAdapter().getItem(position).toString();
					minutes = txt.getText().toString().split(":")[1];
					break;
				case R.id.wheelview2:
					minutes = parent.getAdapter().getItem(position).toString();
					// A minute change keeps the existing hour, e.g. "21:30" with minute 05 becomes
					// "21:05".
					hour = txt.getText().toString().split(":")[0];
					break;
			}
			txt.setText(hour + ":" + minutes);
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scond_txt1:
				v.setBackgroundResource(R.drawable.txt_bg_f);
				txt2.setBackgroundResource(R.drawable.txt_bg);
				txt1.setTextColor(Color.WHITE);
				txt2.setTextColor(Color.BLACK);
				// Remembered so later wheel events edit this field; the other field is drawn
				// unselected.
				select_id = v.getId();
				break;
			case R.id.scond_txt2:
				v.setBackgroundResource(R.drawable.txt_bg_f);
				txt1.setBackgroundResource(R.drawable.txt_bg);
				txt1.setTextColor(Color.BLACK);
				txt2.setTextColor(Color.WHITE);
				select_id = v.getId();
				break;
			case R.id.ok:
				// Sends e.g. "Arm time and disarm time:08:30 22:00" and does not close the
				// activity.
				Util.send(this, "Arm time and disarm time:" + txt1.getText() + " " + txt2.getText());
				break;
			case R.id.cancel:
				finish();
				break;
		}
	}

}
