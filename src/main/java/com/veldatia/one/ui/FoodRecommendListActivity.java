/*
 * Shows a two-pane food recommendation screen, with category names on one side and the foods of
 * the selected category on the other. onCreate picks the starting category from the intent extra,
 * then one request fetches every category with its foods. The response fills mDataList, and both
 * lists are built from it. The two adapters share the activity's fields: tapping a category
 * changes mCurrentSelectCategory, repaints the category rows and swaps mRecommendFoodList. Tapping
 * a food logs an analytics event and opens that food's detail page by its id. The views must be
 * bound before the request, because the response handler sets their adapters.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.veldatia.one.app.common.net.callback.IResponseCallback;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.food.request.GetFoodRecommendListRequest;
import com.veldatia.one.app.tools.food.entity.FoodRecommendCategory;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FoodRecommendListActivity extends GestureActivity {

    @BindView(R.id.rv_recommend_category)
    RecyclerView rvRecommendCategory;
    @BindView(R.id.rv_recommend_food)
    RecyclerView rvRecommendFood;

    private RecommendCategoryAdapter mRecommendCategoryAdapter;
    private RecommendFoodAdapter mRecommendFoodAdapter;
    /**
     * Holds the full server response, where each entry carries a category target and its food
     * list.
     */
    private List<FoodRecommendCategory> mDataList = new ArrayList<>();
    /**
     * Holds the category names shown in the left list, in response order, with empty targets left
     * out.
     */
    private List<String> mRecommendCategoryList = new ArrayList<>();
    /**
     * Holds the foods of the selected category, replaced by reference with that entry's list
     * rather than copied.
     */
    private List<FoodRecommendCategory.RecommendFoodItem> mRecommendFoodList = new ArrayList<>();
    /**
     * Holds the selected category name, compared as text against each entry's target to choose the
     * foods and the highlighted row.
     */
    private String mCurrentSelectCategory;
    public static final String EXTRA_RECOMMEND_CATEGORY = "extra_recommend_category";
    private RequestManager mRequestManager;

    private static final String URL_FOOD_LIST = "/store/pages/food_list_json";
    public static final String URL = "file:///android_asset/html/food_ranking_list.html?id=%d&favorite=false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_recommend_list);
        ButterKnife.bind(this);

        // A missing or empty extra falls back to the default category literal. If no entry's
        // target matches the chosen name, no row is highlighted and the food list stays empty.
        String target = getIntent().getStringExtra(EXTRA_RECOMMEND_CATEGORY);
        if (!TextUtils.isEmpty(target)) {
            mCurrentSelectCategory = target;
        } else {
            mCurrentSelectCategory = "减肥";
        }

        getFoodRecommendList();
    }

    /**
     * Creates one RequestManager for this activity on first use and reuses it afterwards.
     */
    private RequestManager getRequestManager() {
        if (mRequestManager == null) {
            mRequestManager = new RequestManager(this);
        }
        return mRequestManager;
    }

    private void getFoodRecommendList() {
        showLoading();
        // The loading indicator shown here is dismissed in the response callback.
        getRequestManager().request(this, new GetFoodRecommendListRequest(), null,
                new IResponseCallback<List<?
                        extends FoodRecommendCategory>>() {
                    @Override
                    public void response(@Nullable List<?
                            extends FoodRecommendCategory>
                            response) {
                        dismissLoading();
                        mDataList = (List<FoodRecommendCategory>) response;
                        // When DataUtils.isEmpty reports the response empty, neither list is built
                        // and both RecyclerViews stay without adapters.
                        if (!DataUtils.isEmpty(mDataList)) {
                            showRecommendCategoryList();
                            showRecommendFoodList();
                        }
                    }
                }, true);
    }

    /**
     * Each call appends to mRecommendCategoryList without clearing it and attaches a new adapter.
     * Entries with an empty target are skipped, so row positions need not match mDataList indices,
     * and selection is matched by name instead.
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
     * Takes the first entry whose target equals the selected category; with no match,
     * mRecommendFoodList keeps its previous list. The first call creates and attaches the adapter,
     * and later calls only refresh it. A refresh is enough because the adapter reads
     * mRecommendFoodList on every bind.
     */
    private void showRecommendFoodList() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(mCurrentSelectCategory, mDataList.get(i).target)) {
                mRecommendFoodList = mDataList.get(i).list;
                break;
            }
        }
        if (mRecommendFoodAdapter == null) {
            mRecommendFoodAdapter = new RecommendFoodAdapter();
            rvRecommendFood.setLayoutManager(new LinearLayoutManager(this));
            rvRecommendFood.setAdapter(mRecommendFoodAdapter);
        } else {
            mRecommendFoodAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Draws the left list, one row per name in mRecommendCategoryList, with the selected row
     * highlighted.
     */
    private class RecommendCategoryAdapter extends RecyclerView.Adapter<RecommendCategoryAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_food_recommend_category, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tvCategory.setText(mRecommendCategoryList.get(position));
            // The selected row gets a white background and the accent text colour, and every other
            // row gets the grey background and dark text. Both branches set the colours, so a
            // recycled view never keeps an old highlight.
            if (TextUtils.equals(mCurrentSelectCategory, mRecommendCategoryList.get(position))) {
                holder.viewRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color
                        .white));
                holder.tvCategory.setTextColor(ContextCompat.getColor(activity, R.color
                        .common_color_00CDA2));
            } else {
                holder.viewRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color
                        .color_F5F6FA));
                holder.tvCategory.setTextColor(ContextCompat.getColor(activity, R.color
                        .common_color_373D52));
            }

            holder.viewRoot.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {

                    // A negative adapter position means the holder is no longer tied to a row, so
                    // the click is tracked and otherwise ignored. The tracking call sits on both
                    // exits, so every click is recorded.
                    if (holder.getAdapterPosition() < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    // Reads the position at click time rather than the position captured at bind
                    // time, which could be stale.
                    mCurrentSelectCategory = mRecommendCategoryList.get(holder
                            .getAdapterPosition());
                    if (mRecommendCategoryAdapter != null) {
                        // Rebinds every row so the old highlight is cleared and the new one is
                        // drawn.
                        mRecommendCategoryAdapter.notifyDataSetChanged();
                    }
                    showRecommendFoodList();

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecommendCategoryList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout viewRoot;
            private TextView tvCategory;

            public ViewHolder(View itemView) {
                super(itemView);
                viewRoot = (RelativeLayout) itemView.findViewById(R.id.view_root);
                tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            }

        }
    }

    /**
     * Draws the right list, showing the image and title of each food in mRecommendFoodList.
     */
    private class RecommendFoodAdapter extends RecyclerView.Adapter<RecommendFoodAdapter
            .ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_food_recommend, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            ImageLoaderProxy.load(activity, mRecommendFoodList.get(position).image, holder
                    .ivImage);
            holder.tvTitle.setText(mRecommendFoodList.get(position).title);

            holder.viewRoot.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {

                    if (holder.getAdapterPosition() < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    // 浏览了 App 减肥餐榜单内的某个饮食方案
                    SensorsUtils.appViewFoodRankingList(mCurrentSelectCategory, mRecommendFoodList
                            .get(holder.getAdapterPosition()).title);

                    // The food id is appended to the food_recommend_detail scheme path, so id 42
                    // gives a path ending in /42, which BooheeScheme.handleUrl then opens.
                    int id = mRecommendFoodList.get(holder.getAdapterPosition()).id;
                    BooheeScheme.handleUrl(activity, "boohee://food_recommend_detail/" + id);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecommendFoodList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout viewRoot;
            private RoundedImageView ivImage;
            private TextView tvTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                viewRoot = (RelativeLayout) itemView.findViewById(R.id.view_root);
                ivImage = (RoundedImageView) itemView.findViewById(R.id.iv_image);
                // The title view id comes from the core library's R class, not from this module's.
                tvTitle = (TextView) itemView.findViewById(com.veldatia.core.R.id.tv_title);
            }

        }
    }

    /**
     * Opens this screen with the given category preselected. A null or empty target falls back to
     * the default in onCreate, and a null context does nothing.
     */
    public static void start(Context context, String target) {
        if (context != null) {
            Intent intent = new Intent(context, FoodRecommendListActivity.class);
            intent.putExtra(EXTRA_RECOMMEND_CATEGORY, target);
            context.startActivity(intent);
        }
    }


}
