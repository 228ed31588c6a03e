/*
 * Feeds an expandable list with one group per meal category and that meal's food records as
 * children. Group titles come from FoodRecord.CATEGORY_NAMES and group ids from
 * FoodRecord.TIME_TYPES at the same index, and records holds one inner list per group in that
 * order. Each group header shows the summed calories of its children; each child row shows the
 * food name, amount with unit, and calories.
 */
package com.veldatia.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.veldatia.model.FoodRecord;
import com.veldatia.one.R;
import com.veldatia.utils.NumUtil;

import java.util.List;

public class FoodRecordAdapter extends BaseExpandableListAdapter {

	private String[] groups = FoodRecord.CATEGORY_NAMES;

	private Context ctx;

	private List<List<FoodRecord>> records;

	public FoodRecordAdapter(Context context, List<List<FoodRecord>> records) {
		this.records = records;
		this.ctx = context;
	}

	@Override
	public int getGroupCount() {
		// The group count comes from the names array, not from records, so records needs at least
		// as many inner lists or getChildrenCount and getGroupView index past its end.
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return records.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public FoodRecord getChild(int groupPosition, int childPosition) {
		return records.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is the meal time type for this group, which RecordCategoryActivity reads back as
		// meal_type when a header is tapped.
		return FoodRecord.TIME_TYPES[groupPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.record_group_item, null);
			convertView.setTag(holder);
			holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
			holder.group_calory = (TextView) convertView.findViewById(R.id.group_calory);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.group_title.setText(groups[groupPosition]);

		List<FoodRecord> list = records.get(groupPosition);
		// Sums the children's float calories, e.g. 120.5 and 80 give 200.5, which is then
		// formatted with the group_calory_format string.
		float total_group_calory = 0;
		for (int i = 0; i < list.size(); i++) {
            FoodRecord caloryRecord = list.get(i);
            total_group_calory += caloryRecord.calory;
        }

		holder.group_calory.setText(String.format(ctx.getString(R.string.group_calory_format),
                total_group_calory));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.record_child_item, null);
			convertView.setTag(holder);
			holder.food_name = (TextView) convertView.findViewById(R.id.name);
			holder.unit_num = (TextView) convertView.findViewById(R.id.unit_num);
			holder.child_calory = (TextView) convertView.findViewById(R.id.child_calory);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FoodRecord record = getChild(groupPosition, childPosition);
		if (record != null) {
			holder.food_name.setText(record.food_name);
			holder.unit_num.setText(NumUtil.floatToString(record.amount) + record.unit_name);
			holder.child_calory.setText(NumUtil.toIntString(record.calory)
					+ ctx.getString(R.string.kcal));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder class serves both row kinds: group views fill only the two group fields and child
	 * views only the other three, so a holder is valid only for the kind of row it was made for.
	 */
	final class ViewHolder {

		public TextView group_title;

		public TextView group_calory;

		public TextView food_name;

		public TextView unit_num;

		public TextView child_calory;
	}
}
