/*
 * Renders one success-story entry in a multitype RecyclerView list by inflating the row and
 * filling in its picture, title and space-joined tags. A row click hands the entry's url to
 * BooheeScheme.handleUrl and then records the click with the Sensors Data helper.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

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
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.SuccessStory;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.utils.BooheeScheme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class SuccessStoryViewBinder extends ItemViewBinder<SuccessStory.ItemsEntity, SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        // The holder then looks up child views by id.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_success_story, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final SuccessStory.ItemsEntity item) {
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        // The title id comes from the core library's R rather than this module's R, so the layout
        // has to carry that id for this lookup to find the TextView.
        TextView tv_title = (TextView) holder.getView(com.veldatia.core.R.id.tv_title);
        TextView tv_tags = (TextView) holder.getView(R.id.tv_tags);

        // With no picture url the loader is skipped, and the image view shows the placeholder color.
        if (!TextUtils.isEmpty(item.pic)) {
            ImageLoaderProxy.load(iv.getContext(), item.pic, R.color.core_holo_orange_light, iv);
        } else {
            iv.setImageResource(R.color.core_holo_orange_light);
        }

        // A null or empty title is shown as an empty string, so a recycled row never keeps an
        // earlier title.
        tv_title.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
        tv_tags.setText(getTags(item));

        // A new listener is set on every bind so that it captures the item currently shown. The
        // page jump runs before the click is tracked.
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
     * 获取 标签.
     *
     * @param item 减肥故事对象
     * @return 标签
     */
    private String getTags(SuccessStory.ItemsEntity item) {
        // Puts a space after each tag, so ["a", "b"] gives "a b ". A null item, a null list or an
        // empty list gives "".
        String tags = "";
        StringBuilder sb;
        if (item != null && item.tags != null && item.tags.size() > 0) {
            sb = new StringBuilder();
            for (String tag : item.tags) {
                sb.append(tag + " ");
            }

            tags = sb.toString();
        }

        return tags;
    }

    /**
     * 跳转页面.
     *
     * @param item    减肥故事对象
     * @param context 上下文
     */
    private void jumpPage(SuccessStory.ItemsEntity item, Context context) {
        // The url is handed on only when the item is non-null and the context is an Activity.
        // Otherwise the click opens nothing and is only tracked.
        if (item != null && context instanceof Activity) {
            String url = item.url;
            BooheeScheme.handleUrl(context, url);
        }
    }
}
