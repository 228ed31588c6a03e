/*
 * Binds an advertisement entry in a multitype RecyclerView list. onCreateViewHolder inflates the
 * advert layout into a SimpleRcvViewHolder, and onBindViewHolder loads the item's pic_url into the
 * image view and makes the whole row open a BrowserActivity with the item's title and url.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.CouponModel;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class DiamondExchangeAdvertViewBinder extends ItemViewBinder<CouponModel.AdvertisementBean, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's XML layout params apply.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_diamond_exchange_advert, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull CouponModel.AdvertisementBean item) {
        ImageView ivAdvertisement = holder.getView(R.id.iv_advertisement);
        ImageLoaderProxy.load(holder.itemView.getContext(), item.pic_url, ivAdvertisement);

        // The listener is replaced on every bind, so a recycled holder always opens the advert it
        // currently shows. The analytics call runs after the browser has been started.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                BrowserActivity.comeOnBaby(holder.itemView.getContext(), item.title, item.url);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
