/*
 * Binds UploadFoodItem entries to list rows for a multitype RecyclerView adapter. Each row shows a
 * thumbnail, the food name and a calorie line, and a tap reports that row's item to the listener
 * given at construction.
 */
package com.veldatia.one.app.home.ui.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.UploadFoodItem;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class UploadFoodViewBinder extends ItemViewBinder<UploadFoodItem, SimpleRcvViewHolder> {
    /**
     * May be null; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public UploadFoodViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to parent.
        return new SimpleRcvViewHolder(layoutInflater.inflate(R.layout.item_upload_food_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final UploadFoodItem food) {
        ImageView civIcon = holder.getView(R.id.civ_icon);
        ImageLoaderProxy.load(civIcon.getContext(), food.thumb_image_url, R.drawable.img_default_food, civIcon);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(food.food_name);
        TextView tvCalory = holder.getView(R.id.tv_calory);
        // is_liquid picks the millilitre or the gram format string. calory is then formatted into
        // it, so each of these strings needs a placeholder for calory.
        String calHint = holder.itemView.getContext().getResources().getString(
                food.is_liquid ? R.string.food_calory_format_ml : R.string.food_calory_format_gram);
        tvCalory.setText(String.format(calHint, food.calory));
        // The listener captures the food from this bind, so each rebind replaces it and a tap
        // reports the item the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(food);
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onClick(UploadFoodItem foodInfo);
    }
}
