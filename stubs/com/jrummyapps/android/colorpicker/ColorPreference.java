/*
 * Stand-in for the colour picker library's ColorPreference: a row that shows its colour; a tap
 * opens the ColorPickerDialog.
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
    public interface OnColorSelectedListener {
        void onColorSelected(ColorPickerDialog dialog, int color);
    }

    /**
     * The colour starts as opaque black whatever android:defaultValue says, because the stub does
     * not read that default, unlike the library.
     */
    private int color = 0xFF000000;
    private OnColorSelectedListener listener;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Saves the colour and shows it; the change listener hears it. */
    public void saveValue(int color) {
        // The colour is kept only in memory, whereas the library's saveValue also persists it.
        this.color = color;
        notifyChanged();
        callChangeListener(color);
    }

    /** Sets the listener that the dialog's choice goes to, in place of saveValue(int). */
    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onClick() {
        new ColorPickerDialog(getContext(), color, this).show();
    }

    void onColorSelected(ColorPickerDialog dialog, int color) {
        if (listener != null) {
            listener.onColorSelected(dialog, color);
        } else {
            saveValue(color);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getContext().getResources().getDisplayMetrics());
        View swatch = new View(getContext());
        swatch.setBackground(ColorPickerDialog.swatch(color));
        showWidget(holder, swatch, size);
    }
}
