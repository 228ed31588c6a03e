/*
 * Draws one article search result, showing its title in the shared search-result layout. A tap on
 * the row passes the article's title and link_url to the listener given to the constructor. If
 * that listener is null, the tap is only tracked.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.model.SearcherArticle;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class SearchArticleViewBinder extends ItemViewBinder<SearcherArticle,
        SimpleRcvViewHolder> {
    private OnItemClickListener mOnItemClickListener;

    public SearchArticleViewBinder(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_searcher_other, parent, false)
        );
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull final SearcherArticle item) {
        TextView tvContent = holder.getView(R.id.tv_content);

        TextUtil.safeSetText(tvContent, item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The item is captured from the bind, so the values sent are the ones of the
                    // item this row was last bound to.
                    mOnItemClickListener.onClick(item.title, item.link_url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface OnItemClickListener {
        void onClick(String title, String link);
    }
}
