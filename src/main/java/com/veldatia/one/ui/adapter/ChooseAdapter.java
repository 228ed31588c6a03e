/*
 * Shows a list of habit choices and lets the user pick one by tapping a row. replaceData fills the
 * adapter's own list and redraws. Each bind styles a row from its isSelected flag, and a tap moves
 * that flag from the remembered pick to the tapped item before redrawing. Callers read the pick
 * through getSelectHabitData, which returns null until a row has been tapped.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.SelectHabitData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ViewHolder> {

    /**
     * Used to inflate rows and to look up both text colours.
     */
    private Context mContext;
    /**
     * The item this adapter last marked. It is compared by id on each tap and unmarked when
     * another row is chosen.
     */
    private SelectHabitData mCurrentSelectHabit;
    /**
     * replaceData copies elements into this list, so adding to or removing from the caller's list
     * later does not change the rows.
     */
    private List<SelectHabitData> mDatas = new ArrayList<SelectHabitData>();

    public ChooseAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_habit_target_choose, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SelectHabitData data = mDatas.get(position);

        // A null entry returns before any view or listener is set, so the holder keeps its
        // previous content.
        if (data == null) {
            return;
        }
        holder.tvContent.setText(data.name + "");
        // Selected rows get 16sp green text and the check image. Other rows get 14sp light text,
        // and the image is removed from layout.
        if (data.isSelected) {
            holder.tvContent.setTextSize(16);
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.home_green));
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.tvContent.setTextSize(14);
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.light_font_color));
            holder.imgSelect.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the row already picked, matched by id rather than by object, changes
                // nothing and only records the click.
                if (mCurrentSelectHabit != null && mCurrentSelectHabit.id == data.id) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The old pick is unmarked first, so its row loses the highlight on the redraw
                // below.
                if (mCurrentSelectHabit != null) {
                    mCurrentSelectHabit.isSelected = false;
                }
                data.isSelected = true;
                mCurrentSelectHabit = data;
                // Both the old and the new row change, and the old row's position is not kept, so
                // every row is redrawn.
                ChooseAdapter.this.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private ImageView imgSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(com.veldatia.core.R.id.tv_content);
            imgSelect = itemView.findViewById(R.id.img_selected);
        }
    }

    public SelectHabitData getSelectHabitData() {
        return mCurrentSelectHabit;
    }

    public void replaceData(List<SelectHabitData> selectHabitDataList) {
        mDatas.clear();
        mDatas.addAll(selectHabitDataList);
        this.notifyDataSetChanged();
    }

}
