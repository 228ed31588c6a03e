/*
 * Holds an activity and an item list for a ListView-style adapter, reports the list's size and
 * items, and passes each row's view creation to getItemView.
 */
package com.veldatia.one.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over items of an activity; subclasses make each row in getItemView.
 */
public abstract class MyAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<? extends Object> items;

    public MyAdapter(Activity activity, List<? extends Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
