/*
 * Places an image grid in the top slot of a V2 post row, after the user info and rich text, and
 * leaves the bottom slot empty.
 */
package com.veldatia.one.status.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.status.viewholder.ImageFlexLayoutItemHolder;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

/**
 * 带图片的动态
 *
 */

public class ImageV2TimelineViewBinder extends BaseV2TimelineViewBinder {
    @Override
    protected ItemHolder<PostViewModel> createTopHolder(LayoutInflater inflater, ViewGroup parent) {
        // The view must be added here, because the base class only tracks the returned holder.
        ItemHolder<PostViewModel> postViewModelItemHolder = new ImageFlexLayoutItemHolder(inflater, parent);
        parent.addView(postViewModelItemHolder.itemView);
        return postViewModelItemHolder;
    }
}
