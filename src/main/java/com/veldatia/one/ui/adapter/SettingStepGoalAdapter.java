/*
 * Renders each step goal as a platform single-choice row and keeps the selection as a step value
 * in selectStep, compared on each bind. A tap updates selectStep, rebinds all rows so the previous
 * check clears, and then notifies the listener.
 */
package com.veldatia.one.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Single-choice list of daily step goals. The row of the selected goal is checked; tapping a row
 * checks it instead and reports its step count.
 */
public class SettingStepGoalAdapter extends RecyclerView.Adapter<SettingStepGoalAdapter.ViewHolder> {

    private final List<Integer> stepList;
    /**
     * A step count, not a position: if the list holds this value twice, both rows show checked,
     * and if it holds it nowhere, no row does.
     */
    private int selectStep;
    private OnSelectStepListener onSelectStepListener;

    public interface OnSelectStepListener {
        void onSelectStep(int step);
    }

    public SettingStepGoalAdapter(List<Integer> stepList, int selectStep) {
        this.stepList = stepList;
        this.selectStep = selectStep;
    }

    public void setOnSelectStepListener(OnSelectStepListener listener) {
        this.onSelectStepListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform layout's text1 is a CheckedTextView, which the cast in ViewHolder relies
        // on.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Unboxed here, so a null entry in the list would throw.
        final int step = stepList.get(position);
        // The count is followed by the unit for steps, so 8000 shows as "8000 步".
        holder.tvStep.setText(step + " 步");
        holder.tvStep.setChecked(step == selectStep);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStep = step;
                // Every row is rebound because the position of the previously checked row is not
                // stored.
                notifyDataSetChanged();
                // The listener gets the tapped value, so tapping the 10000 row passes 10000.
                if (onSelectStepListener != null) {
                    onSelectStepListener.onSelectStep(step);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stepList == null ? 0 : stepList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView tvStep;

        ViewHolder(View itemView) {
            super(itemView);
            tvStep = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
