/*
 * Timeline binder for posts that carry a video. It reuses the base timeline shell and fills its
 * content stub with a rich-text part followed by a video part. A tap on the video part opens the
 * video list play screen for that post. The parts are built once per view holder, while the tap
 * handler is replaced on every bind.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.RichTextItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.VideoItemHolder;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.player.VideoListPlayActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VideoTimelineViewBinder extends BaseTimelineViewBinder {

    private ListPlayHelper listPlayHelper;

    public VideoTimelineViewBinder(ListPlayHelper listPlayHelper) {
        this.listPlayHelper = listPlayHelper;
    }

    @Override
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull ViewStub
                                                                         viewStub, @NonNull
                                                                         ViewGroup contentLayout) {
        // The layout must be set on the stub before inflate(), because a ViewStub inflates only
        // once and uses the layout set at that moment. The cast expects the inflated root to be a
        // LinearLayout.
        viewStub.setLayoutResource(R.layout.layout_timeline_content);
        LinearLayout linearLayout = (LinearLayout) viewStub.inflate();
        // timelineClickListener is read at this point, when the holder is created. It therefore
        // has to be set on this binder before the list creates view holders, which TimelineLinker
        // does while constructing the binder.
        RichTextItemHolder richTextItemHolder = new RichTextItemHolder(viewStub.getLayoutInflater
                (), linearLayout).setTimelineClickListener(timelineClickListener);
        VideoItemHolder videoItemHolder = new VideoItemHolder(viewStub.getLayoutInflater(), linearLayout);
        List<ItemHolder<PostViewModel>> itemHolderList = new ArrayList<>(2);
        // Adding the text view first puts the text before the video inside the LinearLayout. The
        // returned list keeps the same order: text, then video.
        linearLayout.addView(richTextItemHolder.itemView);
        linearLayout.addView(videoItemHolder.itemView);
        itemHolderList.add(richTextItemHolder);
        itemHolderList.add(videoItemHolder);
        return itemHolderList;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final PostViewModel item) {
        // super binds the shared parts first. Only after that is the video part's click handler
        // replaced, so the handler refers to this item.
        super.onBindViewHolder(holder, item);
        final VideoItemHolder videoItemHolder = getVideoItemHolder(holder.itemHolders);
        if (videoItemHolder != null) {
            videoItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Passes the thumbnail view and the bound post to the play screen's companion
                    // starter.
                    VideoListPlayActivity.Companion.actionStart(videoItemHolder.itemView
                            .findViewById(R.id.iv_thumbnail), item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Returns the first VideoItemHolder in the list. It returns null when DataUtils.isEmpty
     * reports the list as empty, or when no video holder is found, so callers must handle null.
     */
    private VideoItemHolder getVideoItemHolder(List<ItemHolder<PostViewModel>> itemHolders) {
        if (DataUtils.isEmpty(itemHolders)) {
            return null;
        }
        for (ItemHolder<PostViewModel> holder : itemHolders) {
            if (holder instanceof VideoItemHolder) {
                return (VideoItemHolder) holder;
            }
        }

        return null;
    }
}
