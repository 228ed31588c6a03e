/*
 * Shows special cases as a multi-choice list whose selection is stored in each SpecialCaseData
 * item, so the adapter keeps no separate selection state. A tap toggles an item: the exclusive
 * entry clears all others, and any other choice clears the item at index 0. After each tap the
 * listener hears whether anything is selected. Callers fill the list with setSpecialCaseList, may
 * preselect with setDefault, and read the result from getSpecialCaseList, which returns the live
 * list.
 */
package com.veldatia.one.app.account.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.model.account.SpecialCaseData;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewSpecialCaseListAdapter extends RecyclerView.Adapter<NewSpecialCaseListAdapter.SpecialCaseHolder> {

    private List<SpecialCaseData> specialCaseList = new ArrayList<>();
    private Context          context;
    private SpecialCaseListener listener;

    public NewSpecialCaseListAdapter(Context context,SpecialCaseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSpecialCaseList(List<SpecialCaseData> data){
        specialCaseList.clear();
        specialCaseList.addAll(data);
    }

    /**
     * Marks each item whose case text equals any given string; items already selected stay
     * selected, nothing is redrawn here, and a null array leaves the list untouched.
     */
    public void setDefault(String[] cases){
        if (cases == null){
            return;
        }
        for (SpecialCaseData data:specialCaseList){
            for (String s : cases) {
                if (data.getSpecialCase().equals(s)) {
                    data.setSelected(true);
                    break;
                }
            }
        }
    }

    public void reset(){
        for (SpecialCaseData data:specialCaseList){
            data.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every selection like reset but sends no change notification.
     */
    public void resetData(){
        for (SpecialCaseData data:specialCaseList){
            data.setSelected(false);
        }
    }

    public List<SpecialCaseData> getSpecialCaseList(){
        return specialCaseList;
    }

    @Override
    public SpecialCaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_special_case_new, null);
        SpecialCaseHolder holder = new SpecialCaseHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SpecialCaseHolder holder, int position) {
        holder.tv_special_case.setText(specialCaseList.get(holder.getAdapterPosition()).getSpecialCase());
        holder.tv_special_case.setSelected(specialCaseList.get(holder.getAdapterPosition()).getSelected());
        holder.tv_special_case.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A negative adapter position means the holder is detached from a row, so the tap
                // is only tracked.
                if (holder.getAdapterPosition() < 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Tapping a selected item deselects it, and only this row's view is updated
                // because no other item changes.
                if (specialCaseList.get(holder.getAdapterPosition())
                        .getSelected()) {
                    specialCaseList.get(holder.getAdapterPosition())
                            .setSelected(!specialCaseList.get(holder.getAdapterPosition())
                                    .getSelected());
                    setImageIcon(specialCaseList.get(holder.getAdapterPosition())
                            .getSelected(), holder.tv_special_case);
                } else {
                    // "无" (none) is the first item and excludes every other choice
                    if (specialCaseList.get(holder.getAdapterPosition()).getSpecialCase()
                            .equals("无")) {
                        // Choosing the exclusive entry clears all items and then selects index 0,
                        // so that entry is expected at the start of the list.
                        for (SpecialCaseData data : specialCaseList) {
                            data.setSelected(false);
                        }
                        specialCaseList.get(0).setSelected(true);
                    } else {
                        // Any other choice drops the entry at index 0 and adds the tapped item,
                        // keeping earlier choices.
                        specialCaseList.get(0).setSelected(false);
                        specialCaseList.get(holder.getAdapterPosition())
                                .setSelected(true);
                    }
                    // A full rebind is needed because items other than the tapped one may have
                    // changed.
                    notifyDataSetChanged();
                }
                // With [exclusive, A, B] and nothing chosen, tapping A reports true, tapping the
                // exclusive entry clears A and still reports true, and tapping it again reports
                // false.
                refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reports true as soon as one selected item is found and false when none is; without a
     * listener nothing is reported.
     */
    private void refresh() {
        if (specialCaseList == null) {
            return;
        }
        boolean hasSelected = false;
        for (SpecialCaseData caseData : specialCaseList) {
            if (caseData.getSelected()) {
                hasSelected = true;
                break;
            }
        }
        if (listener != null) {
            listener.selected(hasSelected);
        }
    }

    private void setImageIcon(boolean selected, TextView tv) {
        tv.setSelected(selected);
    }

    public interface SpecialCaseListener{
        void selected(boolean enable);
    }

    @Override
    public int getItemCount() {
        return ListUtil.getSize(specialCaseList);
    }

    static class SpecialCaseHolder extends RecyclerView.ViewHolder {
        TextView tv_special_case;

        SpecialCaseHolder(View view) {
            super(view);
            tv_special_case = view.findViewById(R.id.tv_special_case);
        }
    }
}
