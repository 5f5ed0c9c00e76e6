package com.lanmenix.g100;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.company.pg600.fragment.gsm.SettingsFragment;

/**
 * The settings tab of TabHostActivity: the GSM settings list, the same as in the GSM main screen.
 */
public class TabSettingsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation. After recreation the fragment manager restores the fragment
		// itself, so adding again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new SettingsFragment(), SettingsFragment.FRAGMENT_TAG).commitAllowingStateLoss();
		}
	}
}
