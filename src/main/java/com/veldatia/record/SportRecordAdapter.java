/*
 * Serves an expandable list with exactly one group, made up of every SportRecord in the list given
 * to the adapter. The header and every child are rebuilt from that list each time the view binds
 * them. A change to the list therefore shows once the caller calls notifyDataSetChanged.
 */
package com.veldatia.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.veldatia.model.SportRecord;
import com.veldatia.one.R;
import com.veldatia.utils.NumUtil;

import java.util.List;

/**
 * The day's sports as one group, headed by their calory total; a child is a record.
 */
public class SportRecordAdapter extends BaseExpandableListAdapter {

    private final Context ctx;
    private final List<SportRecord> records;

    public SportRecordAdapter(Context context, List<SportRecord> records) {
        this.ctx = context;
        this.records = records;
    }

    @Override
    public int getGroupCount() {
        // There is always one group, even when the list is empty; it then has no children and its
        // total is 0.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return records.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        // Every group gets the same fixed Chinese title.
        return "运动";
    }

    @Override
    public SportRecord getChild(int groupPosition, int childPosition) {
        return records.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as unstable and the list does not use them
        // to keep track of rows across changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, any layout parameters set on the root of record_group_item are
            // dropped.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.record_group_item, null);
        }
        // The total is summed again each time the header binds. Records with calory 120.5 and 80
        // give 200.5, which is then formatted with group_calory_format.
        float total = 0;
        for (SportRecord record : records) {
            total += record.calory;
        }
        ((TextView) convertView.findViewById(R.id.group_title)).setText(getGroup(groupPosition));
        ((TextView) convertView.findViewById(R.id.group_calory)).setText(
                String.format(ctx.getString(R.string.group_calory_format), total));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.record_child_item, null);
        }
        // A row shows the record's name, its duration followed by a fixed Chinese minutes suffix,
        // and its calory value through NumUtil.toIntString followed by the kcal string.
        SportRecord record = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.name)).setText(record.activity_name);
        ((TextView) convertView.findViewById(R.id.unit_num)).setText(record.duration + "分钟");
        ((TextView) convertView.findViewById(R.id.child_calory)).setText(
                NumUtil.toIntString(record.calory) + ctx.getString(R.string.kcal));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every record row can be selected, so child click listeners fire.
        return true;
    }
}
