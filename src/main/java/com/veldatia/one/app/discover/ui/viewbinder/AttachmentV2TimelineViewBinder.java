/*
 * Adds an attachment part as the last slot of a BaseV2TimelineViewBinder row.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewholder.AttachmentItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;

public class AttachmentV2TimelineViewBinder extends BaseV2TimelineViewBinder {

    @Override
    protected ItemHolder<PostViewModel> createBottomHolder(LayoutInflater inflater, ViewGroup container) {
        // The base class adds no view for this hook, so the holder has to add its own view to the
        // container.
        ItemHolder holder = new AttachmentItemHolder(inflater, container);
        container.addView(holder.itemView);
        return holder;
    }
}
