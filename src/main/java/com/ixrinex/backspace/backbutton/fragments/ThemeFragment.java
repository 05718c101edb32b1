/*
 * Lets the user pick the button background shape from six choices and the back icon from twelve by
 * tapping image views. Each group acts like a radio group. A tap stores the index in the "app"
 * SharedPreferences, announces "key,index" as an accessibility announcement from the tapped view,
 * selects that view and deselects the others.
 */
package com.ixrinex.backspace.backbutton.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.ixrinex.backspace.backbutton.ButtonIcons;
import com.ixrinex.backspace.backbutton.R;
import com.ixrinex.backspace.backbutton.drawable.ButtonShapeDrawable;

public class ThemeFragment extends Fragment {

    private SharedPreferences prefs;
    private ImageView[] bgViews;
    private ImageView[] iconViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);

        final Context context = getContext();
        // Without a context the inflated layout is returned with no images, listeners or
        // selection.
        if (context == null) return view;

        prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);

        // bgType is 1-based (1 to 6) while bgViews is 0-based; the default 2 selects the second
        // view.
        int selected = prefs.getInt("bgType", 2);

        //Setup Background
        bgViews = new ImageView[6];
        int[] bgResources = new int[]{
                R.id.bg1,
                R.id.bg2,
                R.id.bg3,
                R.id.bg4,
                R.id.bg5,
                R.id.bg6
        };
        for (int i = 0; i < bgResources.length; i++) {
            bgViews[i] = view.findViewById(bgResources[i]);
            // Each view draws shape i + 1 in white, which matches the stored bgType numbering.
            bgViews[i].setImageDrawable(new ButtonShapeDrawable(i + 1, Color.WHITE,
                    getContext()));
            bgViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view is found by identity in the array. For example, tapping the
                    // third view stores bgType 3 and announces "bgType,3".
                    for (int i = 0; i < bgViews.length; i++) {
                        ImageView bg = bgViews[i];

                        //turn on the selected view
                        if (bg == v) {
                            prefs.edit().putInt("bgType", (i + 1)).apply();
                            v.setContentDescription("bgType," + (i + 1));
                            v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            v.setSelected(true);
                        } else {
                            bgViews[i].setSelected(false);
                        }
                    }
                }
            });

            // A stored value outside 1 to 6 leaves no shape selected.
            if (i == (selected - 1)) {
                bgViews[i].setSelected(true);
            }
        }

        // backIconIndex is 0-based, unlike bgType; the default 0 selects the first icon.
        int iconSelect = prefs.getInt("backIconIndex", 0);

        //Icons
        iconViews = new ImageView[12];
        int[] iconResources = new int[]{
                R.id.btn1,
                R.id.btn2,
                R.id.btn3,
                R.id.btn4,
                R.id.btn5,
                R.id.btn6,
                R.id.btn7,
                R.id.btn8,
                R.id.btn9,
                R.id.btn10,
                R.id.btn11,
                R.id.btn12
        };
        for (int i = 0; i < iconResources.length; i++) {
            iconViews[i] = view.findViewById(iconResources[i]);
            iconViews[i].setImageResource(ButtonIcons.getIconResource(i));
            iconViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < iconViews.length; i++) {
                        ImageView iconView = iconViews[i];

                        //turn on the selected view
                        if (iconView == v) {
                            // The 0-based position is stored, so the fifth icon gives
                            // backIconIndex 4.
                            prefs.edit().putInt("backIconIndex", i).apply();
                            v.setContentDescription("backIconIndex," + i);
                            v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            v.setSelected(true);
                        } else {
                            iconViews[i].setSelected(false);
                        }
                    }
                }
            });

            // An index outside 0 to 11 leaves no icon selected.
            if (i == iconSelect) {
                iconViews[i].setSelected(true);
            }
        }

        return view;
    }

}
