/*
 * Wraps TabHost to count the tabs added through addTab, which the tab screen's fling handling
 * reads through getTabCount.
 */
package com.lanmenix.g100;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

public class CustomTabHost extends TabHost {

	private int tabCount;

	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addTab(TabSpec tabSpec) {
		tabCount++;
		super.addTab(tabSpec);
	}

	public int getTabCount() {
		return tabCount;
	}

	@Override
	public void setCurrentTab(int index) {
		int old_position = getCurrentTab();
		View old_view = getCurrentView();
		if (old_view != null && index > old_position) {

		}
		super.setCurrentTab(index);
	}

}
