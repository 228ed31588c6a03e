/*
 * Renders one uploaded food entry in a multi-type recycler list. It inflates the row, fills in the
 * thumbnail, name and calorie text from the item, and passes row clicks to the listener given at
 * construction.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.UploadFoodItem;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.utils.imageloader.ImageLoaderProxy;

import me.drakeet.multitype.ItemViewBinder;

public class UploadFoodViewBinder extends ItemViewBinder<UploadFoodItem, SimpleRcvViewHolder> {

    /**
     * May be null, in which case row clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public UploadFoodViewBinder(OnItemClickListener clickListener) {
        onItemClickListener = clickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row root keeps its layout params.
        View view = inflater.inflate(R.layout.item_upload_food_list, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull final UploadFoodItem food) {
        ImageView img = holder.getView(R.id.civ_icon);
        // The default food drawable is passed as the placeholder image.
        ImageLoaderProxy.load(img.getContext(), food.thumb_image_url, R.drawable.img_default_food,
                img);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(food.food_name);
        TextView tvCalory = holder.getView(R.id.tv_calory);
        // Liquids use the millilitre format and everything else uses the gram format; both are
        // filled with the same calory value.
        String foodCaloryFormat = holder.itemView.getContext().getResources()
                .getString(food.is_liquid ? R.string.food_calory_format_ml : R.string
                        .food_calory_format_gram);
        tvCalory.setText(String.format(foodCaloryFormat, food.calory));
        // The listener is set on every bind, so a recycled row always reports the item it
        // currently shows rather than an earlier one.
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
        void onClick(UploadFoodItem customFood);
    }
}
