/*
 * Shows tag strings as chips in a RecyclerView and calls one shared collection click callback when
 * any chip is tapped, without saying which tag it was. The tags live in the public tagList field,
 * which callers assign directly. The adapter has no setter and calls no notify method itself, so
 * refreshing after a change is up to the caller.
 */
package com.veldatia.one.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class FoodSupplementTagListAdapter extends RecyclerView.Adapter<FoodSupplementTagListAdapter.ViewHolder> {

    /**
     * Null until a caller assigns it; the item count comes from ListUtil.getSize on this field,
     * and binding reads it by position.
     */
    public ArrayList<String> tagList       = null;
    private CollectionAdapter.CollectionClickListener listener;

    public FoodSupplementTagListAdapter(CollectionAdapter.CollectionClickListener listener){
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLabel;

        public ViewHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tv_label);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_supplement_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String label = tagList.get(position);
        if (TextUtils.isEmpty(label)) {
            return;
        }
        ViewGroup.LayoutParams lp = holder.tvLabel.getLayoutParams();
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) lp;
            flexboxLp.setFlexGrow(1.0f);
        }
        holder.tvLabel.setText(label);
        // The handler sits on the whole item view, not just the label, and passes no position, so
        // every tag triggers the same callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                    // The listener is called without a null check, so a non-null one must be
                    // passed to the constructor.
                    listener.click();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtil.getSize(tagList);
    }
}
