/*
 * Shows a single "see more" row after food search results and forwards taps on its text to a
 * callback given at construction. The empty FoodSearchSeeMore class only serves as the item type
 * that makes the multitype adapter route the row to this binder.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class FoodSearchSeeMoreViewBinder extends ItemViewBinder<FoodSearchSeeMoreViewBinder.FoodSearchSeeMore, SimpleRcvViewHolder> {
    private OnSeeMoreClickListener onSeeMoreClickListener;

    public FoodSearchSeeMoreViewBinder(OnSeeMoreClickListener listener) {
        onSeeMoreClickListener = listener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_food_search_see_more, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull FoodSearchSeeMore item) {
        TextView tvSeeMore = (TextView) holder.getView(R.id.tv_see_more);
        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener may be null, in which case the tap is only reported to analytics.
                if (onSeeMoreClickListener != null) {
                    onSeeMoreClickListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Receives see-more taps; it carries no arguments because the row has no data of its own.
     */
    public interface OnSeeMoreClickListener {
        void onClick();
    }

    /**
     * Marker item with no fields; adding an instance to the adapter's item list makes the row
     * appear.
     */
    public static class FoodSearchSeeMore {

    }
}
