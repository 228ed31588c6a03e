/*
 * Binds a food row showing a thumbnail, the name, a rounded calorie figure, a per-gram or
 * per-millilitre unit and a health-light icon. The tapped food is handed to the listener given at
 * construction.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.CommonFood;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.utils.FoodUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class CommonFoodViewBinder extends ItemViewBinder<CommonFood, SimpleRcvViewHolder>{

    private OnItemClickListener onItemClickListener;

    public CommonFoodViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_add_food_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull final CommonFood food) {
        ImageView civ_title = holder.getView(R.id.civ_icon);
        TextView tv_name = holder.getView(R.id.text_name);
        TextView tv_calory = holder.getView(R.id.tv_calory);
        TextView tv_unit = holder.getView(R.id.tv_unit);
        ImageView iv_health_light = holder.getView(R.id.iv_light);

        // The thumbnail name is appended to a fixed image host prefix, and the default food
        // drawable is passed as the fallback image.
        ImageLoaderProxy.load(civ_title.getContext(), "http://s.images.example" + food.thumb_image_name, R.drawable.img_default_food, civ_title);
        tv_name.setText(food.name);
        // Math.round on the float calorie gives a whole number: 52.5 becomes 53 and 52.4 becomes
        // 52.
        tv_calory.setText(Math.round(food.calory) + "");
        // is_liquid chooses which unit string resource is shown next to the calorie value.
        tv_unit.setText(holder.itemView.getContext().getResources().getString(food.is_liquid ? R.string.calory_per_ml : R.string.calory_per_gram));

        // The health_light value is passed to FoodUtils, which sets the icon on the given view.
        FoodUtils.switchToLight(food.health_light, iv_health_light);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The listener may be null. The row still responds to taps, and each tap is still
                // tracked.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(food);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public interface OnItemClickListener {
        void onClick(CommonFood food);
    }
}
