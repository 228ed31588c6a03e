/*
 * Shows search topic suggestions as text rows and passes the tapped topic's title to the listener
 * given at construction. SearchTopicModel holds that one title per row.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class SearchTopicViewBinder extends ItemViewBinder<SearchTopicViewBinder.SearchTopicModel, SimpleRcvViewHolder> {

    /**
     * Receiver of tapped titles. If it is null, taps are only tracked.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        void onClick(String topicTitle);
    }


    public SearchTopicViewBinder(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_searcher_other, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull SearchTopicModel item) {

        // The text view id comes from the core module's R class, not this app's.
        TextView tvTitle = holder.getView(com.veldatia.core.R.id.tv_content);
        TextUtil.safeSetText(tvTitle, item.topicTitle);
        // A new listener on each bind captures this row's item, replacing the listener from the
        // row's previous content.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(item.topicTitle);
                }
                // Reports the click to the Sensors analytics SDK whether or not a listener exists.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static class SearchTopicModel {
        /**
         * A public, mutable field. The click reads it at tap time, so changing it after binding
         * changes what the listener receives, but the shown text changes only on rebinding.
         */
        public String topicTitle;

        public SearchTopicModel(String topicTitle) {
            this.topicTitle = topicTitle;
        }
    }
}
