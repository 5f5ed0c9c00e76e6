/*
 * Shows the app name and installed version name in one text view, using the shared font.
 */
package com.lanmenix.g100;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmenix.util.SetFont;
import com.tutk.IOTC.R;

public class TabMoreActivity extends Activity {

	/**
	 * Joins the app_name string from the com.tutk.IOTC resources with the package versionName; if
	 * the lookup throws, the stack trace is printed and an empty string is shown.
	 */
	private String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return this.getString(R.string.app_name) + " " + version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.company.pg600.cn.R.layout.tab_more);

		SetFont.setFonts(this);
		
		TextView txMore = (TextView) findViewById(com.company.pg600.cn.R.id.tab_more_txt);
		txMore.setTypeface(SetFont.typeFace);
		txMore.setText(getVersion());
	}
}
