/*
 * Stand-in for the support library's FragmentTransaction, which m.a() begins.
 * It hands on to the framework's android.app.FragmentTransaction, whose animations are animator XML.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;

public class s {
    private final FragmentTransaction transaction;

    s(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Sets the animators of the fragment that enters and of the one that leaves. */
    public s a(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** Adds the fragment to the container view with this id. */
    public s a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** Commits the transaction. */
    public int d() {
        return transaction.commit();
    }
}
