/*
 * Builds a timeline post body with rich text followed by an image grid. The content layout is
 * inflated from the header stub, and two holders are created in it, stacked and returned in
 * display order.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewholder.ImageFlexLayoutItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.RichTextItemHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageTimelineViewBinder extends BaseTimelineViewBinder {


    @Override
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull
                                          ViewStub headerViewStub, @NonNull
                                          ViewGroup parent) {
        headerViewStub.setLayoutResource(R.layout.layout_timeline_content);
        // The stub is replaced by the inflated layout, and the cast assumes that
        // layout_timeline_content has a LinearLayout root.
        LinearLayout rootView = (LinearLayout) headerViewStub.inflate();
        // Only the text holder receives the inherited timelineClickListener, so the image holder
        // is built without any click listener from this binder.
        RichTextItemHolder richTextItemHolder = new RichTextItemHolder(headerViewStub
                .getLayoutInflater(), rootView)
                .setTimelineClickListener(timelineClickListener);
        ImageFlexLayoutItemHolder imageFlexLayoutItemHolder = new ImageFlexLayoutItemHolder
                (headerViewStub.getLayoutInflater(), rootView);
        rootView.addView(richTextItemHolder.itemView);
        rootView.addView(imageFlexLayoutItemHolder.itemView);
        // The list is sized for exactly the two holders, and its order equals the view order, with
        // text first.
        List<ItemHolder<PostViewModel>> holders = new ArrayList<>(2);
        holders.add(richTextItemHolder);
        holders.add(imageFlexLayoutItemHolder);
        return holders;
    }
}
