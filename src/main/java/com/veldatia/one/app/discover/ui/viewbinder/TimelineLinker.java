/*
 * Chooses which of five timeline post layouts draws each PostViewModel in a MultiType list, and
 * holds one instance of each of those binders. Every constructor fills itemViewBinders with the
 * same five binder types in the same order. They differ only in which options are pushed into all
 * five binders: a click listener, a featured-account menu listener with a page origin, an
 * attention-button flag with a page origin, or a topic flag. Only the video binder receives the
 * ListPlayHelper. When an item is bound, index() checks which media the item carries and returns
 * the class of the binder that should draw it.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.helper.callback.TimelineClickListener;
import com.veldatia.one.player.ListPlayHelper;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

public class TimelineLinker implements ClassLinker<PostViewModel> {
    /**
     * Public page-origin codes. The pageFrom constructors accept any int and pass it unchanged to
     * every binder.
     */
    public static final int FEATURED_LIST_PAGE = 2;

    public static final int FRIENDS_CICLE_LIST_PAGE = 3;

    /**
     * Holds exactly one binder for each class that index() can return, in the fixed order base,
     * image, attachment, video, image-plus-attachment. The array is created raw and filled by
     * whichever constructor runs.
     */
    public final ItemViewBinder<PostViewModel, ?>[] itemViewBinders;

    /**
     * Binders get no options beyond the ListPlayHelper handed to the video binder.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder(),
                new ImageTimelineViewBinder(),
                new AttachmentTimelineViewBinder(),
                new VideoTimelineViewBinder(listPlayHelper),
                new ImageAndAttachmentTimelineViewBinder()
        };
    }

    /**
     * The value each setter returns is what ends up in the array, so the chained calls must return
     * the binder. One listener instance is shared by all five binders.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper, TimelineClickListener
            timelineClickListener) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder().setTimelineClickListener(timelineClickListener),
                new ImageTimelineViewBinder().setTimelineClickListener(timelineClickListener),
                new AttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener),
                new VideoTimelineViewBinder(listPlayHelper).setTimelineClickListener
                        (timelineClickListener),
                new ImageAndAttachmentTimelineViewBinder().setTimelineClickListener
                        (timelineClickListener)
        };
    }

    /**
     * Gives every binder the same click listener, featured-account menu listener and page origin.
     * The setters are applied in the same order on each binder.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper, TimelineClickListener
            timelineClickListener, BaseTimelineViewBinder.FeaturedAccountMenuListener
                                  featuredAccountMenuListener, int pageFrom) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener).setPageFrom
                                (pageFrom),
                new ImageTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener)
                        .setPageFrom(pageFrom),
                new AttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener)
                        .setPageFrom(pageFrom),
                new VideoTimelineViewBinder(listPlayHelper).setTimelineClickListener
                        (timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener)
                        .setPageFrom(pageFrom),
                new ImageAndAttachmentTimelineViewBinder().setTimelineClickListener
                        (timelineClickListener)
                        .setFeaturedAccountMenuListener(featuredAccountMenuListener)
                        .setPageFrom(pageFrom)
        };
    }

    /**
     * Same shape as the featured constructor, except that a boolean attention-button flag replaces
     * the menu listener. The flag and the page origin are copied into all five binders.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper, TimelineClickListener
            timelineClickListener, boolean attentionButton, int pageFrom) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setAttentionButton(attentionButton).setPageFrom(pageFrom),
                new ImageTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setAttentionButton(attentionButton).setPageFrom(pageFrom),
                new AttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setAttentionButton(attentionButton).setPageFrom(pageFrom),
                new VideoTimelineViewBinder(listPlayHelper).setTimelineClickListener
                        (timelineClickListener)
                        .setAttentionButton(attentionButton).setPageFrom(pageFrom),
                new ImageAndAttachmentTimelineViewBinder().setTimelineClickListener
                        (timelineClickListener)
                        .setAttentionButton(attentionButton).setPageFrom(pageFrom)
        };
    }

    /**
     * Sets the click listener and the topic flag on every binder. Here the boolean comes before
     * the listener, which is what tells this overload apart from the (helper, listener) one.
     */
    public TimelineLinker(ListPlayHelper listPlayHelper, boolean showTopic,
                          TimelineClickListener timelineClickListener) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setShowTopic(showTopic),
                new ImageTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setShowTopic(showTopic),
                new AttachmentTimelineViewBinder().setTimelineClickListener(timelineClickListener)
                        .setShowTopic(showTopic),
                new VideoTimelineViewBinder(listPlayHelper).setTimelineClickListener
                        (timelineClickListener).setShowTopic(showTopic),
                new ImageAndAttachmentTimelineViewBinder().setTimelineClickListener
                        (timelineClickListener).setShowTopic(showTopic)
        };
    }

    public TimelineLinker(ListPlayHelper listPlayHelper, boolean showTopic) {
        itemViewBinders = new ItemViewBinder[]{
                new BaseTimelineViewBinder().setShowTopic(showTopic),
                new ImageTimelineViewBinder().setShowTopic(showTopic),
                new AttachmentTimelineViewBinder().setShowTopic(showTopic),
                new VideoTimelineViewBinder(listPlayHelper).setShowTopic(showTopic),
                new ImageAndAttachmentTimelineViewBinder().setShowTopic(showTopic)
        };
    }

    /**
     * Decides by three tests: nineImgUrls is non-empty, attachmentVM is non-null, videoVM is
     * non-null. Five of the eight combinations map to a dedicated binder. The other three, where a
     * video comes with images, an attachment or both, match no branch and fall through to the base
     * binder. Each branch spells out all three conditions, so the order of the checks does not
     * change the result.
     */
    @NonNull
    @Override
    public Class<? extends ItemViewBinder<PostViewModel, ?>> index(int position, @NonNull
            PostViewModel item) {
        // Example: no image URLs, a null attachment and a null video make a text-only post, drawn
        // by the base binder.
        if (DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM == null && item.videoVM ==
                null) {
            return BaseTimelineViewBinder.class;
        }
        // Example: three image URLs with no attachment and no video select the image binder.
        if (!DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM == null && item.videoVM ==
                null) {
            return ImageTimelineViewBinder.class;
        }
        if (DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM != null && item.videoVM ==
                null) {
            return AttachmentTimelineViewBinder.class;
        }
        if (DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM == null && item.videoVM !=
                null) {
            return VideoTimelineViewBinder.class;
        }
        // Images plus an attachment, with no video, is the only mixed case that has its own
        // binder.
        if (!DataUtils.isEmpty(item.nineImgUrls) && item.attachmentVM != null && item.videoVM ==
                null) {
            return ImageAndAttachmentTimelineViewBinder.class;
        }
        // Reached only when a video comes with images or an attachment. For example, two image
        // URLs plus a videoVM end up here.
        return BaseTimelineViewBinder.class;
    }
}
