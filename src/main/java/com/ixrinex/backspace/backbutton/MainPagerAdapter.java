package com.ixrinex.backspace.backbutton;

import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.q;

import com.ixrinex.backspace.backbutton.fragments.SettingsFragment;
import com.ixrinex.backspace.backbutton.fragments.ThemeFragment;

/**
 * Fragment adapter.
 */
public class MainPagerAdapter extends q
{
    public MainPagerAdapter(m fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Position 0 is settings and 1 is theme. Any other position returns null, so this must stay in
     * step with b().
     */
    @Override
    public Fragment a(int position) {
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
    public CharSequence c(int position) {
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
     * Must equal the number of positions a() handles.
     */
    @Override
    public int b() {
        return 2;
    }
}
