/*
 * Binds a weight-loss knowledge article into a row showing its picture, title and read count.
 * Tapping the row logs an analytics event and opens the article's link in the in-app browser, but
 * only when a link exists. The first row in the list gets a 20-pixel top margin, and every other
 * row gets none.
 */
package com.veldatia.one.ui.adapter.binder;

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
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.belnofen.common_library.model.other.LoseWeightKnowledgeData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class LoseWeightKnowLedgeViewBinder extends ItemViewBinder<LoseWeightKnowledgeData,
        SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_lose_weight_knowledge,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull
            LoseWeightKnowledgeData data) {

        // The picture loads with white as its placeholder. The title and count below use string
        // concatenation, so a null title shows as "null".
        ImageView img = (ImageView) holder.getView(R.id.img);

        ImageLoaderProxy.load(img.getContext(), data.getPic_url(), R.color.white, img);
        ((TextView) holder.getView(com.veldatia.boohee_shop.R.id.tv_title)).setText(data.getTitle() + "");
        ((TextView) holder.getView(R.id.tv_read_num)).setText(data.getClick_count() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With an empty link, the tap logs no event and opens nothing, though the click is
                // still tracked.
                if (!TextUtils.isEmpty(data.getLink_url())) {
                    MobclickAgent.onEvent(holder.itemView.getContext(),
                            "click_knowledge_detail");
                    BrowserActivity.comeOnBaby(holder.itemView.getContext(),
                            data.getTitle(),
                            data.getLink_url());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The cast needs the parent list to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder
                .itemView.getLayoutParams();
        // The margin is a raw 20 pixels, not dp. The else branch resets recycled holders that once
        // sat at position 0; setLayoutParams then applies the change.
        if (getPosition(holder) == 0) {
            layoutParams.topMargin = 20;
        } else {
            layoutParams.topMargin = 0;
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

}
