/*
 * Fills the stub provided by BaseTimelineViewBinder with a timeline content layout that stacks a
 * rich-text part above an attachment part. It returns both holders in the same order as their
 * views.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewholder.AttachmentItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.RichTextItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有附件的动态
 */
public class AttachmentTimelineViewBinder extends BaseTimelineViewBinder {

    @Override
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull ViewStub stub, @NonNull ViewGroup parent) {
        stub.setLayoutResource(R.layout.layout_timeline_content);
        LinearLayout linearLayout = (LinearLayout) stub.inflate();
        // Only the rich-text part gets the timelineClickListener inherited from the base binder;
        // the attachment part gets none.
        ItemHolder<PostViewModel> richTextItemHolder = new RichTextItemHolder(stub.getLayoutInflater(), linearLayout).setTimelineClickListener(timelineClickListener);
        ItemHolder<PostViewModel> attachmentItemHolder = new AttachmentItemHolder(stub.getLayoutInflater(), linearLayout);
        // Each holder's view is added by hand, so the order of these calls sets the order on
        // screen.
        linearLayout.addView(richTextItemHolder.itemView);
        linearLayout.addView(attachmentItemHolder.itemView);
        List<ItemHolder<PostViewModel>> itemHolders = new ArrayList<>(2);
        itemHolders.add(richTextItemHolder);
        itemHolders.add(attachmentItemHolder);
        return itemHolders;
    }
}
