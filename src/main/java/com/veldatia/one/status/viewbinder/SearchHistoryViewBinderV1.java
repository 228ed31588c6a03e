/*
 * Binds one row that holds a wrapping flexbox list of past search terms, with a nested adapter
 * that creates one label per term. On each bind, the history stored under type 1 is read as a
 * single string. It is split on the separator, reversed, and passed to a new HistoryListAdapter.
 * Tapping a label passes its term up through the adapter's listener to the OnItemClickListener
 * given at construction. The row's model carries no data, so the terms come only from storage.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.belnofen.common_library.utils.ListUtil;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class SearchHistoryViewBinderV1 extends ItemViewBinder<SearchHistoryViewBinderV1
        .SearchHistoryDataModel, SimpleRcvViewHolder> {
    /**
     * Optional. It may be null and is checked before each tap is forwarded.
     */
    private OnItemClickListener mOnItemClickListener;

    public SearchHistoryViewBinderV1(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                     @NonNull ViewGroup viewGroup) {
        return new SimpleRcvViewHolder(layoutInflater.inflate(R.layout.item_search_history_v1,
                viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull SearchHistoryDataModel historyDataModel) {
        // Reads the history stored under type 1. The bound model is not used.
        String dataHistory = SearchHistoryUtils.getSearchHistoryData(holder.itemView.getContext(),
                1);
        // split drops trailing empty pieces but keeps leading and inner ones. For example,
        // "a####b" gives a, an empty string, then b. Empty pieces still reach the adapter, which
        // gives them no text.
        String[] split = dataHistory.split("##");
        List<String> searchRecommendBeans = Arrays.asList(split);
        // The list is copied into a new ArrayList, so the list the nested adapter reverses and
        // holds does not share the split array.
        List<String> resultDatas = new ArrayList<>(searchRecommendBeans);
        // newest entries first
        Collections.reverse(resultDatas);
        RecyclerView mRvFoodRecommend = (RecyclerView) holder.getView(R.id.rv_history);
        // A new layout manager and adapter are built on every bind, so nothing from a recycled
        // holder's previous terms carries over.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(holder.itemView.getContext());
        // WRAP lets labels flow onto further lines instead of staying on one row.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        mRvFoodRecommend.setLayoutManager(layoutManager);
        HistoryListAdapter mHistoryListAdapter = new HistoryListAdapter(new
                HistoryListAdapter.OnFoodRecommendItemClickListener() {

                    @Override
                    public void onClick(String food) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClick(food);
                        }
                    }
                }, resultDatas);
        mRvFoodRecommend.setAdapter(mHistoryListAdapter);
    }

    public static class SearchHistoryDataModel {

    }

    public interface OnItemClickListener {
        void onClick(String target);
    }

    public static class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter
            .ViewHolder> {
        private OnFoodRecommendItemClickListener onFoodRecommendItemClickListener;
        private List<String> mDataList = new ArrayList<>();

        public HistoryListAdapter(OnFoodRecommendItemClickListener
                                          onFoodRecommendItemClickListener, List<String> resultList) {
            this.onFoodRecommendItemClickListener = onFoodRecommendItemClickListener;
            // The adapter keeps the caller's list directly, and positions index into it.
            mDataList = resultList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_food_search_label_v1, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            String data = mDataList.get(position);
            // Empty terms get no text, no grow setting and no click listener. A recycled holder
            // therefore keeps whatever it showed before.
            if (!TextUtils.isEmpty(data)) {
                ViewGroup.LayoutParams layoutParams = holder.tvLabel
                        .getLayoutParams();
                if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                    FlexboxLayoutManager.LayoutParams params = (FlexboxLayoutManager.LayoutParams) layoutParams;
                    // Flex grow of 1 stretches each label to share the leftover width of its
                    // wrapped line.
                    params.setFlexGrow(1.0f);
                }
                holder.tvLabel.setText(data);
                holder.tvLabel.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (onFoodRecommendItemClickListener != null) {
                            // The position is read at click time, not captured at bind time, so
                            // the term passed up matches where the holder currently sits.
                            onFoodRecommendItemClickListener.onClick(mDataList.get(holder
                                    .getAdapterPosition()));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return ListUtil.getSize(mDataList);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvLabel;

            public ViewHolder(View itemView) {
                super(itemView);
                // The label view is looked up once per holder, so each bind does not repeat the
                // search.
                tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            }
        }

        public interface OnFoodRecommendItemClickListener {
            void onClick(String food);
        }
    }
}
