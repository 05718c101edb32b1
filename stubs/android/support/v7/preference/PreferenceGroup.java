/*
 * Stand-in for the support library's PreferenceGroup: a preference that holds others.
 */
package android.support.v7.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class PreferenceGroup extends Preference {
    final List<Preference> children = new ArrayList<>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a preference at the end of the group. */
    public boolean addPreference(Preference preference) {
        // A preference that is already in the group is added a second time here, unlike the
        // support library, which keeps a single copy.
        children.add(preference);
        preference.parent = this;
        notifyChanged();
        return true;
    }

    /** Removes a preference from the group. */
    public boolean removePreference(Preference preference) {
        boolean removed = children.remove(preference);
        preference.parent = null;
        notifyChanged();
        return removed;
    }

    /** The preference with this key, here or in a group below. */
    Preference find(CharSequence key) {
        for (Preference child : children) {
            if (TextUtils.equals(key, child.getKey())) {
                return child;
            }
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).find(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
