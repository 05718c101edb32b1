package com.ixrinex.backspace.backbutton;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrinex.backspace.backbutton.fragments.SettingsFragment;
import com.ixrinex.backspace.backbutton.fragments.ThemeFragment;

/**
 * Fragment adapter.
 */
public class MainPagerAdapter extends FragmentPagerAdapter
{
    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Position 0 is settings and 1 is theme. Any other position returns null, so this must stay in
     * step with getCount().
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SettingsFragment();
            case 1:
                return new ThemeFragment();
            default:
                return null;
        }
    }

    /**
     * Out-of-range positions get a generic "Page n" title instead of null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "SETTINGS";
            case 1:
                return "THEME";
            default:
                return "Page " + position;
        }
    }

    /**
     * Must equal the number of positions getItem() handles.
     */
    @Override
    public int getCount() {
        return 2;
    }
}
