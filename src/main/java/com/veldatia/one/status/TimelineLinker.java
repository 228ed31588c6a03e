/*
 * Maps each PostViewModel in a timeline list to one of five binders, chosen by whether the post
 * has nine-grid images, an attachment or a video. Every constructor builds the same five binders
 * in the same order. They differ only in which options are applied to all five alike: click
 * listener, topic display, featured-account menu listener, attention button and page source. A
 * MultiType adapter registers itemViewBinders as one-to-many binders for PostViewModel and calls
 * index for each item, then matches the returned class against that array.
 */
package com.veldatia.one.status;

import android.support.annotation.NonNull;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.app.discover.helper.callback.TimelineClickListener;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.status.viewbinder.AttachmentTimelineViewBinder;
import com.veldatia.one.status.viewbinder.BaseTimelineViewBinder;
import com.veldatia.one.status.viewbinder.ImageAndAttachmentTimelineViewBinder;
import com.veldatia.one.status.viewbinder.ImageTimelineViewBinder;
import com.veldatia.one.status.viewbinder.VideoTimelineViewBinder;
import com.veldatia.one.app.discover.entity.PostViewModel;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

public class TimelineLinker implements ClassLinker<PostViewModel> {

    /**
     * Order is base, image, attachment, video, then image plus attachment. index returns classes
     * rather than positions in this array, and only the video binder takes the ListPlayHelper.
     */
    public final ItemViewBinder<PostViewModel, ?>[] itemViewBinders;
    /**
     * Page-source codes of the same int kind as the pageFrom argument. This class only passes
     * pageFrom through and never compares it with them.
     */
    public static final int FEATURED_LIST_PAGE = 2;
    public final static int FRIENDS_CICLE_LIST_PAGE = 3; //好友圈列表

    /**
     * Plain binders with no listener or flags set. This is the form the search fragment uses.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder(),
                new ImageTimelineViewBinder(),
                new AttachmentTimelineViewBinder(),
                new VideoTimelineViewBinder(listPlayHelper),
                new ImageAndAttachmentTimelineViewBinder(),
        };
    }

    /**
     * Applies the same click listener and topic flag to all five binders. Each setter is chained
     * straight after construction, so the array stores the configured binders.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper, boolean isShowTopic, TimelineClickListener timelineClickListener) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder()
                        .setTimelineClickListener(timelineClickListener).setShowTopic(isShowTopic),
                new ImageTimelineViewBinder()
                        .setTimelineClickListener(timelineClickListener).setShowTopic(isShowTopic),
                new AttachmentTimelineViewBinder()
                        .setTimelineClickListener(timelineClickListener).setShowTopic(isShowTopic),
                new VideoTimelineViewBinder(listPlayHelper)
                        .setTimelineClickListener(timelineClickListener).setShowTopic(isShowTopic),
                new ImageAndAttachmentTimelineViewBinder()
                        .setTimelineClickListener(timelineClickListener).setShowTopic(isShowTopic),
        };
    }

    /**
     * Topic flag only. No click listener is set.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper, boolean isShowTopic) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder().setShowTopic(isShowTopic),
                new ImageTimelineViewBinder().setShowTopic(isShowTopic),
                new AttachmentTimelineViewBinder().setShowTopic(isShowTopic),
                new VideoTimelineViewBinder(listPlayHelper).setShowTopic(isShowTopic),
                new ImageAndAttachmentTimelineViewBinder().setShowTopic(isShowTopic),
        };
    }

    /**
     * Click listener only. Topic display keeps whatever default the binders start with.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper, TimelineClickListener timelineClickListener) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder().setTimelineClickListener(timelineClickListener),
                new ImageTimelineViewBinder().setTimelineClickListener(timelineClickListener),
                new AttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener),
                new VideoTimelineViewBinder(listPlayHelper).setTimelineClickListener(timelineClickListener),
                new ImageAndAttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener),
        };
    }

    /**
     * For lists with a featured-account menu. Adds the menu listener and the page source alongside
     * the click listener, again on every binder.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper, TimelineClickListener timelineClickListener,
                          BaseTimelineViewBinder.FeaturedAccountMenuListener featuredAccountMenuListener,
                          int pageFrom) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener)
                        .setPageFrom(pageFrom),
                new ImageTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener)
                        .setPageFrom(pageFrom),
                new AttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener)
                        .setPageFrom(pageFrom),
                new VideoTimelineViewBinder(listPlayHelper).setTimelineClickListener(timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener)
                        .setPageFrom(pageFrom),
                new ImageAndAttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener)
                        .setPageFrom(pageFrom),
        };
    }

    /**
     * Takes the attention-button flag and the page source in place of the menu listener. The topic
     * flag stays at its default.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper, TimelineClickListener timelineClickListener,
                          boolean isShowAttentionButton, int pageFrom) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setAttentionButton(isShowAttentionButton)
                        .setPageFrom(pageFrom),
                new ImageTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setAttentionButton(isShowAttentionButton)
                        .setPageFrom(pageFrom),
                new AttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setAttentionButton(isShowAttentionButton)
                        .setPageFrom(pageFrom),
                new VideoTimelineViewBinder(listPlayHelper).setTimelineClickListener(timelineClickListener)
                        .setAttentionButton(isShowAttentionButton)
                        .setPageFrom(pageFrom),
                new ImageAndAttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setAttentionButton(isShowAttentionButton)
                        .setPageFrom(pageFrom),
        };
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Class<? extends ItemViewBinder<PostViewModel, ?>> index(int position, @NonNull PostViewModel viewModel) {
        // The decision rests on three facts: images present (as judged by DataUtils.isEmpty on
        // nineImgUrls), attachment non-null and video non-null. Each branch spells out all three.
        // Example: a post with images and an attachment but no video fails the first four tests
        // and gets the image-plus-attachment binder.
        if (DataUtils.isEmpty(viewModel.nineImgUrls) &&
                viewModel.attachmentVM == null && viewModel.videoVM == null) {
            //仅基础信息
            return BaseTimelineViewBinder.class;
        } else if (!DataUtils.isEmpty(viewModel.nineImgUrls)
                && viewModel.attachmentVM == null && viewModel.videoVM == null) {
            //图片
            return ImageTimelineViewBinder.class;
        } else if (DataUtils.isEmpty(viewModel.nineImgUrls)
                && viewModel.attachmentVM != null && viewModel.videoVM == null) {
            //附件
            return AttachmentTimelineViewBinder.class;
        } else if (DataUtils.isEmpty(viewModel.nineImgUrls)
                && viewModel.attachmentVM == null && viewModel.videoVM != null) {
            //视频
            return VideoTimelineViewBinder.class;
        } else if (!DataUtils.isEmpty(viewModel.nineImgUrls)
                && viewModel.attachmentVM != null && viewModel.videoVM == null) {
            //图片 + 附件
            return ImageAndAttachmentTimelineViewBinder.class;
        } else {
            // Covers the mixes that include a video along with images or an attachment. They fall
            // back to the base binder class.
            return BaseTimelineViewBinder.class;
        }
    }

}
