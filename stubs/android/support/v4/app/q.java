/*
 * Stand-in for the support library's FragmentPagerAdapter, under its short name: the pages of a
 * ViewPager, each a fragment.
 */
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class q {
    private final m fragmentManager;

    public q(m fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at this position. */
    public abstract Fragment a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The title of the page at this position. */
    public CharSequence c(int position) {
        return null;
    }

    /** Shows the page at this position in the container, in place of the page shown before. */
    public void showPage(ViewGroup container, int position) {
        fragmentManager.manager.beginTransaction().replace(container.getId(), a(position)).commit();
    }
}
