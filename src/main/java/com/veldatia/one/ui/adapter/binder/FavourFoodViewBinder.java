/*
 * Binds one favourite food row. It shows the food's icon, name, rounded calorie value, a per-gram
 * or per-millilitre unit and its health light. A debounced click on the whole row is passed to the
 * supplied listener. For the baby account type, the calorie, unit and light views are hidden.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.belnofen.common_library.model.other.FavourFood;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public class FavourFoodViewBinder extends ItemViewBinder<FavourFood, SimpleRcvViewHolder> {
    /**
     * May be null, in which case row clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Only compared against "baby" in onBindViewHolder.
     */
    private String              accountType;

    public FavourFoodViewBinder(OnItemClickListener onItemClickListener, String accountType) {
        this.onItemClickListener = onItemClickListener;
        this.accountType = accountType;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_add_food_list, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
            @NonNull FavourFood item) {
        // Repeated taps are filtered by the OnAvoidMultipleClickListener extension before they
        // reach the listener.
        VIewExKt.setOnAvoidMultipleClickListener(holder.itemView, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(item);
                }
            }
        });

        final ImageView ivIcon = holder.getView(R.id.civ_icon);
        final TextView tvName = holder.getView(R.id.tv_name);
        final TextView tvCalory = holder.getView(R.id.tv_calory);
        final TextView tvUnit = holder.getView(R.id.tv_unit);
        final ImageView ivLight = holder.getView(R.id.iv_light);

        if (item != null) {
            // The image name is appended to a fixed host prefix. The default food drawable is
            // passed as the fallback image.
            ImageLoaderProxy.load(ivIcon.getContext(), "http://static.example" + item.thumb_image_name,
                    R.drawable
                            .img_default_food, ivIcon);
            tvName.setText(item.name);
            // An empty calory clears the text. A non-numeric value throws
            // NumberFormatException. "152.6" shows as "153".
            if (!TextUtils.isEmpty(item.calory)) {
                tvCalory.setText("" + Math.round(Float.parseFloat(item.calory)));
            } else {
                tvCalory.setText("");
            }
            // is_liquid selects calories per millilitre; otherwise the unit is calories per gram.
            tvUnit.setText(holder.itemView.getContext().getResources().getString(item.is_liquid ? R
                    .string.calory_per_ml : R.string.calory_per_gram));
            FoodUtils.switchToLight(item.health_light, ivLight);
        }

        // Runs even when item is null. It only hides the three nutrition views and never makes
        // them visible.
        if ("baby".equals(accountType)) {
            tvCalory.setVisibility(View.GONE);
            tvUnit.setVisibility(View.GONE);
            ivLight.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the FavourFood bound to the tapped row.
     */
    public interface OnItemClickListener {
        public void onClick(FavourFood food);
    }
}
