/*
 * Binds a HotTopic into a row showing its title, description and header image, with a colour
 * resource as the image placeholder. The whole row opens the topic's url through the app's scheme
 * handler and passes the title along with it.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.belnofen.common_library.model.community.HotTopic;
import com.veldatia.one.utils.BooheeScheme;

import me.drakeet.multitype.ItemViewBinder;

public class TopicViewBinder extends ItemViewBinder<HotTopic, SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_hot_topic, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final HotTopic item) {
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_title)), item.title);
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_desc)), item.desc);
        ImageLoaderProxy.load(item.pic_url, R.color.core_holo_blue_light, (ImageView) holder.getView(R.id.iv_header));
        // The bound item is captured here, so a tap uses the topic from the latest bind; each
        // rebind replaces the listener.
        holder.itemView.setOnClickListener(view -> BooheeScheme.handleUrl(holder.itemView.getContext(), item.url, item.title));
    }
}
