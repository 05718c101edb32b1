/*
 * Stand-in for the support library's PreferenceFragmentCompat: reads the preference XML into the
 * classes that it names and shows one row for each preference in a list.
 */
package android.support.v7.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public abstract class PreferenceFragmentCompat extends Fragment {
    private PreferenceScreen screen;
    private ListView list;
    private final List<Preference> rows = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Preference getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            Preference preference = rows.get(position);
            return !(preference instanceof PreferenceGroup) && preference.isEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Preference preference = rows.get(position);
            View row = preference.createView(parent);
            preference.onBindViewHolder(new PreferenceViewHolder(row));
            return row;
        }
    };

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePreferences(savedInstanceState, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rows.get(position).performClick();
            }
        });
        return list;
    }

    /** The list that shows the preferences. */
    public ListView getListView() {
        // This stub returns a ListView, while the support library's getListView returns a
        // RecyclerView.
        return list;
    }

    /** Reads the preference XML into this fragment's screen. */
    public void addPreferencesFromResource(int preferencesResId) {
        Context context = getContext();
        Deque<Preference> open = new ArrayDeque<>();
        try (XmlResourceParser parser = context.getResources().getXml(preferencesResId)) {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    Preference preference = (Preference) Class.forName(name.indexOf('.') < 0 ? "android.support.v7.preference." + name : name)
                            .getConstructor(Context.class, android.util.AttributeSet.class).newInstance(context, parser);
                    // The stub always passes false and the XML default, so a value is never
                    // restored from storage; the support library restores a persisted value when
                    // one exists.
                    preference.onSetInitialValue(false, preference.defaultValue);
                    if (open.isEmpty()) {
                        screen = (PreferenceScreen) preference;
                    } else {
                        ((PreferenceGroup) open.peek()).addPreference(preference);
                    }
                    open.push(preference);
                } else if (type == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
        } catch (Exception e) {
            throw new InflateException("Can't read the preferences", e);
        }
        screen.onChange = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
        refresh();
    }

    /** The preference with this key. */
    public Preference findPreference(CharSequence key) {
        return screen == null ? null : screen.find(key);
    }

    private void refresh() {
        rows.clear();
        addRows(screen);
        adapter.notifyDataSetChanged();
    }

    private void addRows(PreferenceGroup group) {
        for (Preference child : group.children) {
            rows.add(child);
            if (child instanceof PreferenceGroup) {
                addRows((PreferenceGroup) child);
            }
        }
    }
}
