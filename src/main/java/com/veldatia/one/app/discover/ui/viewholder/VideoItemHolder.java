/*
 * Binds a post's video area: it fixes the area's height, loads the cover image, clears the media
 * container and tags it with the video's URL, its post id and the "feed" source.
 */
package com.veldatia.one.app.discover.ui.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.player.VideoData;
import com.belnofen.common_library.utils.ViewUtils;

public class VideoItemHolder extends ItemHolder<PostViewModel> {

    public VideoItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_timeline_exvideoview);
    }

    public VideoItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_timeline_exvideoview);
    }

    @Override
    public void bind(ItemHolder data, PostViewModel item) {
        // 200 dp is converted to pixels for the screen density, so a density of 2.0 gives 400 px.
        // The existing layout params are changed in place.
        itemView.getLayoutParams().height = ViewUtils.dip2px(itemView.getContext(), 200);
        ImageLoaderProxy.load(item.videoVM.coverImgUrl, (ImageView) data.getView(R.id.img_try_cover));
        ((ViewGroup) data.getView(R.id.expandedMediaLayout)).removeAllViews();
        // The player reads its video source from the container's tag
        data.getView(R.id.expandedMediaLayout).setTag(new VideoData(item.videoVM.url, item.videoVM.postID, "feed"));
    }
}
