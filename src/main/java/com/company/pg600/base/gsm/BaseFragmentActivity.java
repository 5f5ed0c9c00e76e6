package com.company.pg600.base.gsm;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the GSM screens that hold fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
