/*
 * Chooses which of five detail-style binders renders a PostViewModel, based on which of three
 * media parts the post carries: nine-grid image URLs, an attachment or a video. The constructor
 * builds one instance of each binder in itemViewBinders, for registration with a MultiType
 * adapter. index returns a binder class, which the adapter matches against that array.
 */
package com.veldatia.one.status;

import android.support.annotation.NonNull;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.status.viewbinder.AttachmentV2TimelineViewBinder;
import com.veldatia.one.status.viewbinder.BaseV2TimelineViewBinder;
import com.veldatia.one.status.viewbinder.ImageAndAttachmentV2TimelineViewBinder;
import com.veldatia.one.status.viewbinder.ImageV2TimelineViewBinder;
import com.veldatia.one.status.viewbinder.VideoV2TimelineViewBinder;
import com.veldatia.one.app.discover.entity.PostViewModel;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

public class TimelineDetailsLinker implements ClassLinker<PostViewModel> {

    /**
     * Must hold an instance of every class that index can return. Only the video binder receives
     * the shared ListPlayHelper.
     */
    public final ItemViewBinder<PostViewModel, ?>[] itemViewBinders;

    public TimelineDetailsLinker(ListPlayHelper listPlayHelper) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseV2TimelineViewBinder(),
                new ImageV2TimelineViewBinder(),
                new AttachmentV2TimelineViewBinder(),
                new VideoV2TimelineViewBinder(listPlayHelper),
                new ImageAndAttachmentV2TimelineViewBinder(),
        };
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Class<? extends ItemViewBinder<PostViewModel, ?>> index(int position, @NonNull PostViewModel viewModel) {
        // Each branch tests all three parts, so at most one branch matches any given mix, and
        // branch order does not change the result.
        if (DataUtils.isEmpty(viewModel.nineImgUrls) && viewModel.attachmentVM == null && viewModel.videoVM == null) {
            //仅基础信息
            return BaseV2TimelineViewBinder.class;
        } else if (!DataUtils.isEmpty(viewModel.nineImgUrls) && viewModel.attachmentVM == null && viewModel.videoVM == null) {
            //图片
            return ImageV2TimelineViewBinder.class;
        } else if (DataUtils.isEmpty(viewModel.nineImgUrls) && viewModel.attachmentVM != null && viewModel.videoVM == null) {
            //附件
            return AttachmentV2TimelineViewBinder.class;
        } else if (DataUtils.isEmpty(viewModel.nineImgUrls) && viewModel.attachmentVM == null && viewModel.videoVM != null) {
            //视频
            return VideoV2TimelineViewBinder.class;
        } else if (!DataUtils.isEmpty(viewModel.nineImgUrls) && viewModel.attachmentVM != null && viewModel.videoVM == null) {
            //图片 + 附件
            return ImageAndAttachmentV2TimelineViewBinder.class;
        } else {
            // Reached when a video comes with images or an attachment, or all three are present.
            // These posts render with the base binder, the same as a post with no media.
            return BaseV2TimelineViewBinder.class;
        }
    }
}
