package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.OnePreference;
import com.veldatia.one.ui.adapter.recycler.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Header with a delete icon. The icon clears the list and the stored history in the same way as
 * the footer, then notifies the supplied listener.
 */
public class SearchHistoryHeaderViewBinderV1 extends ItemViewBinder<SearchHistoryHeaderViewBinderV1
        .SearchHistoryHeaderModelV1, SimpleRcvViewHolder> {
    private String title = "最近搜过";
    private int mSearchContentType;
    private OnClickListener onClickListener;


    public SearchHistoryHeaderViewBinderV1(int searchContentType, OnClickListener
            onClickListener) {
        mSearchContentType = searchContentType;
        this.onClickListener = onClickListener;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                     @NonNull ViewGroup viewGroup) {
        return new SimpleRcvViewHolder(layoutInflater.inflate(R.layout
                        .new_item_search_history_header,
                viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder,
                                    @NonNull SearchHistoryHeaderModelV1 headerModel) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(headerModel.title);
        // The delete icon is shown only for the default title. Headers with other titles therefore
        // offer no way to clear.
        if ("最近搜过".equals(headerModel.title)) {
            holder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_delete).setVisibility(View.GONE);

        }
        // A fresh listener is set on every bind. It replaces the one from any earlier binding of
        // this recycled view.
        holder.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Iterator<?> iterator =
                        getAdapter().getItems().iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    // Removal candidates are Strings, footer models and headers of the
                    // SearchHistoryHeaderModel type. Among those headers, only ones with the
                    // default title are removed.
                    if ((object instanceof SearchHistoryHeaderViewBinder
                            .SearchHistoryHeaderModel) ||
                            (object instanceof SearchHistoryFooterViewBinder
                                    .SearchHistoryFooterModel) ||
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
                // Redraw after removal so the cleared rows disappear.
                getAdapter().notifyDataSetChanged();
                // Type values outside 1 to 4 leave stored history as it is.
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
                // The callback is optional and may be null. It runs only after both the list and
                // the preferences have been cleared.
                if (onClickListener != null) {
                    onClickListener.delete();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    public interface OnClickListener {
        void delete();
    }

    public static class SearchHistoryHeaderModelV1 {
        public String title = "最近搜过";

        public SearchHistoryHeaderModelV1() {
        }

        public SearchHistoryHeaderModelV1(String title) {
            this.title = title;
        }
    }
}
