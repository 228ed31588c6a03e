/*
 * Supplies the top and bottom sections for the V2 timeline layout: an image grid above and an
 * attachment list below. Each holder is created against the given root view and attached to it
 * before being returned.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewholder.AttachmentItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.ImageFlexLayoutItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;

public class ImageAndAttachmentV2TimelineViewBinder extends BaseV2TimelineViewBinder {

    @Override
    protected ItemHolder<PostViewModel> createTopHolder(LayoutInflater inflater,
            ViewGroup rootView) {
        ItemHolder<PostViewModel> itemHolder = new ImageFlexLayoutItemHolder(inflater,
                rootView);
        // This call is what places the section in rootView, so the caller gets back a holder whose
        // view is already attached.
        rootView.addView(itemHolder.itemView);
        return itemHolder;
    }

    @Override
    protected ItemHolder<PostViewModel> createBottomHolder(LayoutInflater inflater,
            ViewGroup rootView) {
        ItemHolder<PostViewModel> itemHolder = new AttachmentItemHolder(inflater,
                rootView);
        rootView.addView(itemHolder.itemView);
        return itemHolder;
    }
}
