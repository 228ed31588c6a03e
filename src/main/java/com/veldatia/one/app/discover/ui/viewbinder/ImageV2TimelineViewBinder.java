/*
 * Fills only the top slot of the V2 timeline layout, with an image grid, and leaves the bottom
 * slot to the base class.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewholder.ImageFlexLayoutItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;

public class ImageV2TimelineViewBinder extends BaseV2TimelineViewBinder {

    @Override
    protected ItemHolder<PostViewModel> createTopHolder(LayoutInflater inflater,
            ViewGroup rootView) {
        ItemHolder<PostViewModel> itemHolder = new ImageFlexLayoutItemHolder(inflater,
                rootView);
        // The view has to be attached here, because returning the holder alone would not place it
        // in rootView.
        rootView.addView(itemHolder.itemView);
        return itemHolder;
    }
}
