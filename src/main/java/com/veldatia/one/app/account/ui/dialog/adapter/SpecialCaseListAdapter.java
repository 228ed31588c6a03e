/*
 * RecyclerView adapter for a multi-select checklist of SpecialCaseData rows in which picking "无"
 * clears all other choices and picking anything else clears "无". setSpecialCaseList fills the
 * adapter's own list, and setDefault selects the rows named in a string array. Tapping rows flips
 * the selected flag on the shared SpecialCaseData objects, which callers read back through
 * getSpecialCaseList. The click logic expects the "无" entry in the last position.
 */
package com.veldatia.one.app.account.ui.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.model.account.SpecialCaseData;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SpecialCaseListAdapter extends RecyclerView.Adapter<SpecialCaseListAdapter
        .SpecialCaseHolder> {
    /**
     * The list itself belongs to the adapter, while the SpecialCaseData items belong to the
     * caller, so the caller sees every selection change.
     */
    private List<SpecialCaseData> specialCaseList = new ArrayList<>();
    private Context               context;

    public SpecialCaseListAdapter(Context context) {
        this.context = context;
    }

    public void setSpecialCaseList(List<SpecialCaseData> specialCaseList) {
        // No notify call follows, so the rows redraw only after setDefault or reset.
        this.specialCaseList.clear();
        this.specialCaseList.addAll(specialCaseList);
    }

    public void setDefault(String[] specialCases) {
        // Each row is first cleared and then selected if any array entry equals its text. For rows
        // A, B, C and the array {"A"}, only A stays selected. A null array skips all of this but
        // still redraws.
        if (specialCases != null) {
            for (SpecialCaseData specialCaseData : specialCaseList) {
                specialCaseData.setSelected(false);
                for (String specialCase : specialCases) {
                    if (specialCaseData.getSpecialCase().equals(specialCase)) {
                        specialCaseData.setSelected(true);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<SpecialCaseData> getSpecialCaseList() {
        return specialCaseList;
    }

    @Override
    public SpecialCaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout attributes aren't resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_special_case, null);
        return new SpecialCaseHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialCaseHolder holder, int position) {
        holder.tv_special_case.setText(specialCaseList.get(holder.getAdapterPosition())
                .getSpecialCase());
        setImageIcon(specialCaseList.get(holder.getAdapterPosition()).getSelected(), holder
                .iv_selected);
        // The separator is hidden only on the final row; in a list of 4, position 3.
        if (holder.getAdapterPosition() == ListUtil.getSize(specialCaseList) - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(view -> {
            // When a "无" row that is not yet selected is tapped, all rows are cleared and the last
            // one is selected. When any other unselected row is tapped, the last row is cleared
            // and the tapped row is selected. The full redraw covers the rows this changes.
            if (!specialCaseList.get(holder.getAdapterPosition()).getSelected()) {
                if (specialCaseList.get(holder.getAdapterPosition()).getSpecialCase().equals
                        ("无")) {
                    for (SpecialCaseData data : specialCaseList) {
                        data.setSelected(false);
                    }
                    specialCaseList.get(ListUtil.getSize(specialCaseList) - 1).setSelected(true);
                } else {
                    specialCaseList.get(ListUtil.getSize(specialCaseList) - 1).setSelected(false);
                    specialCaseList.get(holder.getAdapterPosition()).setSelected(true);
                }
                notifyDataSetChanged();
            } else {
                // A tap on a row that is already selected clears it, and only that row's icon is
                // updated.
                specialCaseList.get(holder.getAdapterPosition()).setSelected(!specialCaseList
                        .get(holder.getAdapterPosition()).getSelected());
                setImageIcon(specialCaseList.get(holder.getAdapterPosition()).getSelected(), holder
                        .iv_selected);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Chooses between the checked and unchecked icon.
     */
    private void setImageIcon(boolean isSelected, ImageView imageView) {
        if (isSelected) {
            imageView.setImageResource(R.drawable.ic_add_clock_complete);
        } else {
            imageView.setImageResource(R.drawable.icon_selected_init);
        }
    }

    @Override
    public int getItemCount() {
        return ListUtil.getSize(specialCaseList);
    }

    /**
     * Unselects every row, "无" included, and redraws the list.
     */
    public void reset() {
        for (SpecialCaseData data : specialCaseList) {
            data.setSelected(false);
        }
        notifyDataSetChanged();
    }

    static class SpecialCaseHolder extends RecyclerView.ViewHolder {
        TextView  tv_special_case;
        ImageView iv_selected;
        View      view_line;

        SpecialCaseHolder(View itemView) {
            super(itemView);
            tv_special_case = itemView.findViewById(R.id.tv_special_case);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            view_line = itemView.findViewById(com.veldatia.boohee_shop.R.id.view_line);
        }
    }
}
