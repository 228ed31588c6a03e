package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.OnePreference;
import com.veldatia.one.ui.adapter.recycler.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Footer row of the search history list. Tapping it clears the history in two places: the list on
 * screen and the stored preferences.
 */
public class SearchHistoryFooterViewBinder extends ItemViewBinder<SearchHistoryFooterViewBinder
        .SearchHistoryFooterModel, SimpleRcvViewHolder> {
    private int mSearchContentType;

    public SearchHistoryFooterViewBinder(int searchContentType) {
        mSearchContentType = searchContentType;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                     @NonNull ViewGroup viewGroup) {
        return new SimpleRcvViewHolder(layoutInflater.inflate(R.layout.item_search_history_footer,
                viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder,
                                    @NonNull SearchHistoryFooterModel footerModel) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Items are dropped through the iterator's remove, so the list can be changed
                // while it is being walked. Removing through the list itself during this loop
                // would throw. The adapter's item list must therefore support removal.
                Iterator<?> iterator =
                        getAdapter().getItems().iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    // Every String entry and every footer is removed. A header is removed only
                    // when its title equals the default literal. Headers with other titles and all
                    // other item types stay in the list.
                    if ((object instanceof SearchHistoryHeaderViewBinder
                            .SearchHistoryHeaderModel) ||
                            (object instanceof SearchHistoryFooterModel) ||
                            (object instanceof String)) {
                        if (object instanceof SearchHistoryHeaderViewBinder
                                .SearchHistoryHeaderModel) {
                            if (((SearchHistoryHeaderViewBinder.SearchHistoryHeaderModel) object)
                                    .title
                                    .equals("最近搜过")) {
                                iterator.remove();
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                }
                // The whole list is redrawn after items were removed during the loop.
                getAdapter().notifyDataSetChanged();
                // Only types 1 to 4 clear stored history. Any other value changes the list on
                // screen but leaves preferences untouched.
                switch (mSearchContentType) {
                    case 1:
                        OnePreference
                                .getInstance(holder.itemView.getContext())
                                .clearDynamicSearchHistory();
                        break;
                    case 2:
                        OnePreference
                                .getInstance(holder.itemView.getContext())
                                .clearArticleSearchHistory();
                        break;
                    case 3:
                        OnePreference
                                .getInstance(holder.itemView.getContext())
                                .clearTopicSearchHistory();
                        break;
                    case 4:
                        OnePreference
                                .getInstance(holder.itemView.getContext())
                                .clearUserSearchHistory();
                        break;
                }
                // Tracking runs last, after the list and preferences have been cleared.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public static class SearchHistoryFooterModel {
    }
}
