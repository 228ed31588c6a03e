/*
 * Draws the footer of a coupon list, whose "see more" text opens DiamondActivity. SeeMoreCoupon is
 * an empty marker whose presence in the list makes this binder draw the footer.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.ui.DiamondActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class SeeMoreCouponViewBinder extends
        ItemViewBinder<SeeMoreCouponViewBinder.SeeMoreCoupon, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.view_foot_coupon, parent, false)
        );
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull SeeMoreCoupon item) {
        // Only the tv_real_name child responds to taps; the rest of the footer does nothing when
        // tapped.
        holder.getView(R.id.tv_real_name).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DiamondActivity.comeOnBaby(holder.itemView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * This class has no data; adding an instance to the list adds one footer row.
     */
    public static class SeeMoreCoupon {

    }
}
