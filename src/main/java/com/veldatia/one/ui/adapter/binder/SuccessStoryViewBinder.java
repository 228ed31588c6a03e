/*
 * Binds success-story entries into rows showing a cover image, a title and the tags joined by
 * spaces. A tap forwards the entry's url to BooheeScheme.handleUrl, but only when the tapped
 * view's context is an Activity instance.
 */
package com.veldatia.one.ui.adapter.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.model.other.SuccessStory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class SuccessStoryViewBinder extends ItemViewBinder<SuccessStory.ItemsEntity, SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_success_story, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final SuccessStory.ItemsEntity item) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_tags = holder.getView(R.id.tv_tags);
        // With an empty pic the placeholder color is set directly; otherwise the same color is
        // passed to the loader as its placeholder.
        if (!TextUtils.isEmpty(item.pic))
            ImageLoaderProxy.load(iv.getContext(), item.pic, R.color.core_holo_orange_light, iv);
        else
            iv.setImageResource(R.color.core_holo_orange_light);
        // A null title becomes "" so a reused row never keeps the previous story's title.
        tv_title.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
        tv_tags.setText(getTags(item));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                jumpPage(item, v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Appends each tag followed by a space, so ["run", "diet"] gives "run diet " with a trailing
     * space; a null entity, null list or empty list gives "".
     */
    private String getTags(SuccessStory.ItemsEntity itemsEntity) {
        String tags = "";
        if (itemsEntity != null && itemsEntity.tags != null && itemsEntity.tags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String tag : itemsEntity.tags) {
                builder.append(tag);
                builder.append(" ");
            }
            tags = builder.toString();
        }
        return tags;
    }

    private void jumpPage(SuccessStory.ItemsEntity itemsEntity, Context context) {
        if (itemsEntity == null) return;
        // A context that is not an Activity instance, such as a ContextWrapper around one, makes
        // the tap do nothing.
        if (!(context instanceof Activity)) return;
        BooheeScheme.handleUrl(context, itemsEntity.url);
    }
}
