/*
 * Renders the "see more" row of a multitype list whose item is the empty FoodSearchSeeMore marker,
 * and forwards taps on tv_see_more to the listener given at construction. Each bind installs a
 * click handler that calls the listener when present and then reports the click to the analytics
 * helper.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class FoodSearchSeeMoreViewBinder extends
        ItemViewBinder<FoodSearchSeeMoreViewBinder.FoodSearchSeeMore, SimpleRcvViewHolder> {

    /**
     * May be null; the handler checks it on each tap, so a binder without a listener still renders
     * and only records the click.
     */
    private OnSeeMoreClickListener onSeeMoreClickListener;

    public FoodSearchSeeMoreViewBinder(OnSeeMoreClickListener onSeeMoreClickListener) {
        this.onSeeMoreClickListener = onSeeMoreClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View viewRoot = inflater.inflate(R.layout.view_food_search_see_more, parent, false);
        return new SimpleRcvViewHolder(viewRoot);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull FoodSearchSeeMore item) {
        // The handler is replaced on every bind, so a recycled holder never keeps one from an
        // earlier item.
        holder.getView(R.id.tv_see_more).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (onSeeMoreClickListener != null) {
                    onSeeMoreClickListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Holds no data; its class alone makes the adapter pick this binder.
     */
    public static class FoodSearchSeeMore {
    }

    public interface OnSeeMoreClickListener {
        void onClick();
    }

}
