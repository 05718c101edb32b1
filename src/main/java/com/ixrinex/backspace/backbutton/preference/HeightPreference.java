/*
 * Shows a seek bar that sets a height percentage of at least 10. The value is kept under
 * "sbHeight" in the private "app" preferences rather than through the Preference framework's own
 * storage. It is loaded at construction, shown on bind, updated live while dragging, and written
 * only when the touch ends.
 */
package com.ixrinex.backspace.backbutton.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrinex.backspace.backbutton.R;

public class HeightPreference extends Preference {

    private SharedPreferences prefs;
    private SeekBar seekBar;
    private TextView valueText;
    /**
     * Overwritten by loadHeight in both constructors; when nothing has been saved, the value
     * becomes 40.
     */
    private int height = 100;


    public HeightPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadHeight();
    }

    public HeightPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadHeight();
    }

    private void loadHeight() {
        prefs = getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
        height = prefs.getInt("sbHeight", 40);
        // Turned off so the framework neither saves nor restores a value of its own for this key.
        setPersistent(false);
    }

    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Ignores both arguments and rereads the stored value.
        height = prefs.getInt("sbHeight", 40);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        valueText = (TextView) holder.findViewById(R.id.seekbar_value);

        seekBar = (SeekBar) holder.findViewById(R.id.sbHeight);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves once per drag, when the finger lifts; values in between only change the
                // field and the label.
                prefs.edit().putInt("sbHeight", height).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to percent: 0 gives 10, 50 gives 10 + ceil(45) = 55, and 100 gives
                // 100.
                height = 10 + (int) Math.ceil(progress * 0.9);
                valueText.setText(height + "%");
                HeightPreference.this.seekBar.setContentDescription("sbHeight," + height);
                HeightPreference.this.seekBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            }

        });
        // Inverse of the mapping above, truncated: the default 40 gives 30 / .9 = 33, which maps
        // back to 10 + ceil(29.7) = 40. It is set after the listener so the label gets filled in,
        // but SeekBar notifies only when the progress actually changes.
        seekBar.setProgress((int) ((height - 10) / .9));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Supplies the XML default, or 100 when none is given, but onSetInitialValue does not use
        // it.
        return a.getInteger(index, 100);
    }


}
