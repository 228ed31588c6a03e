/*
 * Lists the foods in a diet package, each with an image, name, quantity with unit, and calories.
 * Tapping a row opens a food detail screen for that food's code, using the row view's context. The
 * list is held by reference and read on every bind.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.food.FoodRouterKt;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belnofen.common_library.model.other.DietPackageFoodItem;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class DietPackageFoodAdapter extends RecyclerView.Adapter<DietPackageFoodAdapter.ViewHolder> {

    /**
     * Expected to be non-null, since getItemCount reads its size directly.
     */
    private List<DietPackageFoodItem> mDataList;

    public DietPackageFoodAdapter(List<DietPackageFoodItem> list) {
        this.mDataList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diet_package_food, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final DietPackageFoodItem data = mDataList.get(position);
        // A null entry returns early, so the holder keeps its earlier image, texts and listener.
        if (data == null) {
            return;
        }
        // thumb_img_url is appended to a fixed host prefix and loaded into the image view, with
        // the default food drawable passed along.
        ImageLoaderProxy.load(context, "http://static-images.example" + data.thumb_img_url, R.drawable.img_default_food, holder.ivFoodImg);
        holder.tvFoodName.setText(data.name + "");
        holder.tvFoodUnit.setText(data.qty + data.unit);
        // The calorie value is followed by a kilocalorie unit label.
        holder.tvCaloryAmount.setText(data.calorie + "千卡");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // If isFastDoubleClick reports a tap as coming too soon after the previous one,
                // navigation is skipped, but the click is still recorded for analytics.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                FoodRouterKt.toFoodDetailActivity(context, data.code, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivFoodImg;
        private TextView tvFoodName, tvFoodUnit, tvCaloryAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFoodImg = itemView.findViewById(R.id.iv_food_img);
            tvFoodName =  itemView.findViewById(R.id.tv_food_name);
            tvFoodUnit = itemView.findViewById(R.id.tv_food_unit);
            tvCaloryAmount = itemView.findViewById(R.id.tv_calory_amount);
        }
    }
}
