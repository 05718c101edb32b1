/*
 * Stand-in for the support library's PreferenceCategory: a titled group; its row is a header.
 */
package android.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ((TextView) holder.findViewById(android.R.id.title)).setTextColor(0xFF00897B);
    }
}
