package com.company.pg600.fragment.gsm;

import android.support.v4.app.Fragment;

/**
 * Base of the GSM panel's fragments.
 */
public abstract class BaseFragment extends Fragment {

	/** True while the fragment is resumed; the fragments set and clear it. */
	protected boolean fragmenton = false;

	/** Called when the fragment becomes visible to the user. */
	protected abstract void lazyLoad();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// May run before the view exists, so a lazyLoad must check for it.
		if (isVisibleToUser) {
			lazyLoad();
		}
	}
}
