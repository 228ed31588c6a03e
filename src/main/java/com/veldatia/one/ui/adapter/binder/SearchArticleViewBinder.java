/*
 * Shows one search-result article per list row as a single line of its title and reports row taps
 * to a caller-supplied listener. The multitype adapter asks this binder to inflate a row holder,
 * then binds each SearcherArticle into it. Binding sets the title text and attaches a click
 * handler that captures that item, passing title and link to the listener before recording the
 * click with the analytics SDK.
 */
package com.veldatia.one.ui.adapter.binder;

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

public class SearchArticleViewBinder extends ItemViewBinder<SearcherArticle, SimpleRcvViewHolder> {

    /**
     * Supplied once at construction and may be null, in which case taps are only tracked.
     */
    private OnItemClickListener mOnItemClickListener;

    public SearchArticleViewBinder(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // The row layout is shared with other search result types, so its text view id comes from
        // the core module's resources.
        View v = inflater.inflate(R.layout.item_searcher_other, parent, false);
        return new SimpleRcvViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull final SearcherArticle item) {
        TextUtil.safeSetText((TextView) holder.getView(com.veldatia.core.R.id.tv_content), item.title);

        // A new listener is set on each bind so a recycled row always reports the item it
        // currently shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(item.title, item.link_url);
                }
                // Runs after the callback and whether or not a listener exists, so every tap is
                // tracked.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Receives the tapped article's title and link url exactly as stored on the item.
     */
    public interface OnItemClickListener {
        void onClick(String title, String url);
    }
}
