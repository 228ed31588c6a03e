/*
 * Timeline binder for video posts that builds on BaseTimelineViewBinder by supplying the content
 * part of the row. Creation inflates the stub into a LinearLayout, stacks a rich text holder above
 * a video holder, and returns them in that same order. Binding runs the base class binding first,
 * then makes the video area open the list player screen for the post. The ListPlayHelper passed to
 * the constructor is kept in a field.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.player.VideoListPlayActivity;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.status.viewholder.RichTextItemHolder;
import com.veldatia.one.status.viewholder.VideoItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

import java.util.ArrayList;
import java.util.List;

public class VideoTimelineViewBinder extends BaseTimelineViewBinder {
    private ListPlayHelper listPlayHelper;

    public VideoTimelineViewBinder(ListPlayHelper listPlayHelper) {
        this.listPlayHelper = listPlayHelper;
    }

    @Override
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull ViewStub stub, @NonNull ViewGroup parent) {
        stub.setLayoutResource(R.layout.layout_timeline_content);
        LinearLayout layoutContent = (LinearLayout) stub.inflate();
        // Text taps are routed to the inherited timelineClickListener.
        RichTextItemHolder richTextItemHolder = new RichTextItemHolder(stub.getLayoutInflater(), layoutContent).setTimelineClickListener(timelineClickListener);
        VideoItemHolder videoItemHolder = new VideoItemHolder(stub.getLayoutInflater(), layoutContent);

        // List order matches the order the views were added: text first, then video.
        List<ItemHolder<PostViewModel>> holders = new ArrayList<>(2);
        layoutContent.addView(richTextItemHolder.itemView);
        layoutContent.addView(videoItemHolder.itemView);
        holders.add(richTextItemHolder);
        holders.add(videoItemHolder);

        return holders;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostViewModel item) {
        super.onBindViewHolder(holder, item);
        // Found by type instead of by index, so this keeps working if the holder order changes;
        // null when there is none.
        VideoItemHolder videoItemHolder = getVideoItemHolder(holder.itemHolders);
        if (videoItemHolder != null) {
            // Passes the player_view inside the video holder, together with the post, to the
            // player screen.
            videoItemHolder.itemView.setOnClickListener(view -> VideoListPlayActivity.Companion.actionStart(videoItemHolder.itemView.findViewById(R.id.player_view), item));
        }
    }

    /**
     * Returns the first VideoItemHolder in the list, or null for a null or empty list.
     */
    private VideoItemHolder getVideoItemHolder(List<ItemHolder<PostViewModel>> holders) {
        if (DataUtils.isEmpty(holders)) {
            return null;
        }
        for (ItemHolder<PostViewModel> holder : holders) {
            if (holder instanceof VideoItemHolder) {
                return (VideoItemHolder) holder;
            }
        }
        return null;
    }

}
