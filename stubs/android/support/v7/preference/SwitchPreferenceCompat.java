/*
 * Stand-in for the support library's SwitchPreferenceCompat: a row with a switch that a tap toggles.
 */
package android.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Switch;

public class SwitchPreferenceCompat extends Preference {
    /**
     * The switch starts off whatever android:defaultValue says, because neither onGetDefaultValue
     * nor onSetInitialValue is overridden; the support library applies the XML default.
     */
    private boolean checked;

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the switch on or off. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyChanged();
    }

    @Override
    protected void onClick() {
        boolean newValue = !checked;
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Switch widget = new Switch(getContext());
        widget.setChecked(checked);
        widget.setEnabled(isEnabled());
        // The row takes the tap, not the switch.
        widget.setClickable(false);
        widget.setFocusable(false);
        showWidget(holder, widget, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
