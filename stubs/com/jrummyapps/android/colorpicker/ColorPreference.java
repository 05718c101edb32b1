/*
 * Stand-in for the colour picker library's ColorPreference, under the short names that the app
 * calls: a row that shows its colour; a tap opens the colour-picker dialog c.
 */
package com.jrummyapps.android.colorpicker;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ColorPreference extends Preference {

    /** Hears the colour chosen in the dialog. */
    public interface a {
        void a(c dialog, int color);
    }

    private int color = 0xFF000000;
    private a listener;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Saves the colour and shows it; the change listener hears it. */
    public void h(int color) {
        this.color = color;
        notifyChanged();
        callChangeListener(color);
    }

    /** Sets the listener that the dialog's choice goes to, in place of h(int). */
    public void a(a listener) {
        this.listener = listener;
    }

    @Override
    protected void onClick() {
        new c(getContext(), color, this).show();
    }

    void onColorSelected(c dialog, int color) {
        if (listener != null) {
            listener.a(dialog, color);
        } else {
            h(color);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getContext().getResources().getDisplayMetrics());
        View swatch = new View(getContext());
        swatch.setBackground(c.swatch(color));
        showWidget(holder, swatch, size);
    }
}
