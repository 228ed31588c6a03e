/*
 * Timeline binder for video posts in the second card style. It places a video holder in the base
 * card's content area and makes the whole card tappable. A tap either opens the video list play
 * screen or asks the shared ListPlayHelper to play the card's position.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.VideoItemHolder;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.player.VideoListPlayActivity;
import com.veldatia.core.player.AssistPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoV2TimelineViewBinder extends BaseV2TimelineViewBinder {

    private ListPlayHelper listPlayHelper;

    public VideoV2TimelineViewBinder(ListPlayHelper listPlayHelper) {
        this.listPlayHelper = listPlayHelper;
    }

    @Override
    protected ItemHolder<PostViewModel> createTopHolder(LayoutInflater inflater, ViewGroup
            contentLayout) {
        VideoItemHolder holder = new VideoItemHolder(inflater, contentLayout);
        contentLayout.addView(holder.itemView);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final
    PostViewModel item) {
        super.onBindViewHolder(holder, item);
        // The listener is replaced on every bind, so it captures the current item and holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // If the shared AssistPlayer reports that it is in a playback state, a tap opens
                // the play screen for this post. Otherwise the tap asks listPlayHelper to play
                // this card, using the holder position that getPosition reports.
                if (AssistPlayer.get().isInPlaybackState()) {
                    VideoListPlayActivity.Companion.actionStart(holder.itemView.findViewById(R.id
                            .iv_thumbnail), item);
                } else {
                    listPlayHelper.playPosition(getPosition(holder), true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
