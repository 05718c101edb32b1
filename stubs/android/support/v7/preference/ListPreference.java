/*
 * Stand-in for the support library's ListPreference: a tap opens a single-choice dialog of its
 * entries. A summary of "%s" shows the chosen entry.
 */
package android.support.v7.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ListPreference extends Preference {
    private final CharSequence[] entries;
    private final CharSequence[] entryValues;
    private String value;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0));
        entryValues = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID_NS, "entryValues", 0));
    }

    /** Sets the value. */
    public void setValue(String value) {
        // Unlike the support library, this stub keeps the value only in memory and calls
        // notifyChanged even when the value is unchanged; the library's setValue also persists the
        // value and notifies only on a change.
        this.value = value;
        notifyChanged();
    }

    /** The value. */
    public String getValue() {
        return value;
    }

    private int indexOfValue() {
        for (int i = 0; i < entryValues.length; i++) {
            if (TextUtils.equals(entryValues[i], value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        if (summary == null) {
            return null;
        }
        int index = indexOfValue();
        return String.format(summary.toString(), index < 0 ? "" : entries[index]);
    }

    @Override
    protected void onClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(entries, indexOfValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String chosen = entryValues[which].toString();
                        if (callChangeListener(chosen)) {
                            setValue(chosen);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
