/*
 * Supplies the bottom section of a V2 post row as an attachment block. The base binder creates
 * this after the user info, rich text and top parts.
 */
package com.veldatia.one.status.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.status.viewholder.AttachmentItemHolder;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

public class AttachmentV2TimelineViewBinder extends BaseV2TimelineViewBinder {

    @Override
    protected ItemHolder<PostViewModel> createBottomHolder(LayoutInflater inflater, ViewGroup parent) {
        AttachmentItemHolder itemHolder = new AttachmentItemHolder(inflater, parent);
        parent.addView(itemHolder.itemView);
        return itemHolder;
    }
}
