/*
 * Shows a HotTopic as a card with a title, a description and a header image loaded from pic_url. A
 * tap anywhere on the card opens the topic's URL and records an analytics click.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.model.community.HotTopic;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 话题类蜂群帖
 */
public class TopicViewBinder extends ItemViewBinder<HotTopic, SimpleRcvViewHolder> {

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_hot_topic, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final
    HotTopic item) {
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_title), item.title);
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_description), item.desc);

        ImageLoaderProxy.load(item.pic_url, R.color.core_holo_blue_light, (ImageView) holder
                .getView(R.id.iv_header));

        // A new listener is set on every bind, replacing the one from the holder's previous item,
        // so a recycled card always opens the URL of the item it now shows. The item and the
        // holder are final so that the anonymous class can capture them.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The topic title is passed along with the URL to the URL handler.
                BooheeScheme.handleUrl(holder.itemView.getContext(), item.url, item.title);
                // Reports the tap to the Sensors Data analytics SDK once the URL has been handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
