/*
 * Stand-in for the support library's FragmentTransaction, which FragmentManager.beginTransaction()
 * begins. It hands on to the framework's android.app.FragmentTransaction, whose animations are
 * animator XML.
 */
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Sets the animators of the fragment that enters and of the one that leaves. */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** Adds the fragment to the container view with this id. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** Commits the transaction. */
    public int commit() {
        return transaction.commit();
    }
}
