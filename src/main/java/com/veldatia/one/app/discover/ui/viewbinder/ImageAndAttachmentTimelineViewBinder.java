/*
 * Builds the body of a timeline post with rich text, an image grid and attachments. It inflates a
 * content layout from the header stub, creates one item holder per section inside that layout and
 * returns the holders to the caller. The order of the returned list matches the order on screen.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewholder.AttachmentItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.ImageFlexLayoutItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.RichTextItemHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageAndAttachmentTimelineViewBinder extends BaseTimelineViewBinder {

    @Override
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull
                                          ViewStub headerViewStub, @NonNull
                                          ViewGroup parent) {
        headerViewStub.setLayoutResource(R.layout.layout_timeline_content);
        // inflate() replaces the stub with the layout and returns the layout's root. The cast
        // needs that root to be a LinearLayout. A second inflate() on the same stub would fail,
        // because the stub has already left the view hierarchy.
        LinearLayout rootView = (LinearLayout) headerViewStub.inflate();
        ImageFlexLayoutItemHolder imageFlexLayoutItemHolder = new
                ImageFlexLayoutItemHolder(headerViewStub.getLayoutInflater(),
                rootView);
        RichTextItemHolder richTextItemHolder = new RichTextItemHolder(headerViewStub
                .getLayoutInflater(),
                rootView).setTimelineClickListener(timelineClickListener);
        AttachmentItemHolder attachmentItemHolder = new AttachmentItemHolder(headerViewStub
                .getLayoutInflater(),
                rootView);
        // Views stack in the order they are added, not the order they were built, so text sits on
        // top, then images, then attachments, even though the image holder was created first.
        rootView.addView(richTextItemHolder.itemView);
        rootView.addView(imageFlexLayoutItemHolder.itemView);
        rootView.addView(attachmentItemHolder.itemView);
        // The capacity matches the three holders, and the list order mirrors the add order above.
        List<ItemHolder<PostViewModel>> holders = new ArrayList<>(3);
        holders.add(richTextItemHolder);
        holders.add(imageFlexLayoutItemHolder);
        holders.add(attachmentItemHolder);
        return holders;
    }
}
