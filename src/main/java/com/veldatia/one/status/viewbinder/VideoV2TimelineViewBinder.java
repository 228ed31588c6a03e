/*
 * Binds video posts in the V2 timeline. The top area of each row gets a VideoItemHolder, and a tap
 * on the row either opens the list-play screen or starts inline playback. The choice depends on
 * whether the shared AssistPlayer reports a playback state at the moment of the tap.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.player.AssistPlayer;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.player.VideoListPlayActivity;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.status.viewholder.VideoItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoV2TimelineViewBinder extends BaseV2TimelineViewBinder {

    /**
     * Supplied by the constructor and used without a null check in the click handler, so callers
     * pass a non-null helper.
     */
    private ListPlayHelper listPlayHelper;

    public VideoV2TimelineViewBinder(ListPlayHelper listPlayHelper) {
        this.listPlayHelper = listPlayHelper;
    }

    @Override
    protected ItemHolder<PostViewModel> createTopHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        VideoItemHolder videoItemHolder = new VideoItemHolder(inflater, viewGroup);
        // VideoItemHolder inflates with attachToRoot false, so its view must be added to viewGroup
        // here before it can appear in the row.
        viewGroup.addView(videoItemHolder.itemView);
        return videoItemHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull PostViewModel item) {
        // The base binding runs first, and then the row's click listener is replaced with the
        // video behaviour below.
        super.onBindViewHolder(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // If a video is already in a playback state, the tap opens VideoListPlayActivity
                // from this row's player view; otherwise the row's adapter position goes to the
                // helper to start playing inline.
                if (AssistPlayer.get().isInPlaybackState()) {
                    VideoListPlayActivity.Companion.actionStart(holder.itemView.findViewById(R.id.video_player_item_1), item);
                } else {
                    listPlayHelper.playPosition(getPosition(holder), true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

}
