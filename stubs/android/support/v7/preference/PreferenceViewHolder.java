/*
 * Stand-in for the support library's PreferenceViewHolder: the bound row.
 */
package android.support.v7.preference;

import android.view.View;

public class PreferenceViewHolder {
    final View itemView;

    PreferenceViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /** The view with this id in the row. */
    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
