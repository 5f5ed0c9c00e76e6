/*
 * Hosts three tab fragments switched by a radio group and turns received push messages into system
 * notifications. onCreate restores a saved fragment tag, finds the radio buttons, attaches the
 * check listener and shows the current tab through changeFragment, then registers a receiver for
 * MESSAGE_RECEIVED_ACTION. changeFragment hides the fragment under currentFragmentTag, shows or
 * adds the one for the chosen flag, and records its tag, which onSaveInstanceState stores for
 * recreation. Received messages are formatted and posted as notifications with increasing ids.
 */
package com.company.pg600.ui.gsm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.company.pg600.base.gsm.BaseFragmentActivity;
import com.company.pg600.cn.R;
import com.company.pg600.fragment.gsm.MainFragment;
import com.company.pg600.fragment.gsm.SettingsFragment;
import com.company.pg600.fragment.gsm.SmartHomeFragment;
import com.company.pg600.utils.AndroidUtils;
import com.company.pg600.utils.ExampleUtil;

public class MainActivityGSM extends BaseFragmentActivity {

	/**
	 * Static so other classes can read it without a reference. onResume sets it true and onPause
	 * sets it false.
	 */
	public static boolean isForeground = false;

	/**
	 * Set to the newest activity in onCreate.
	 */
	public static MainActivityGSM instance;

	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";

	public static String Tag = "MainActivity";
	public static final int MAINPAGE_FRAGMENT_FLAG = 0;
	public static final int SMARTHOME_FRAGMENT_FLAG = 1;
	public static final int SETTING_FRAGMENT_FLAG = 2;
	private static final String STATE_FRAGMENT_TAG = "current:fragment_tag";
	/**
	 * Starts on the main tab. onCreate replaces it with a saved tag when that tag is non-empty.
	 */
	private String currentFragmentTag = MainFragment.FRAGMENT_TAG;
	private RadioGroup radioGroup;
	private RadioButton mainRadioButton;
	private RadioButton settingRadioButton;
	private RadioButton smartHomeRadioButton;
	private float dencity = 0;

	@Override
	protected void onDestroy() {
		System.out.println(this + "-------destroy----1---");
		// Pairs with registerMessageReceiver in onCreate. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	// 初始化Fragment对象
	private void changeFragment(int fragment_flag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Hiding rather than removing keeps the old fragment and its state for when its tab is
		// picked again.
		if (currentFragmentTag != null) {
			Fragment currentfragment = fragmentManager
					.findFragmentByTag(currentFragmentTag);
			if (currentfragment != null) {
				fragmentTransaction.hide(currentfragment);
			}
		}

		String fragmentTag = null;
		Fragment newfragment = null;
		switch (fragment_flag) {
		case MAINPAGE_FRAGMENT_FLAG:
			// 更改btn选中状态
			mainRadioButton.setChecked(true);
			fragmentTag = MainFragment.FRAGMENT_TAG;
			// A new instance is made each time, but it is replaced below when the manager already
			// holds one under this tag.
			newfragment = new MainFragment();
			break;
		case SMARTHOME_FRAGMENT_FLAG:
			smartHomeRadioButton.setChecked(true);
			fragmentTag = SmartHomeFragment.FRAGMENT_TAG;
			newfragment = new SmartHomeFragment();
			break;
		case SETTING_FRAGMENT_FLAG:
			settingRadioButton.setChecked(true);
			fragmentTag = SettingsFragment.FRAGMENT_TAG;
			newfragment = new SettingsFragment();
			break;
		default:
			// Unknown flags, such as -1 from getFragmentFlag, return before commit, so the queued
			// hide never runs and currentFragmentTag stays as it was.
			return;
		}

		// reuse the fragment if it was already added
		Fragment existingfragment = fragmentManager.findFragmentByTag(fragmentTag);
		if (existingfragment != null) {
			newfragment = existingfragment;
		}

		// A fragment found by tag is already added and only hidden, so it is shown again. A fresh
		// one is added into mainFragmentLayout under its tag so later lookups find it.
		if (newfragment.isAdded()) {
			fragmentTransaction.show(newfragment);
		} else {
			fragmentTransaction.add(R.id.mainFragmentLayout, newfragment,
					fragmentTag);
		}

		// Lets the switch run even after state has been saved. Such a change can be lost if the
		// activity is recreated.
		fragmentTransaction.commitAllowingStateLoss();
		// 更新为当前的FragmentTag
		currentFragmentTag = fragmentTag;
	}

	/**
	 * Maps a tag back to its flag. A null or unmatched tag gives -1, which changeFragment ignores.
	 */
	private int getFragmentFlag(String fragmentTag) {
		int flag = -1;
		if (MainFragment.FRAGMENT_TAG.equals(fragmentTag)) {
			flag = MAINPAGE_FRAGMENT_FLAG;
		} else if (SmartHomeFragment.FRAGMENT_TAG.equals(fragmentTag)) {
			flag = SMARTHOME_FRAGMENT_FLAG;
		} else if (SettingsFragment.FRAGMENT_TAG.equals(fragmentTag)) {
			flag = SETTING_FRAGMENT_FLAG;
		}
		return flag;
	}

	/**
	 * Notification id counter shared by all instances. Each notification gets the next id, so a
	 * new one adds to the list instead of replacing the last.
	 */
	private static int index = 0;

	private static void generateNotification(Context context, String content) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String AppName = context.getString(com.tutk.IOTC.R.string.app_name);

		// Tapping the notification opens this activity the way a launcher entry would.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(context, MainActivityGSM.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Request code 0 with equal intents means every notification uses the same PendingIntent.
		PendingIntent detailIntent = PendingIntent.getActivity(context, 0,
				intent, 0);

		System.out
				.println("com.company.pg600.ui.MainActivity--------------2---------");
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.ic_about).setContentTitle(AppName)
				.setContentText(content).setDefaults(Notification.DEFAULT_SOUND)
				.setContentIntent(detailIntent);

		Notification notification = builder.build();
		// Removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(index++, notification);
	}

	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	private void initData() {
		dencity = AndroidUtils.getDeviceDisplayDensity(this);
	}

	private void initView() {
		// 初始化控件
		radioGroup = (RadioGroup) findViewById(R.id.home_radioBtn_group);
		mainRadioButton = (RadioButton) findViewById(R.id.homeRadioButton);
		settingRadioButton = (RadioButton) findViewById(R.id.settingRadioButton);
		smartHomeRadioButton = (RadioButton) findViewById(R.id.smartHomeRadioButton);
	}

	private void setAttribute() {

		radioGroup.setOnCheckedChangeListener(new MyRadioGroupCheckListenner());
		// 选中当前fragment
		changeFragment(getFragmentFlag(currentFragmentTag));
	}

	private void setCostomMsg(String msg) {
		Log.e(Tag, msg);
		generateNotification(this, msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, since it only reads the display density.
		initData();
		setContentView(R.layout.activity_main_gsm);
		if (savedInstanceState != null) {
			String saveTag = savedInstanceState
					.getString(STATE_FRAGMENT_TAG, null);
			if (!TextUtils.isEmpty(saveTag)) {
				currentFragmentTag = saveTag;
			}
		}

		initView();
		// Must follow initView, because it uses the radio group and the buttons found there.
		setAttribute();
		instance = this;
		registerMessageReceiver();
	}

	@Override
	protected void onPause() {
		System.out.println(this + "-------pause----1---");
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the visible tab's tag so onCreate can restore it after recreation.
		outState.putString(STATE_FRAGMENT_TAG, currentFragmentTag);
		super.onSaveInstanceState(outState);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds text such as "message : hi\n", adds an "extras : ..." line only when extras
			// are non-empty, then logs it and posts it as a notification.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private MessageReceiver mMessageReceiver;

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// For ordered broadcasts, priority 1000 places this receiver ahead of receivers with lower
		// priority.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Maps each radio button id to its tab flag and ignores any other id.
	 */
	private class MyRadioGroupCheckListenner implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.homeRadioButton:
				changeFragment(MAINPAGE_FRAGMENT_FLAG);
				break;
			case R.id.settingRadioButton:
				changeFragment(SETTING_FRAGMENT_FLAG);
				break;
			case R.id.smartHomeRadioButton:
				changeFragment(SMARTHOME_FRAGMENT_FLAG);
				break;

			default:
				break;
			}
		}
	}

}
