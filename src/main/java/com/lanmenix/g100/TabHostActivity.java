/*
 * Hosts the menu, settings and more screens as three tabs switched by a bottom radio group, and
 * lets a horizontal fling move to the neighbouring tab. The radio group drives the tabs:
 * onCheckedChanged selects a tab by tag, and onFling changes tabs only by checking a radio button,
 * which keeps the button row and the visible tab in step. Touches reach the gesture detector from
 * both dispatchTouchEvent and onTouchEvent.
 */
package com.lanmenix.g100;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.company.pg600.cn.R;
import com.lanmenix.util.SetFont;

/**
 * 底部标签控件的选项卡
 * 
 */
public class TabHostActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, GestureDetector.OnGestureListener {
	/**
	 * Minimum horizontal fling distance in pixels; onCreate replaces 200 with a value derived from
	 * the screen width.
	 */
	private static int FLEEP_DISTANCE = 200;
	private GestureDetector gestureDetector;
	private CustomTabHost tabHost;
	private RadioGroup radioGroup;
	private String strMenu, strSettings, strMore;
	private int currentTabID = 0;
	RadioButton main_tab_menu, main_tab_settings, main_tab_more;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the gesture detector before the child views; when the detector
		// reports it handled, the action becomes ACTION_CANCEL so children abandon the gesture,
		// and the event is still dispatched.
		if (gestureDetector.onTouchEvent(ev)) {
			// dispatchTouchEvent方法整个分派过程的拦截点。
			ev.setAction(MotionEvent.ACTION_CANCEL);// 取消事件的传递
		}
		return super.dispatchTouchEvent(ev);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_tab_menu:
			tabHost.setCurrentTabByTag(strMenu);
			break;
		case R.id.main_tab_settings:
			tabHost.setCurrentTabByTag(strSettings);
			break;
		case R.id.main_tab_more:
			tabHost.setCurrentTabByTag(strMore);
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_tab);

		SetFont.setFonts(this);
		
		main_tab_menu = (RadioButton) findViewById(R.id.main_tab_menu);
		main_tab_settings = (RadioButton) findViewById(R.id.main_tab_settings);
		main_tab_more = (RadioButton) findViewById(R.id.main_tab_more);
		
		main_tab_menu.setTypeface(SetFont.typeFace);
		main_tab_settings.setTypeface(SetFont.typeFace);
		main_tab_more.setTypeface(SetFont.typeFace);

		

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		// About three tenths of the width in integer steps: 720 px gives 360 - 144 = 216, and 1080
		// px gives 540 - 216 = 324.
		FLEEP_DISTANCE = width / 2 - width / 5;

		tabHost = (CustomTabHost) findViewById(android.R.id.tabhost);
		gestureDetector = new GestureDetector(this);

		// 获取资源文件中设置好的选项卡标题。
		strMenu = getString(R.string.tab_menu);
		strSettings = getString(R.string.tab_settings);
		strMore = getString(R.string.tab_more);

		Intent intentTabMenu = new Intent().setClass(this, TabMenuActivity.class);
		TabHost.TabSpec tabSpecTabMenu = tabHost.newTabSpec(strMenu).setIndicator(strMenu).setContent(intentTabMenu);
		tabHost.addTab(tabSpecTabMenu);

		Intent intentTabSettings = new Intent().setClass(this, TabSettingsActivity.class);
		TabHost.TabSpec tabSpecTabSettings = tabHost.newTabSpec(strSettings).setIndicator(strSettings)
				.setContent(intentTabSettings);
		tabHost.addTab(tabSpecTabSettings);

		Intent intentTabMore = new Intent().setClass(this, TabMoreActivity.class);
		TabHost.TabSpec tabSpecTabMore = tabHost.newTabSpec(strMore).setIndicator(strMore).setContent(intentTabMore);
		tabHost.addTab(tabSpecTabMore);

		radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		radioGroup.setOnCheckedChangeListener(this);
		// Checked only after all three tabs exist, so the listener's setCurrentTabByTag call finds
		// the menu tab.
		radioGroup.check(R.id.main_tab_menu);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 左右滑动超过FLEEP_DISTANCE时切换到相邻的选项卡
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean isSlide = false;
		// Start x minus end x at or below -FLEEP_DISTANCE means the finger moved right: with 216,
		// moving from 100 to 400 gives -300 and steps to the previous tab unless already on the
		// first.
		if ((e1.getX() - e2.getX()) <= -FLEEP_DISTANCE) { // 右滑
			if (tabHost.getCurrentTab() > 0) {
				currentTabID = tabHost.getCurrentTab() - 1;
				isSlide = true;
			} else {
				isSlide = false;
			}
		} else if ((e1.getX() - e2.getX()) >= FLEEP_DISTANCE) { // 左滑
			if (tabHost.getCurrentTab() < tabHost.getTabCount()) {
				currentTabID = tabHost.getCurrentTab() + 1;
				isSlide = true;
			} else {
				isSlide = false;
			}
		} else {
			return false;
		}
		// The tab changes through radioGroup.check, whose listener switches it; the method returns
		// false whether or not a tab changed.
		if (isSlide) {
			switch (currentTabID) {
			case 0:
				radioGroup.check(R.id.main_tab_menu);
				break;
			case 1:
				radioGroup.check(R.id.main_tab_settings);
				break;
			case 2:
				radioGroup.check(R.id.main_tab_more);
				break;
			}
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 将触摸事件交给手势检测处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
