/*
 * Renders one food search hit in a list, choosing between an advertised-food layout and a regular
 * layout with a health-light icon. For regular hits the value column follows the sort type set
 * through setFoodSortType. With no sort type it shows calories per 100 g or 100 ml. Otherwise
 * setSortTypeValue shows the nutrient named by the sort code, and the unit label uses the item's
 * own weight. Every row opens the food detail screen on tap, and ad rows also get a buy button
 * that opens the ad's link.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietplan.FoodDetailV2Activity;
import com.veldatia.one.model.FoodSortType;
import com.veldatia.one.model.FoodWithUnit;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.FoodUtils;
import com.belnofen.common_library.utils.NumberUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class FoodSearchResultViewBinder extends ItemViewBinder<FoodWithUnit, SimpleRcvViewHolder> {
    /**
     * Shared by every row this binder binds; null means no nutrient sort is active, and a change
     * only reaches rows when they are bound again.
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

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final FoodWithUnit item) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvSortType = (TextView) holder.getView(R.id.tv_sort_type);
        TextView tvValue = (TextView) holder.getView(R.id.tv_value);
        TextView tvUnit = (TextView) holder.getView(R.id.tv_unit);
        TextView tvRecommend = (TextView) holder.getView(R.id.tv_recommend);
        TextView tvBuy = (TextView) holder.getView(R.id.tv_buy);
        ImageView iv_light = (ImageView) holder.getView(R.id.iv_light);
        final Context context = holder.itemView.getContext();
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        tvName.setText("" + item.name);
        // Each branch sets the visibility of each badge view it uses, because a recycled holder
        // may still show the state left by the other branch.
        if (item.foodAdsInfo != null){
            tvSortType.setVisibility(View.GONE);
            tvRecommend.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.VISIBLE);
            iv_light.setVisibility(View.GONE);
            // "%.0f" rounds to a whole number, so 52.6 kcal shows as "53".
            tvValue.setText(String.format("%.0f", item.calory));
            tvUnit.setText(item.is_liquid ? "千卡/100毫升" : "千卡/100克");
            // The listener captures this item, replacing any listener left on the recycled button
            // by an earlier bind.
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "click_food_search_ad");
                    BooheeScheme.handleUrl(context, item.foodAdsInfo.link_to);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else{
            tvRecommend.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);
            iv_light.setVisibility(View.VISIBLE);
            // The icon is chosen from item.health_light, and the view is made visible first since
            // ad rows hide it.
            FoodUtils.switchToLight(item.health_light, iv_light);
            if (mFoodSortType == null){
                tvSortType.setVisibility(View.GONE);
                tvValue.setText(String.format("%.0f", item.calory));
                tvUnit.setText(item.is_liquid ? "千卡/100毫升" : "千卡/100克");
            }else{
                tvSortType.setVisibility(View.VISIBLE);
                tvSortType.setText(mFoodSortType.name + "：");
                // Only the value text depends on the sort code; the label before it is the sort
                // type's name followed by a full-width colon.
                setSortTypeValue(tvValue, mFoodSortType.code, item);

                // Weight is formatted without decimals and placed in the unit label: with unit
                // "mg" and weight 250.0 a solid food shows "mg/250克" and a liquid "mg/250毫升".
                String weight = String.format("%.0f", item.weight);
                tvUnit.setText(item.is_liquid ? String.format("%1$s/%2$s毫升", mFoodSortType.unit, weight) :
                        String.format("%1$s/%2$s克", mFoodSortType.unit, weight));
            }
        }

        // Set on every bind so a tap always opens the detail of the item currently shown, passing
        // its code and true.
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
     * Maps a sort code to the matching nutrient field: calory is printed rounded to a whole number
     * like the default view, and every other nutrient goes through
     * NumberUtils.formatFloatWithOneDot. A code outside this list leaves tvValue with whatever
     * text it already had.
     */
    private void setSortTypeValue(TextView tvValue, String sortBy, FoodWithUnit item) {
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
