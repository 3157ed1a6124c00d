/*
 * Self-built search overlay: init lays out a text field above a list, hides the whole view and
 * wires each text change to the adapter's filter. showSearch, or a linked menu item, makes it
 * visible and focuses the field; closeSearch empties the text and hides it; isSearchOpen reads the
 * state from visibility alone. The list shows whatever the adapter given to setAdapter holds after
 * filtering.
 */
package com.solsatra.weather.forecast.free.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A search box with a suggestion list below it, hidden until showSearch(). Each edit is handed to
 * the adapter's filter, which fills the list.
 */
public class MaterialSearchView extends FrameLayout {
    private EditText editText;
    private ListView listView;
    /**
     * Kept beside the list's own adapter so text changes can reach its filter; null until
     * setAdapter runs.
     */
    private ListAdapter adapter;

    public MaterialSearchView(Context context) {
        super(context);
        init(context);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("Search city");
        editText.setTextColor(Color.BLACK);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An adapter that is not Filterable is left alone, so the list then shows all its
                // items whatever is typed.
                if (adapter instanceof Filterable) {
                    ((Filterable) adapter).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView = new ListView(context);

        container.addView(editText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Starting GONE keeps isSearchOpen false until showSearch runs.
        setVisibility(GONE);
    }

    /**
     * Only takes effect on Android 10 and later, where a cursor drawable can be set in code.
     */
    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(drawable);
        }
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        editText.requestFocus();
    }

    public void closeSearch() {
        // Clearing the text before hiding fires onTextChanged with an empty string, so a
        // Filterable adapter is filtered back to its empty-query state for the next open.
        editText.setText("");
        setVisibility(GONE);
    }

    public boolean isSearchOpen() {
        // Only VISIBLE counts as open; INVISIBLE and GONE both read as closed.
        return getVisibility() == VISIBLE;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Clicking the menu item opens the search.
     */
    public void setMenuItem(MenuItem item) {
        // Replaces any click listener the item had; returning true marks the click as handled.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showSearch();
                return true;
            }
        });
    }
}
