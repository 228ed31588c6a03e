/*
 * Shows food recommendations as two linked vertical lists: a column of category names and the
 * foods of the selected category. onCreate takes the initial category from the launch intent, then
 * requests the full category data once. The response fills the category names and picks the
 * matching category's foods. Both adapters read the activity's fields directly, so changing
 * mCurrentSelectCategory and notifying the adapters is all it takes to switch categories. Tapping
 * a food logs it to analytics and opens its detail page through a URL scheme handler.
 */
package com.veldatia.one.app.tools.food.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.net.RequestManager;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.tools.food.entity.FoodRecommendCategory;
import com.veldatia.one.app.tools.food.net.request.GetFoodRecommendListRequest;
import com.veldatia.one.utils.BooheeScheme;
import com.makeramen.roundedimageview.RoundedImageView;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.net.IResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FoodRecommendListActivity extends BaseActivity {

    private static final String URL_FOOD_LIST = "/store/pages/food_list_json";

    /**
     * Created on first use by getRequestManager and reused for any later request.
     */
    private RequestManager mRequestManager;

    /**
     * Whole server response, replaced when the request returns and read by both display methods.
     */
    private List<FoodRecommendCategory> mDataList = new ArrayList<>();

    /**
     * Non-empty target names in response order; the category adapter indexes this list, so a row
     * position need not match the index in mDataList.
     */
    private List<String> mRecommendCategoryList = new ArrayList<>();

    /**
     * Points at the list held by the selected category, not a copy, so a notify is enough to show
     * it; starts empty so the food adapter reports zero items before data arrives.
     */
    private List<FoodRecommendCategory.RecommendFoodItem> mRecommendFoodList = new ArrayList<>();

    private RecommendCategoryAdapter mRecommendCategoryAdapter;

    private RecommendFoodAdapter mRecommendFoodAdapter;

    /**
     * Intent key for the initial category, written by start and read in onCreate.
     */
    public static final String EXTRA_RECOMMEND_CATEGORY = "extra_recommend_category";

    public static final String URL =
            "file:///android_asset/html/food_ranking_list.html?id=%d&favorite=false";

    /**
     * Name of the highlighted category; it is compared with each target by TextUtils.equals, so it
     * must match the server text exactly.
     */
    private String mCurrentSelectCategory;

    @BindView(R.id.rv_recommend_category)
    RecyclerView rvRecommendCategory;

    @BindView(R.id.rv_recommend_food)
    RecyclerView rvRecommendFood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_recommend_list);
        ButterKnife.bind(this);
        String selectCategory = getIntent().getStringExtra(EXTRA_RECOMMEND_CATEGORY);
        // A missing or empty extra falls back to a fixed default name, which only highlights a row
        // if the server returns a category with exactly that target.
        if (!TextUtils.isEmpty(selectCategory)) {
            mCurrentSelectCategory = selectCategory;
        } else {
            mCurrentSelectCategory = "减肥";
        }
        getFoodRecommendList();
    }

    private RequestManager getRequestManager() {
        if (mRequestManager == null) {
            mRequestManager = new RequestManager(this);
        }
        return mRequestManager;
    }

    private void getFoodRecommendList() {
        // The loading indicator is hidden first thing in the callback, so it goes away even when
        // the response is empty.
        showLoading();
        getRequestManager().request(this, new GetFoodRecommendListRequest(), null,
                new IResponseCallback<List<? extends FoodRecommendCategory>>() {
                    @Override
                    public void response(@Nullable List<? extends FoodRecommendCategory> data) {
                        dismissLoading();
                        // The wildcard list is cast to the concrete element type so it can be
                        // stored in mDataList.
                        mDataList = (List<FoodRecommendCategory>) data;
                        // When DataUtils.isEmpty reports no data, neither list is built and both
                        // RecyclerViews stay without adapters.
                        if (DataUtils.isEmpty(mDataList)) {
                            return;
                        }
                        showRecommendCategoryList();
                        showRecommendFoodList();
                    }
                }, true);
    }

    /**
     * Collects each non-empty target in order, then attaches a new category adapter; for example
     * targets A, empty, B give rows A and B at positions 0 and 1.
     */
    private void showRecommendCategoryList() {
        for (int i = 0; i < mDataList.size(); i++) {
            String target = mDataList.get(i).target;
            if (!TextUtils.isEmpty(target)) {
                mRecommendCategoryList.add(target);
            }

        }
        mRecommendCategoryAdapter = new RecommendCategoryAdapter();
        rvRecommendCategory.setLayoutManager(new LinearLayoutManager(this));
        rvRecommendCategory.setAdapter(mRecommendCategoryAdapter);
    }

    /**
     * Takes the foods of the first category whose target equals the selected name; with no match
     * the previous food list is kept, which is the empty initial list on first load.
     */
    private void showRecommendFoodList() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(mCurrentSelectCategory, mDataList.get(i).target)) {
                mRecommendFoodList = mDataList.get(i).list;
                break;
            }
        }
        // The adapter is created on the first call and only notified afterwards, which works
        // because it reads mRecommendFoodList on every bind.
        if (mRecommendFoodAdapter == null) {
            mRecommendFoodAdapter = new RecommendFoodAdapter();
            rvRecommendFood.setLayoutManager(new LinearLayoutManager(this));
            rvRecommendFood.setAdapter(mRecommendFoodAdapter);
        } else {
            mRecommendFoodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders the category names and moves the selection when a row is tapped.
     */
    private class RecommendCategoryAdapter extends RecyclerView.Adapter<RecommendCategoryAdapter.ViewHolder> {

        @NonNull
        @Override
        public FoodRecommendListActivity.RecommendCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_recommend_category, parent, false);
            return new RecommendCategoryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendCategoryAdapter.ViewHolder holder, int position) {
            holder.tvCategory.setText(mRecommendCategoryList.get(position));
            // Colours are chosen from the current selection on each bind, so a full notify after a
            // tap repaints both the old and the new selected row.
            if (TextUtils.equals(mCurrentSelectCategory, mRecommendCategoryList.get(position))) {
                holder.viewRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                holder.tvCategory.setTextColor(ContextCompat.getColor(activity, R.color.common_color_00C4B3));
            } else {
                holder.viewRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_F5F6FA));
                holder.tvCategory.setTextColor(ContextCompat.getColor(activity, R.color.common_color_373D52));
            }
            holder.viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // getAdapterPosition is negative while the holder is detached or its position
                    // is pending; the tap is then ignored but still reported to the analytics
                    // helper.
                    if (holder.getAdapterPosition() < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Reads the position at tap time, since the position captured at bind time can
                    // be stale after the list changes.
                    mCurrentSelectCategory = mRecommendCategoryList.get(holder.getAdapterPosition());
                    if (mRecommendCategoryAdapter != null) {
                        mRecommendCategoryAdapter.notifyDataSetChanged();
                    }
                    // Refills the food column for the newly selected category.
                    showRecommendFoodList();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecommendCategoryList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvCategory;

            private RelativeLayout viewRoot;

            public ViewHolder(View itemView) {
                super(itemView);
                viewRoot = itemView.findViewById(R.id.view_root);
                tvCategory = itemView.findViewById(R.id.tv_category);
            }
        }
    }

    /**
     * Renders the foods of the selected category, each with an image and a title.
     */
    private class RecommendFoodAdapter extends RecyclerView.Adapter<RecommendFoodAdapter.ViewHolder> {

        @NonNull
        @Override
        public FoodRecommendListActivity.RecommendFoodAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_recommend, parent, false);
            return new RecommendFoodAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendFoodAdapter.ViewHolder holder, int position) {
            ImageLoaderProxy.load(activity, mRecommendFoodList.get(position).image, holder.ivImage);
            holder.tvTitle.setText(mRecommendFoodList.get(position).title);
            holder.viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Same guard as the category rows: a detached holder ignores the tap but still
                    // reports it.
                    if (holder.getAdapterPosition() < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Logs the category and food title, then builds the detail link from the food
                    // id, so id 42 yields a link ending in /42, and passes it to the scheme
                    // handler.
                    SensorsUtils.appViewFoodRankingList(mCurrentSelectCategory, mRecommendFoodList.get(holder.getAdapterPosition()).title);
                    String url = "boohee://food_recommend_detail/" + mRecommendFoodList.get(holder.getAdapterPosition()).id;
                    BooheeScheme.handleUrl(activity, url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecommendFoodList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;

            private RoundedImageView ivImage;

            private RelativeLayout viewRoot;

            public ViewHolder(View itemView) {
                super(itemView);
                viewRoot = itemView.findViewById(R.id.view_root);
                ivImage = itemView.findViewById(R.id.iv_image);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Opens the screen for a category; a null context is ignored, and a null or empty category
     * later falls back to the default in onCreate.
     */
    public static void start(Context context, String recommendCategory) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FoodRecommendListActivity.class);
        intent.putExtra(EXTRA_RECOMMEND_CATEGORY, recommendCategory);
        context.startActivity(intent);
    }
}
