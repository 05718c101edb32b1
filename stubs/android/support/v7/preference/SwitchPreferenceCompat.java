/*
 * Stand-in for the support library's SwitchPreferenceCompat: a row with a switch that a tap toggles.
 */
package android.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Switch;

public class SwitchPreferenceCompat extends Preference {
    private boolean checked;

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the switch on or off. */
    public void f(boolean checked) {
        this.checked = checked;
        notifyChanged();
    }

    @Override
    protected void onClick() {
        boolean newValue = !checked;
        if (callChangeListener(newValue)) {
            f(newValue);
        }
    }

    @Override
    public void a(l holder) {
        super.a(holder);
        Switch widget = new Switch(H());
        widget.setChecked(checked);
        widget.setEnabled(isEnabled());
        // The row takes the tap, not the switch.
        widget.setClickable(false);
        widget.setFocusable(false);
        showWidget(holder, widget, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
