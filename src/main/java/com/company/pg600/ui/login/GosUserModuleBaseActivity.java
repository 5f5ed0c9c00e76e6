package com.company.pg600.ui.login;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuItem;

/**
 * Base of the account screens that need no device: the action bar shows the screen's title and an
 * up arrow that closes the screen.
 */
public class GosUserModuleBaseActivity extends Activity {

	/** showBack: the up arrow; showTitle: the title titleRes. */
	protected void setActionBar(boolean showBack, boolean showTitle, int titleRes) {
		ActionBar actionBar = getActionBar();
		// getActionBar returns null when the window has no action bar, and then nothing is set.
		if (actionBar == null) {
			return;
		}
		actionBar.setDisplayHomeAsUpEnabled(showBack);
		actionBar.setDisplayShowTitleEnabled(showTitle);
		actionBar.setTitle(titleRes);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes this screen instead of navigating to a parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
