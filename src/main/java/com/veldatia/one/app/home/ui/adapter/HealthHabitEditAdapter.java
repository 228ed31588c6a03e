/*
 * Edits the user's list of health habits, showing each habit's alias or else its name with a
 * remove button, and lets rows be reordered through onMove. Both lists come from the caller and
 * are kept by reference, so removals and swaps change the caller's list directly, and
 * getSortedDataList returns that same list. A removed habit is appended to the caller's deleted
 * list. Removal is refused while fewer than two habits remain, so the list never drops below one
 * entry.
 */
package com.veldatia.one.app.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.HealthHabit;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class HealthHabitEditAdapter extends RecyclerView.Adapter<HealthHabitEditAdapter.ViewHolder> {
    private List<HealthHabit> mDataList;
    private List<HealthHabit> mDeletedList;
    public HealthHabitEditAdapter(List<HealthHabit> data, List<HealthHabit> deletedList) {
        mDataList = data;
        mDeletedList = deletedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_health_habit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null entry returns early, so its row gets no text and no new click listener.
        final HealthHabit healthHabit = mDataList.get(position);
        if (healthHabit == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as no alias, so the plain name is shown then.
        if (TextUtils.isEmpty(healthHabit.alias_name)) {
            holder.tvHealthHabitName.setText(healthHabit.name);
        } else {
            holder.tvHealthHabitName.setText(healthHabit.alias_name);
        }
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With one habit left, size is 1, so the tap shows a toast and is still reported
                // to analytics before returning.
                if(mDataList.size() < 2) {
                    BHToastUtil.show("最少要保留一个习惯哦～");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The position is read at click time rather than captured at bind, because earlier
                // removals shift rows. getAdapterPosition is negative when the row has no current
                // position, and the check then skips the removal.
                if (holder.getAdapterPosition() >= 0 && ListUtil.getSize(mDataList) > holder.getAdapterPosition()) {
                    mDataList.remove(holder.getAdapterPosition());
                    // A full refresh rebinds every row, so each remove listener captures the habit
                    // now at its row.
                    notifyDataSetChanged();
                    mDeletedList.add(healthHabit);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivRemove;
        TextView tvHealthHabitName;
        public ViewHolder(View itemView) {
            super(itemView);
            ivRemove = itemView.findViewById(R.id.iv_remove_health_habit);
            tvHealthHabitName = itemView.findViewById(R.id.tv_health_habit_name);
        }
    }

    /**
     * Collections.swap exchanges only the two slots, which matches notifyItemMoved only for
     * adjacent positions: swapping 0 and 2 in [A,B,C] gives [C,B,A], whereas a move would give
     * [B,C,A].
     */
    public void onMove(int oldPosition, int newPosition) {
        Collections.swap(mDataList, oldPosition, newPosition);
        notifyItemMoved(oldPosition, newPosition);
    }

    public List<HealthHabit> getSortedDataList() {
        return mDataList;
    }
}
