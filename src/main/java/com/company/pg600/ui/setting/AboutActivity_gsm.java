/*
 * A static about page that puts the title, the app name and the version name into format strings,
 * each value preceded by two spaces. AndroidUtils.getVersionName gives "" if the version cannot be
 * read.
 */
package com.company.pg600.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.utils.AndroidUtils;

/**
 * About screen of the GSM side: the app's name and version; the button closes it.
 */
public class AboutActivity_gsm extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout_gsm);
		((TextView) findViewById(R.id.page_title)).setText(R.string.about_string);
		((TextView) findViewById(R.id.appNameTv)).setText(String.format(getString(R.string.app_name_string), "  " + getString(R.string.app_name)));
		((TextView) findViewById(R.id.appVersionTv)).setText(String.format(getString(R.string.app_version_string), "  " + AndroidUtils.getVersionName(this)));
		// cancleBt is the only view with this listener, so onClick finishes the screen without
		// checking which view was clicked.
		findViewById(R.id.cancleBt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
