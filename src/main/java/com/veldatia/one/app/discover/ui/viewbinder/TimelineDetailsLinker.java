/*
 * Picks one of five timeline binders for a PostViewModel from which media it holds: images in
 * nineImgUrls, an attachment and a video. The array holds one instance of each binder class that
 * index returns, and only the video binder receives the ListPlayHelper. Each branch checks all
 * three fields, so every combination matches at most one branch. Cases with no branch, such as
 * video together with images or an attachment, fall back to the text-only binder.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.player.ListPlayHelper;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

public class TimelineDetailsLinker implements ClassLinker<PostViewModel> {

    /**
     * Must hold an instance of every class that index can return.
     */
    public final ItemViewBinder<PostViewModel, ?>[] itemViewBinders;

    public TimelineDetailsLinker(ListPlayHelper listPlayHelper) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseV2TimelineViewBinder(),
                new ImageV2TimelineViewBinder(),
                new AttachmentV2TimelineViewBinder(),
                new VideoV2TimelineViewBinder(listPlayHelper),
                new ImageAndAttachmentV2TimelineViewBinder()
        };
    }

    @NonNull
    @Override
    public Class<? extends ItemViewBinder<PostViewModel, ?>> index(int position,
                                                                   @NonNull PostViewModel item) {
        // Branches go text only, images, attachment, video, then images with attachment.
        if (DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM == null && item.videoVM == null) {
            //纯文本
            return BaseV2TimelineViewBinder.class;
        } else if (!DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM == null && item.videoVM == null) {
            //图片  + 纯文本
            return ImageV2TimelineViewBinder.class;
        } else if (DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM != null && item.videoVM == null) {
            //附件  + 纯文本
            return AttachmentV2TimelineViewBinder.class;
        } else if (DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM == null && item.videoVM != null) {
            //视频  + 纯文本
            return VideoV2TimelineViewBinder.class;
        } else if (!DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM != null && item.videoVM == null) {
            //图片 + 附件 + 纯文本
            return ImageAndAttachmentV2TimelineViewBinder.class;
        }
        // For example, a post with both images and a video reaches this line and is shown as text
        // only.
        return BaseV2TimelineViewBinder.class;

    }

}
