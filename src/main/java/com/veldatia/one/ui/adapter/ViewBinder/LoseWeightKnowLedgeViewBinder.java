/*
 * Binds a weight-loss knowledge article row: a picture loaded through the image loader proxy (a
 * white color resource is passed with the URL), the title and a read count. Tapping the row opens
 * the article link in the in-app browser. The first row of the list also gets extra space above
 * it.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.LoseWeightKnowledgeData;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class LoseWeightKnowLedgeViewBinder extends ItemViewBinder<LoseWeightKnowledgeData, SimpleRcvViewHolder> {

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_lose_weight_knowledge, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final LoseWeightKnowledgeData data) {
        ImageView img = holder.getView(R.id.img);
        ImageLoaderProxy.load(img.getContext(), data.getPic_url(), R.color.white, img);

        ((TextView) holder.getView(com.veldatia.core.R.id.tv_title)).setText(data.getTitle() + "");

        ((TextView) holder.getView(R.id.tv_read_num)).setText(data.getClick_count() + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rows without a link still react to taps, but they open nothing and send no Umeng
                // event; only the analytics click is recorded.
                if (!TextUtils.isEmpty(data.getLink_url())) {
                    MobclickAgent.onEvent(holder.itemView.getContext(), "click_knowledge_detail");
                    BrowserActivity.comeOnBaby(holder.itemView.getContext(), data.getTitle(), data.getLink_url());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the first item gets a top margin
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // getPosition asks the adapter where this holder sits now. The value 20 is written
        // straight into the layout params, which count in pixels. The zero branch is needed
        // because a reused view that was once the first row would otherwise keep its margin.
        if (getPosition(holder) == 0) {
            lp.topMargin = 20;
        } else {
            lp.topMargin = 0;
        }
        // Assigning the params back makes the view request a new layout so that the changed margin
        // takes effect.
        holder.itemView.setLayoutParams(lp);
    }
}
