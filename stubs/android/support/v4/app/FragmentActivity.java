/*
 * Stand-in for the support library's FragmentActivity: getSupportFragmentManager() gives its
 * fragment manager. It hands on to the framework's android.app.Activity and its FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /** The fragment manager of this activity. */
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call, unlike the support library's single manager of its own.
        return new FragmentManager(getFragmentManager());
    }
}
