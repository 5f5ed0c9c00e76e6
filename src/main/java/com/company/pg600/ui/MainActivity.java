package com.company.pg600.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.company.pg600.cn.R;
import com.company.pg600.fragment.MainFragment;
import com.company.pg600.fragment.SettingsFragment;

/**
 * The Wi-Fi host's main screen: the home panel and the settings list, switched by the tabs below.
 * Started by the device list once it has subscribed the host; the fragments find the host by
 * MyApp.MAC and DID.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Static and set on each create, so it holds the newest MainActivity.
	 */
	public static MainActivity instance;

	public static final int MAINPAGE_FRAGMENT_FLAG = 0;
	public static final int SETTING_FRAGMENT_FLAG = 2;
	private static final String STATE_FRAGMENT_TAG = "current:fragment_tag";
	private String currentFragmentTag = MainFragment.FRAGMENT_TAG;
	private RadioGroup radioGroup;
	private RadioButton mainRadioButton;
	private RadioButton settingRadioButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The home panel reads instance when it is created.
		instance = this;
		setContentView(R.layout.activity_main_wifi);
		// Restored fragments come back from the fragment manager; the saved tag picks which of
		// them is shown.
		if (savedInstanceState != null) {
			String saveTag = savedInstanceState.getString(STATE_FRAGMENT_TAG, null);
			if (!TextUtils.isEmpty(saveTag)) {
				currentFragmentTag = saveTag;
			}
		}
		radioGroup = (RadioGroup) findViewById(R.id.home_radioBtn_group);
		mainRadioButton = (RadioButton) findViewById(R.id.homeRadioButton);
		settingRadioButton = (RadioButton) findViewById(R.id.settingRadioButton);
		// The first fragment is shown before the tabs listen, so checking its tab adds it once.
		changeFragment(SettingsFragment.FRAGMENT_TAG.equals(currentFragmentTag)
				? SETTING_FRAGMENT_FLAG : MAINPAGE_FRAGMENT_FLAG);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.homeRadioButton) {
					changeFragment(MAINPAGE_FRAGMENT_FLAG);
				} else if (checkedId == R.id.settingRadioButton) {
					changeFragment(SETTING_FRAGMENT_FLAG);
				}
			}
		});
	}

	/** Shows the fragment of the flag, hiding the current one; each is added once and reused. */
	private void changeFragment(int fragment_flag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// When the flag picks the current fragment, this hide and the later show cancel out and it
		// stays visible.
		Fragment currentfragment = fragmentManager.findFragmentByTag(currentFragmentTag);
		if (currentfragment != null) {
			fragmentTransaction.hide(currentfragment);
		}

		String fragmentTag;
		Fragment newfragment;
		if (fragment_flag == MAINPAGE_FRAGMENT_FLAG) {
			// Checking an already checked tab fires no change, so the listener does not call back
			// into this method.
			mainRadioButton.setChecked(true);
			fragmentTag = MainFragment.FRAGMENT_TAG;
			// A fresh fragment is built on each call but dropped when one with this tag is already
			// in the manager.
			newfragment = new MainFragment();
		} else {
			settingRadioButton.setChecked(true);
			fragmentTag = SettingsFragment.FRAGMENT_TAG;
			newfragment = new SettingsFragment();
		}

		Fragment existingfragment = fragmentManager.findFragmentByTag(fragmentTag);
		if (existingfragment != null) {
			newfragment = existingfragment;
		}
		if (newfragment.isAdded()) {
			fragmentTransaction.show(newfragment);
		} else {
			fragmentTransaction.add(R.id.mainFragmentLayout, newfragment, fragmentTag);
		}
		// Allows the commit after onSaveInstanceState; such a change may then be missing from the
		// saved state.
		fragmentTransaction.commitAllowingStateLoss();
		currentFragmentTag = fragmentTag;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lets a recreated activity reopen the same tab.
		outState.putString(STATE_FRAGMENT_TAG, currentFragmentTag);
		super.onSaveInstanceState(outState);
	}
}
