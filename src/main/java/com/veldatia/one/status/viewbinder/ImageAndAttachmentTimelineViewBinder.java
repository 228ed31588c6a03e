/*
 * Builds a post row's content area from rich text, an image grid and an attachment block. The
 * holders are created in a different order from the views, but views are added as text, images,
 * attachment. The returned list follows that on-screen order.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.veldatia.one.status.viewholder.AttachmentItemHolder;
import com.veldatia.one.status.viewholder.ImageFlexLayoutItemHolder;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.status.viewholder.RichTextItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

import java.util.ArrayList;
import java.util.List;

public class ImageAndAttachmentTimelineViewBinder extends BaseTimelineViewBinder {

    @Override
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull ViewStub viewStub, @NonNull ViewGroup parent) {
        viewStub.setLayoutResource(R.layout.layout_timeline_content);
        LinearLayout layout = (LinearLayout) viewStub.inflate();
        // The image holder is created before the text holder, but its view is added after the
        // text. On screen, addView order decides the position.
        ImageFlexLayoutItemHolder flexLayoutItemHolder = new ImageFlexLayoutItemHolder(viewStub.getLayoutInflater(), layout);
        // Only the rich text holder receives the listener inherited from BaseTimelineViewBinder.
        RichTextItemHolder richTextItemHolder = new RichTextItemHolder(viewStub.getLayoutInflater(), layout).setTimelineClickListener(timelineClickListener);
        AttachmentItemHolder attachmentItemHolder = new AttachmentItemHolder(viewStub.getLayoutInflater(), layout);
        layout.addView(richTextItemHolder.itemView);
        layout.addView(flexLayoutItemHolder.itemView);
        layout.addView(attachmentItemHolder.itemView);
        // The list order matches the addView order, not the construction order.
        List<ItemHolder<PostViewModel>> itemHolders = new ArrayList<>(3);
        itemHolders.add(richTextItemHolder);
        itemHolders.add(flexLayoutItemHolder);
        itemHolders.add(attachmentItemHolder);
        return itemHolders;
    }
}
