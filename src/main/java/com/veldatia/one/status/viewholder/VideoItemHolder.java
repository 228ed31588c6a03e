/*
 * Sets up a timeline video slot. It gives the slot a fixed 200dp height, loads the cover image,
 * and tags the player container with a VideoData that holds the video URL, the post id and the
 * "feed" source.
 */
package com.veldatia.one.status.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.player.VideoData;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.belnofen.common_library.utils.ViewUtils;

public class VideoItemHolder extends ItemHolder<PostViewModel> {

    public VideoItemHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup, R.layout.layout_timeline_exvideoview);
    }

    public VideoItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_timeline_exvideoview);
    }

    @Override
    public void bind(ItemHolder holder, PostViewModel model) {
        // 网络视频
        itemView.getLayoutParams().height = ViewUtils.dip2px(itemView.getContext(), 200f);
        // The height has just been fixed to 200dp converted to pixels. Lookups here go through the
        // holder passed in rather than this one.
        ImageLoaderProxy.load(model.videoVM.coverImgUrl, (ImageView) holder.getView(R.id.video_player_item_img));
        ((ViewGroup) holder.getView(R.id.video_player_item_1)).removeAllViews();
        // The container is emptied first, so a recycled row drops any player view left from its
        // previous post before the new VideoData tag is set.
        holder.getView(R.id.video_player_item_1).setTag(new VideoData(model.videoVM.url, model.videoVM.postID, "feed"));
    }
}
