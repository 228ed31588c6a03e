/*
 * Shows each SportGroup of a list as one row of the platform's single-line list item. The adapter
 * keeps the caller's list as it was given, so the caller must call notifyDataSetChanged after
 * changing that list.
 */
package com.veldatia.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldatia.model.SportGroup;

import java.util.List;

/**
 * The sport groups by name.
 */
public class SportGroupAdapter extends BaseAdapter {

    private final Context ctx;
    private final List<SportGroup> groups;

    public SportGroupAdapter(Context context, List<SportGroup> groups) {
        this.ctx = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public SportGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the group's own id, not its position in the list.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout. The parent is passed only so that its layout parameters
        // apply; the row is not attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).name);
        return convertView;
    }
}
