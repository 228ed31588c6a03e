/*
 * Binds a section header row by showing its model's title in the layout's title view. The model's
 * default title is the same text that the footer binder and the V1 header binder look for when
 * they pick out and remove the history header.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class SearchHistoryHeaderViewBinder extends ItemViewBinder<SearchHistoryHeaderViewBinder
        .SearchHistoryHeaderModel, SimpleRcvViewHolder> {
    private String title = "最近搜过";

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                     @NonNull ViewGroup viewGroup) {
        return new SimpleRcvViewHolder(layoutInflater.inflate(R.layout.item_search_history_header,
                viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull SearchHistoryHeaderModel headerModel) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(headerModel.title);
    }

    public static class SearchHistoryHeaderModel {
        public String title = "最近搜过";

        public SearchHistoryHeaderModel() {
        }

        /**
         * The title should not be null, because the footer and V1 header binders call equals on it
         * when clearing history.
         */
        public SearchHistoryHeaderModel(String title) {
            this.title = title;
        }
    }
}
