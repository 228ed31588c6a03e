/*
 * Shows one favourite food in a list and passes taps back to the caller through the
 * OnItemClickListener given at construction. onBindViewHolder installs the row's click listener
 * first. When the food is non-null, it then fills in the icon, the name, the rounded calorie
 * value, a per-ml or per-gram unit and the health light.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.FavourFood;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.utils.FoodUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class FavourFoodViewBinder extends ItemViewBinder<FavourFood, SimpleRcvViewHolder> {

    private OnItemClickListener onItemClickListener;

    public FavourFoodViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_add_food_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final FavourFood food) {
        // Installed before the null check on food. With a null listener, a tap only records the
        // analytics event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(food);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ImageView civ_title = holder.getView(R.id.civ_icon);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_calory = holder.getView(R.id.tv_calory);
        TextView tv_unit = holder.getView(R.id.tv_unit);
        ImageView iv_health_light = holder.getView(R.id.iv_light);
        if (food != null) {
            // The image URL is a fixed host prefix followed by thumb_image_name, with
            // img_default_food as the default drawable.
            ImageLoaderProxy.load(civ_title.getContext(), "http://static.example" + food.thumb_image_name,
                    R.drawable.img_default_food, civ_title);
            tv_name.setText(food.name);
            // calory is a string that gets parsed and rounded, so "52.6" displays "53". A
            // non-numeric value throws NumberFormatException. A null or empty value clears the
            // text so a recycled row does not keep the old number.
            if (!TextUtils.isEmpty(food.calory)) {
                tv_calory.setText("" + Math.round(Float.parseFloat(food.calory)));
            } else {
                tv_calory.setText("");
            }
            // is_liquid chooses between the per-ml and per-gram unit strings.
            tv_unit.setText(holder.itemView.getContext().getResources()
                    .getString(food.is_liquid ? R.string.calory_per_ml : R.string.calory_per_gram));
            FoodUtils.switchToLight(food.health_light, iv_health_light);
        }
    }

    /**
     * Receives the bound FavourFood when its row is tapped.
     */
    public interface OnItemClickListener {
        void onClick(FavourFood item);
    }
}
