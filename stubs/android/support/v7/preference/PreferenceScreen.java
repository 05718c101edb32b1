/*
 * Stand-in for the support library's PreferenceScreen: the root of the preference XML. A change to
 * any preference below it refreshes the screen that shows it.
 */
package android.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceScreen extends PreferenceGroup {
    Runnable onChange;

    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void refresh() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
