/*
 * Stand-in for the support library's FragmentManager.
 * It hands on to the framework's android.app.FragmentManager.
 */
package android.support.v4.app;

/**
 * Offers only beginTransaction around the framework manager, where the support library's manager
 * has its full method set.
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
