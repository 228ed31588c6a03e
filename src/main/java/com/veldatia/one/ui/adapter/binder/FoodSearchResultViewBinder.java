/*
 * Binds one food search result to a card with a name, a rounded thumbnail, a value with its unit,
 * and a tap that opens the food's detail screen. Items carrying ad info show calories per 100 g or
 * 100 ml, chosen by is_liquid, plus recommend and buy views; tapping buy opens the ad link. Other
 * items show a health light and either calories or the nutrient chosen by the current sort type.
 * The sort type is a single field shared by every row this binder binds, so a new value shows only
 * on rows bound after setFoodSortType is called.
 */
package com.veldatia.one.ui.adapter.binder;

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
import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietplan.FoodDetailV2Activity;
import com.veldatia.one.model.FoodSortType;
import com.veldatia.one.model.FoodWithUnit;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.FoodUtils;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class FoodSearchResultViewBinder extends ItemViewBinder<FoodWithUnit, SimpleRcvViewHolder> {

    /**
     * Null means no sort is applied, so non-ad rows fall back to the calorie display.
     */
    private FoodSortType mFoodSortType;

    public void setFoodSortType(FoodSortType foodSortType) {
        mFoodSortType = foodSortType;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_food_search_result, parent, false));
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final FoodWithUnit item) {
        TextView tvName = holder.getView(R.id.tv_name);
        final TextView tvSortType = holder.getView(R.id.tv_sort_type);
        TextView tvValue = holder.getView(R.id.tv_value);
        TextView tvUnit = holder.getView(R.id.tv_unit);

        TextView tvRecommend = holder.getView(R.id.tv_recommend);
        TextView tvBuy = holder.getView(R.id.tv_buy);

        ImageView ivFood = holder.getView(R.id.iv_food);
        ImageView iv_light = holder.getView(R.id.iv_light);

        final Context context = holder.itemView.getContext();

        tvName.setText(String.format("%s", item.name));
        ImageLoaderProxy.loadRoundedCorners(context, item.thumb_image_url, ViewUtils.dip2px(6),
                0, ivFood, R.drawable.img_default_good);

        // Ad info takes precedence over the sort type: an ad row always shows calories, whatever
        // mFoodSortType holds.
        if (item.foodAdsInfo != null) {
            tvSortType.setVisibility(View.GONE);
            tvRecommend.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.VISIBLE);

            iv_light.setVisibility(View.GONE);

            // %.0f rounds to a whole number, so 52.6 shows as 53.
            tvValue.setText(String.format("%.0f", item.calory));
            tvUnit.setText(item.is_liquid ? "千卡/100毫升" : "千卡/100克");

            // The buy tap logs an analytics event before following the ad's link.
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "click_food_search_ad");
                    BooheeScheme.handleUrl(context, item.foodAdsInfo.link_to);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Each branch sets every visibility it touches, because a recycled holder may last
            // have shown the other kind of row.
            tvRecommend.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);

            iv_light.setVisibility(View.VISIBLE);
            FoodUtils.switchToLight(item.health_light, iv_light);

            if (mFoodSortType == null) {
                tvSortType.setVisibility(View.GONE);
                tvValue.setText(String.format("%.0f", item.calory));
                tvUnit.setText(item.is_liquid ? "千卡/100毫升" : "千卡/100克");
            } else {
                tvSortType.setVisibility(View.VISIBLE);
                // The sort type's name is shown as a label, followed by a full-width colon.
                tvSortType.setText(String.format("%s：", mFoodSortType.name));
                setSortTypeValue(tvValue, mFoodSortType.code, item);
                // The unit reads as the sort unit per the item's weight. For example, a unit of mg
                // and a weight of 100.0 gives mg/100, followed by the gram or millilitre suffix.
                String weight = String.format("%.0f", item.weight);
                tvUnit.setText(item.is_liquid ? String.format("%1$s/%2$s毫升", mFoodSortType.unit, weight)
                        : String.format("%1$s/%2$s克", mFoodSortType.unit, weight));
            }
        }
        // Set on every row, ads included, so tapping anywhere except the buy view opens the detail
        // screen for item.code.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                FoodDetailV2Activity.comeOnBaby(context, item.code, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * String.format uses the device's default locale, so the decimal separator can differ by
     * region; the lint warning for this is suppressed.
     */
    @SuppressLint("DefaultLocale")
    private void setSortTypeValue(TextView tvValue, String sortBy, FoodWithUnit item) {
        // Matches the sort code by exact string. Calories are shown as a whole number, and every
        // other listed nutrient goes through NumberUtils.formatFloatWithOneDot. A code not listed
        // here leaves tvValue with whatever text it held from an earlier bind.
        if (TextUtils.equals(sortBy, "calory")) {
            tvValue.setText(String.format("%.0f", item.calory));
        } else if (TextUtils.equals(sortBy, "protein")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.protein));
        } else if (TextUtils.equals(sortBy, "fat")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.fat));
        } else if (TextUtils.equals(sortBy, "carbohydrate")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.carbohydrate));
        } else if (TextUtils.equals(sortBy, "fiber_dietary")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.fiber_dietary));
        } else if (TextUtils.equals(sortBy, "vitamin_c")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.vitamin_c));
        } else if (TextUtils.equals(sortBy, "vitamin_e")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.vitamin_e));
        } else if (TextUtils.equals(sortBy, "folacin")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.folacin));
        } else if (TextUtils.equals(sortBy, "natrium")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.natrium));
        } else if (TextUtils.equals(sortBy, "calcium")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.calcium));
        } else if (TextUtils.equals(sortBy, "iron")) {
            tvValue.setText(NumberUtils.formatFloatWithOneDot(item.iron));
        }
    }
}
