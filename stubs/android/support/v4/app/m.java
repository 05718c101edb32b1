/*
 * Stand-in for the support library's FragmentManager, under its short name.
 * It hands on to the framework's android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class m {
    final FragmentManager manager;

    m(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public s a() {
        return new s(manager.beginTransaction());
    }
}
