/*
 * Fills both optional sections of a V2 post row. The image grid goes in the top slot, right after
 * the rich text, and the attachment block goes in the bottom slot. The base class's creation order
 * places both.
 */
package com.veldatia.one.status.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.status.viewholder.AttachmentItemHolder;
import com.veldatia.one.status.viewholder.ImageFlexLayoutItemHolder;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

/**
 * 图片和附件的动态
 *
 */
public class ImageAndAttachmentV2TimelineViewBinder extends BaseV2TimelineViewBinder {

    /**
     * Each view must be added to parent here, because the base class only keeps the returned
     * holder.
     */
    @Override
    protected ItemHolder<PostViewModel> createTopHolder(LayoutInflater inflater, ViewGroup parent) {
        ItemHolder<PostViewModel> postViewModelItemHolder = new ImageFlexLayoutItemHolder(inflater, parent);
        parent.addView(postViewModelItemHolder.itemView);
        return postViewModelItemHolder;
    }

    /**
     * This runs after createTopHolder, so the attachment appears below the images.
     */
    @Override
    protected ItemHolder<PostViewModel> createBottomHolder(LayoutInflater inflater, ViewGroup parent) {
        ItemHolder<PostViewModel> postViewModelItemHolder = new AttachmentItemHolder(inflater, parent);
        parent.addView(postViewModelItemHolder.itemView);
        return postViewModelItemHolder;
    }
}
