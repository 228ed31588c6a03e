/*
 * Binds one food search result row in a multitype RecyclerView list. onCreateViewHolder inflates
 * the row layout, and onBindViewHolder fills the name, a rounded thumbnail, a value and a unit
 * label from a FoodWithUnit. Rows that carry ad info show calories with the recommend and buy
 * views. Other rows show a health light and either calories or the nutrient chosen by the sort
 * type in mFoodSortType, which setSortTypeValue picks by its code. That sort type is one field
 * shared by every row this binder draws, and tapping any row opens the food detail screen.
 */
package com.veldatia.one.app.tools.food.ui.viewbinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.food.FoodRouterKt;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.FoodUtils;
import com.belnofen.common_library.model.other.FoodSortType;
import com.belnofen.common_library.model.other.FoodWithUnit;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class FoodSearchResultViewBinder extends ItemViewBinder<FoodWithUnit, SimpleRcvViewHolder> {

    /**
     * Sort type applied to every non-ad row; null means rows show calories with no sort label.
     */
    private FoodSortType mFoodSortType;

    public void setFoodSortType(FoodSortType foodSortType) {
        mFoodSortType = foodSortType;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_food_search_result, parent, false));
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final FoodWithUnit item) {
        // Every path below sets the visibility of the sort label, recommend, buy and light views,
        // because the holder may have shown a different kind of row before.
        TextView tvName = holder.getView(R.id.tv_food_name);
        TextView tvSortType = holder.getView(R.id.tv_sort_type);
        TextView tvValue = holder.getView(R.id.tv_value);
        TextView tvUnit = holder.getView(R.id.tv_unit);
        TextView tvRecommend = holder.getView(R.id.tv_recommend);
        TextView tvBuy = holder.getView(R.id.tv_buy);
        ImageView ivFood = holder.getView(R.id.iv_food);
        ImageView ivLight = holder.getView(R.id.iv_light);
        Context context = holder.itemView.getContext();
        tvName.setText(String.format("%s", item.name));
        ImageLoaderProxy.loadRoundedCorners(context, item.thumb_image_url, ViewUtils.dip2px(6f), 0, ivFood, R.drawable.img_store_placeholder);
        // Ad rows always show calories per 100 grams or millilitres and ignore mFoodSortType;
        // "%.0f" rounds, so a calory of 52.6 shows as 53.
        if (item.foodAdsInfo != null) {
            tvSortType.setVisibility(View.GONE);
            tvRecommend.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.VISIBLE);
            ivLight.setVisibility(View.GONE);
            tvValue.setText(String.format("%.0f", item.calory));
            tvUnit.setText(item.is_liquid ? "千卡/100毫升" : "千卡/100克");
            // The buy tap logs an analytics event, then opens the ad's link_to through
            // BooheeScheme.handleUrl.
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "click_food_search_ad");
                    BooheeScheme.handleUrl(context, item.foodAdsInfo.link_to);
                }
            });
        } else {
            tvRecommend.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);
            ivLight.setVisibility(View.VISIBLE);
            FoodUtils.switchToLight(item.health_light, ivLight);
            // With no sort type, non-ad rows fall back to the same rounded calories-per-100
            // display as ad rows.
            if (mFoodSortType == null) {
                tvSortType.setVisibility(View.GONE);
                tvValue.setText(String.format("%.0f", item.calory));
                tvUnit.setText(item.is_liquid ? "千卡/100毫升" : "千卡/100克");
            } else {
                tvSortType.setVisibility(View.VISIBLE);
                tvSortType.setText(String.format("%s：", mFoodSortType.name));
                // The value comes from the nutrient that matches the sort type's code. The unit
                // label pairs the sort type's unit with the item's rounded weight, so unit "mg"
                // and weight 100.0 give "mg/100克", or the 毫升 form for liquids.
                setSortTypeValue(tvValue, mFoodSortType.code, item);
                String weight = String.format("%.0f", item.weight);
                String unit = item.is_liquid ? String.format("%1$s/%2$s毫升", mFoodSortType.unit, weight) : String.format("%1$s/%2$s克", mFoodSortType.unit, weight);
                tvUnit.setText(unit);
            }
        }
        // Every row, ad or not, opens the detail screen for item.code when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodRouterKt.toFoodDetailActivity(context,item.code,true);
            }
        });
    }

    /**
     * Maps a sort code to the matching field of the food. Calories are rounded to a whole number,
     * and every other nutrient goes through NumberUtils.formatFloatWithOneDot. A code that matches
     * none of the branches, including null, leaves the view's text unchanged.
     */
    @SuppressLint("DefaultLocale")
    private void setSortTypeValue(TextView textView, String value, FoodWithUnit food) {
        if (TextUtils.equals(value, "calory")) {
            textView.setText(String.format("%.0f", food.calory));
        } else if (TextUtils.equals(value, "protein")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.protein));
        } else if (TextUtils.equals(value, "fat")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.fat));
        } else if (TextUtils.equals(value, "carbohydrate")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.carbohydrate));
        } else if (TextUtils.equals(value, "fiber_dietary")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.fiber_dietary));
        } else if (TextUtils.equals(value, "vitamin_c")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.vitamin_c));
        } else if (TextUtils.equals(value, "vitamin_e")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.vitamin_e));
        } else if (TextUtils.equals(value, "folacin")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.folacin));
        } else if (TextUtils.equals(value, "natrium")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.natrium));
        } else if (TextUtils.equals(value, "calcium")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.calcium));
        } else if (TextUtils.equals(value, "iron")) {
            textView.setText(NumberUtils.formatFloatWithOneDot(food.iron));
        }
    }
}
