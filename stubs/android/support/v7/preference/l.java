/*
 * Stand-in for the support library's PreferenceViewHolder, under its short name: the bound row.
 */
package android.support.v7.preference;

import android.view.View;

public class l {
    final View itemView;

    l(View itemView) {
        this.itemView = itemView;
    }

    /** The view with this id in the row. */
    public View a(int id) {
        return itemView.findViewById(id);
    }
}
