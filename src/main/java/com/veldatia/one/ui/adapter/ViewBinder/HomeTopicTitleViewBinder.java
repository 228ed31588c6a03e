/*
 * Binds a section header with a title and an optional "more" link that opens the course topic
 * screen. The title falls back to empty text when it is missing. The link shows or hides according
 * to item.isMore().
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.course.HomeTopicTitle;
import com.veldatia.one.ui.CourseTopicActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HomeTopicTitleViewBinder extends ItemViewBinder<HomeTopicTitle, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_topic_title,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final HomeTopicTitle item) {
        TextView tvTitle = holder.getView(com.veldatia.core.R.id.tv_title);
        LinearLayout llMore = holder.getView(R.id.ll_more);
        // TextUtils.isEmpty treats both null and "" as empty, so a null title is shown as blank
        // text.
        tvTitle.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // The visible branch replaces the listener on each bind. The hidden branch leaves the old
        // one attached, but a GONE view can't receive taps.
        if (item.isMore()) {
            llMore.setVisibility(View.VISIBLE);
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Starts the screen from the tapped view's context; the item itself is not
                    // passed.
                    CourseTopicActivity.start(v.getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            llMore.setVisibility(View.GONE);
        }
    }
}
