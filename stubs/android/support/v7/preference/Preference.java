/*
 * Stand-in for the support library's Preference: one row of a PreferenceFragmentCompat, read from
 * the preference XML. Values stay in memory: the app keeps its settings itself.
 */
package android.support.v7.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    private final Context context;
    private final String key;
    private final CharSequence title;
    private final int layoutResource;
    final Object defaultValue;
    private CharSequence summary;
    /**
     * This is always true at first, because the stub never reads android:enabled from the XML,
     * unlike the support library.
     */
    private boolean enabled = true;
    PreferenceGroup parent;
    private OnPreferenceChangeListener changeListener;
    private OnPreferenceClickListener clickListener;

    public Preference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Preference(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        key = attrs.getAttributeValue(ANDROID_NS, "key");
        title = text(attrs, "title");
        summary = text(attrs, "summary");
        layoutResource = attrs.getAttributeResourceValue(ANDROID_NS, "layout", 0);
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.defaultValue}, defStyle, 0);
        defaultValue = values.hasValue(0) ? onGetDefaultValue(values, 0) : null;
        values.recycle();
    }

    /** A text attribute, given as a string or as a string resource. */
    private CharSequence text(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        return resId != 0 ? context.getText(resId) : attrs.getAttributeValue(ANDROID_NS, name);
    }

    /** The key. */
    public String getKey() {
        return key;
    }

    /** The context. */
    public Context getContext() {
        return context;
    }

    /** The group that holds this preference, or null once it is removed. */
    public PreferenceGroup getParent() {
        return parent;
    }

    CharSequence getTitle() {
        return title;
    }

    /** Sets the summary. */
    public void setSummary(CharSequence summary) {
        this.summary = summary;
        notifyChanged();
    }

    CharSequence getSummary() {
        return summary;
    }

    /** Enables or disables the row. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyChanged();
    }

    boolean isEnabled() {
        return enabled;
    }

    /** Whether the value would be stored; this stand-in stores none. */
    public void setPersistent(boolean persistent) {
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        changeListener = listener;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        clickListener = listener;
    }

    /** Asks the change listener; false keeps the old value. */
    protected boolean callChangeListener(Object newValue) {
        return changeListener == null || changeListener.onPreferenceChange(this, newValue);
    }

    /** The default value of android:defaultValue, read from the attributes. */
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return null;
    }

    /** Sets the initial value once the preference is read from the XML. */
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    }

    void performClick() {
        if (!enabled) {
            return;
        }
        onClick();
        if (clickListener != null) {
            // The listener's return value is ignored, and no intent or android:fragment is
            // launched afterwards, unlike the support library's performClick.
            clickListener.onPreferenceClick(this);
        }
    }

    protected void onClick() {
    }

    /** Shows this preference again in the screen that holds it. */
    protected void notifyChanged() {
        Preference top = this;
        while (top.parent != null) {
            top = top.parent;
        }
        if (top instanceof PreferenceScreen) {
            ((PreferenceScreen) top).refresh();
        }
    }

    /** The row of this preference: its layout, or a title, a summary and a widget frame. */
    View createView(ViewGroup parent) {
        if (layoutResource != 0) {
            return LayoutInflater.from(context).inflate(layoutResource, parent, false);
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
        TextView summaryView = new TextView(context);
        summaryView.setId(android.R.id.summary);
        texts.addView(titleView);
        texts.addView(summaryView);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        FrameLayout widgetFrame = new FrameLayout(context);
        widgetFrame.setId(android.R.id.widget_frame);
        row.addView(widgetFrame);
        return row;
    }

    /** Shows the widget, such as a switch, at the end of the row. */
    protected void showWidget(PreferenceViewHolder holder, View widget, int size) {
        ViewGroup frame = (ViewGroup) holder.findViewById(android.R.id.widget_frame);
        frame.removeAllViews();
        frame.addView(widget, size, size);
    }

    /** Binds the row: its title, summary and enabled state. */
    public void onBindViewHolder(PreferenceViewHolder holder) {
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setEnabled(enabled);
        }
        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        if (summaryView != null) {
            CharSequence shown = getSummary();
            summaryView.setText(shown);
            summaryView.setEnabled(enabled);
            summaryView.setVisibility(TextUtils.isEmpty(shown) ? View.GONE : View.VISIBLE);
        }
    }
}
