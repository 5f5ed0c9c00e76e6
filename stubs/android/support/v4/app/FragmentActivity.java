package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's FragmentActivity: its manager wraps the framework's. */
public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper each call, unlike the library, which returns one manager.
        return new FragmentManager(getFragmentManager());
    }
}
