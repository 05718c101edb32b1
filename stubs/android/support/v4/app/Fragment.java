/*
 * Stand-in for the support library's Fragment, under the short names that the app calls.
 * It hands on to the framework's android.app.Fragment.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class Fragment extends android.app.Fragment {

    /** The context of the host activity, or null while detached. */
    public Context k() {
        return getContext();
    }

    /** The host activity, or null while detached. */
    public FragmentActivity m() {
        return (FragmentActivity) getActivity();
    }

    /** The view that onCreateView returned. */
    public View v() {
        return getView();
    }

    /** A string resource. */
    public String a(int resId) {
        return getString(resId);
    }

    /** Called on every resume. */
    public void w() {
    }

    /** Called once the host activity is created. */
    public void d(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        w();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }
}
