/*
 * Stand-in for the support library's FragmentPagerAdapter: the pages of a ViewPager, each a
 * fragment.
 */
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at this position. */
    public abstract Fragment getItem(int position);

    /** The number of pages. */
    public abstract int getCount();

    /** The title of the page at this position. */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Shows the page at this position in the container, in place of the page shown before. */
    public void showPage(ViewGroup container, int position) {
        // Builds and replaces the fragment on every call, unlike the support adapter, which keeps
        // the fragments it created and reattaches them.
        fragmentManager.manager.beginTransaction().replace(container.getId(), getItem(position)).commit();
    }
}
