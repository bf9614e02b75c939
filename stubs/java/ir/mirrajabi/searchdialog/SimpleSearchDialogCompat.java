// Stand-in for the search-dialog library's SimpleSearchDialogCompat (not served): a dialog with a
// title, a search box showing the hint that filters the items by their titles, and the list; a
// tap on an item calls the listener with the item and its position in the shown list.
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;
import java.util.Locale;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    /**
     * The filter argument is ignored and matching is a case-insensitive substring test on titles,
     * where the library filters through a given Filter.
     */
    public SimpleSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                    final ArrayList<T> items, final SearchResultListener<T> listener) {
        super(context);
        final ArrayList<T> shown = new ArrayList<>(items);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (T item : shown) adapter.add(item.getTitle());

        TextView titleView = new TextView(context);
        titleView.setText(title);
        EditText search = new EditText(context);
        search.setHint(searchHint);
        // This is a ListView, where the library lists results in a RecyclerView.
        ListView list = new ListView(context);
        list.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.ROOT);
                shown.clear();
                adapter.clear();
                for (T item : items) {
                    if (item.getTitle().toLowerCase(Locale.ROOT).contains(query)) {
                        shown.add(item);
                        adapter.add(item.getTitle());
                    }
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onSelected(SimpleSearchDialogCompat.this, shown.get(position), position);
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        root.addView(search);
        root.addView(list);
        setContentView(root);
    }
}
