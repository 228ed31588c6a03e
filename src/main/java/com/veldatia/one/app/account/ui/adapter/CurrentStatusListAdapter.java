/*
 * Shows a list of status strings as a single-choice list in which at most one row is highlighted
 * at a time. The chosen position lives in index, with -1 meaning nothing is chosen. Taps change
 * it, rebind every row so only that row shows as selected, and tell the listener whether a choice
 * now exists. Callers read the choice through getSelectIndex and clear it with reset.
 */
package com.veldatia.one.app.account.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CurrentStatusListAdapter extends RecyclerView.Adapter<CurrentStatusListAdapter.SpecialCaseHolder> {

    /**
     * Holds the adapter's own copy of the items; setStatusList replaces the contents instead of
     * the reference, and sends no change notification itself.
     */
    private List<String> statusList = new ArrayList<>();
    private Context          context;
    private CurrentStatusListener listener;
    private int index = -1;

    public CurrentStatusListAdapter(Context context,CurrentStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStatusList(List<String> data){
        statusList.clear();
        statusList.addAll(data);
    }

    public void reset(){
        index = -1;
        notifyDataSetChanged();
    }

    public int getSelectIndex(){
        return index;
    }

    @Override
    public SpecialCaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_special_case_new, null);
        SpecialCaseHolder holder = new SpecialCaseHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SpecialCaseHolder holder, int position) {
        holder.tv_special_case.setText(statusList.get(holder.getAdapterPosition()));
        // position is the one given at bind time; a row is highlighted only when it equals the
        // stored index.
        holder.tv_special_case.setSelected(index == position);
        holder.tv_special_case.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A negative adapter position means the holder is no longer tied to a row, so the
                // tap is only tracked and otherwise ignored.
                if (holder.getAdapterPosition() < 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Single choice: tapping the selected item clears the selection
                if (index == position){
                    // For example, with index 2, tapping row 2 sets it to -1 and reports false,
                    // while tapping row 3 reports true and stores 3.
                    index = -1;
                    listener.selected(false);
                }else {
                    listener.selected(true);
                    index = position;
                }
                // Rebinding all rows is needed so the previously highlighted row also loses its
                // selected state.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface CurrentStatusListener{
        void selected(boolean enable);
    }

    @Override
    public int getItemCount() {
        return ListUtil.getSize(statusList);
    }

    static class SpecialCaseHolder extends RecyclerView.ViewHolder {
        TextView tv_special_case;

        SpecialCaseHolder(View view) {
            super(view);
            tv_special_case = view.findViewById(R.id.tv_special_case);
        }
    }
}
