/*
 * Builds the content area of a post row from rich text followed by an attachment block. It
 * inflates a shared content layout into the stub and returns both item holders in the order they
 * appear on screen. BaseTimelineViewBinder supplies the stub and the click listener.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.veldatia.one.status.viewholder.AttachmentItemHolder;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.status.viewholder.RichTextItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

import java.util.ArrayList;
import java.util.List;

public class AttachmentTimelineViewBinder extends BaseTimelineViewBinder {

    @Override
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull ViewStub viewStub, @NonNull ViewGroup parent) {
        // The stub needs its layout resource before inflate(), which replaces the stub in its
        // parent and can run only once.
        viewStub.setLayoutResource(R.layout.layout_timeline_content);
        LinearLayout layout = (LinearLayout) viewStub.inflate();
        RichTextItemHolder richTextItemHolder = new RichTextItemHolder(viewStub.getLayoutInflater(), layout).setTimelineClickListener(timelineClickListener);
        AttachmentItemHolder attachmentItemHolder = new AttachmentItemHolder(viewStub.getLayoutInflater(), layout);
        // The order of addView sets the vertical order, so the text sits above the attachment.
        layout.addView(richTextItemHolder.itemView);
        layout.addView(attachmentItemHolder.itemView);
        // The list order matches the on-screen order of the two holders.
        List<ItemHolder<PostViewModel>> itemHolders = new ArrayList<>(2);
        itemHolders.add(richTextItemHolder);
        itemHolders.add(attachmentItemHolder);
        return itemHolders;
    }
}
