/*
 * Binds a CommonFood item into a food list row with thumbnail, name, rounded calorie value, a
 * per-ml or per-gram unit label and a health-light icon. Tapping the row passes the bound item to
 * the listener given at construction, and a null listener makes the tap do nothing. The account
 * type is fixed per binder, so for "baby" every row it binds hides the calorie, unit and light
 * views.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.utils.FoodUtils;
import com.belnofen.common_library.model.other.CommonFood;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public class CommonFoodViewBinder extends ItemViewBinder<CommonFood, SimpleRcvViewHolder> {

    private OnItemClickListener onItemClickListener;
    private String accountType;

    public CommonFoodViewBinder(OnItemClickListener onItemClickListener, String accountType) {
        this.onItemClickListener = onItemClickListener;
        this.accountType = accountType;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_food_list, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull CommonFood o) {

        ImageView icon = holder.getView(R.id.civ_icon);
        TextView foodNameTV = holder.getView(R.id.tv_name);
        TextView caloryTV = holder.getView(R.id.tv_calory);
        TextView unitTV = holder.getView(R.id.tv_unit);
        ImageView lightIV = holder.getView(R.id.iv_light);

        // The thumbnail name is appended to a fixed base string to form the image address, with
        // the default food drawable as placeholder.
        ImageLoaderProxy.load(icon.getContext(), "http://s.example" + o.thumb_image_name, R.drawable.img_default_food, icon);
        foodNameTV.setText(o.name);
        // Rounds to a whole number before display, e.g. 52.6 shows as 53.
        caloryTV.setText(Math.round(o.calory) + "");
        // Liquid items use the per-ml string resource and all others the per-gram one.
        unitTV.setText(holder.itemView.getContext().getResources().getString(
                (o.is_liquid ? R.string.calory_per_ml : R.string.calory_per_gram)));
        FoodUtils.switchToLight(o.health_light, lightIV);

        // The tap is registered through the VIewExKt helper instead of setOnClickListener, and the
        // listener field is read when the tap happens.
        VIewExKt.setOnAvoidMultipleClickListener(holder.itemView, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(o);
                }
            }
        });

        if ("baby".equals(accountType)) {
            caloryTV.setVisibility(View.GONE);
            unitTV.setVisibility(View.GONE);
            lightIV.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onClick(CommonFood commonFood);
    }

}
