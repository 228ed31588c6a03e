/*
 * Draws one topic search result in the layout shared with article results, showing the topic
 * title. A tap on the row passes that title to the listener given to the constructor, and is then
 * tracked. If the listener is null, the tap is only tracked.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class SearchTopicViewBinder extends ItemViewBinder<SearchTopicViewBinder.SearchTopicModel, SimpleRcvViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public SearchTopicViewBinder(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_searcher_other, parent, false)
        );
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final SearchTopicModel item) {
        TextView tvContent = holder.getView(R.id.tv_content);

        TextUtil.safeSetText(tvContent, item.topicTitle);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Only the title is passed on, because the model holds nothing else to
                    // identify the topic.
                    mOnItemClickListener.onClick(item.topicTitle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A plain holder built by the caller from a title string; the title is also the only value
     * sent on click.
     */
    public static class SearchTopicModel {
        public String topicTitle;

        public SearchTopicModel(String topicTitle) {
            this.topicTitle = topicTitle;
        }
    }

    public interface OnItemClickListener {
        void onClick(String title);
    }
}
