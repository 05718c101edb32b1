/*
 * Maps a button-set index to its back-arrow drawable and sets an icon's padding as fractions of
 * the button size, so the arrow scales with the button. Callers pass the same index to both
 * methods so that the icon and its padding match.
 */
package com.ixrinex.backspace.backbutton;

import android.view.View;

public class ButtonIcons {
    /**
     * Updates padding depending on the theme.
     *
     * @param view           Icon.
     * @param size           The full 100%.
     * @param buttonSetIndex Button set style.
     */
    public static void applyPadding(View view, int size, int buttonSetIndex) {
        // Sets 3 and 6 get equal padding on the top, right and bottom. For example, size 120 gives
        // TOP 6, LEFT 20, and BOTTOM and RIGHT 26, applied as left 20, top 26, right 26 and bottom
        // 26. TOP itself only feeds BOTTOM.
        if (buttonSetIndex == 0x6 || buttonSetIndex == 0x3) {
            final int TOP = (int) (size * 0.05f);
            final int LEFT = size / 6;
            final int BOTTOM = LEFT + TOP;
            final int RIGHT = BOTTOM;
            view.setPadding(LEFT, // left
                    BOTTOM, // top
                    RIGHT, // right
                    BOTTOM); // bottom
        } else {
            // Other sets pad more on the right than on the left. For example, size 120 gives
            // OFFSET 8 (from 8.4, truncated), top and bottom 28, left 20 and right 32.
            final int OFFSET = (int) (size * 0.07f);
            final int TOP = size / 6 + OFFSET;
            final int LEFT = size / 10 + OFFSET;
            final int BOTTOM = TOP;
            final int RIGHT = size / 5 + OFFSET;
            view.setPadding(LEFT, // left
                    TOP, // top
                    RIGHT, // right
                    BOTTOM); // bottom
        }
    }

    public static int getIconResource(int buttonSetIndex) {
        // Indexes 0 to 11 each map to a drawable; any other value, including negatives, falls back
        // to the index 0 drawable.
        switch (buttonSetIndex) {
            case 0x0:
                return R.drawable.ic_back1_60dp;
            case 0x1:
                return R.drawable.ic_back2_60dp;
            case 0x2:
                return R.drawable.ic_back_new9;
            case 0x3:
                return R.drawable.ic_back4_60dp;
            case 0x4:
                return R.drawable.ic_back_new1;
            case 0x5:
                return R.drawable.ic_back_new2;
            case 0x6:
                return R.drawable.ic_back_new3;
            case 0x7:
                return R.drawable.ic_back_new4;
            case 0x8:
                return R.drawable.ic_back_new5;
            case 0x9:
                return R.drawable.ic_back_new6;
            case 0xa:
                return R.drawable.ic_back_new7;
            case 0xb:
                return R.drawable.ic_back_new11;
            default:
                return R.drawable.ic_back1_60dp;
        }
    }
}
