/*
 * Builds a post row's content area from rich text followed by an image grid. The two holders come
 * back in the order their views were added.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.veldatia.one.status.viewholder.ImageFlexLayoutItemHolder;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.status.viewholder.RichTextItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 带图片的动态
 *
 */

public class ImageTimelineViewBinder extends BaseTimelineViewBinder {


    @Override
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull ViewStub viewStub, @NonNull ViewGroup parent) {
        // The layout must be set before inflate(), which replaces the stub and can happen only
        // once.
        viewStub.setLayoutResource(R.layout.layout_timeline_content);
        LinearLayout layout = (LinearLayout) viewStub.inflate();
        // Only the text holder receives the click listener inherited from BaseTimelineViewBinder.
        RichTextItemHolder richTextItemHolder = new RichTextItemHolder(viewStub.getLayoutInflater(), layout).setTimelineClickListener(timelineClickListener);
        ImageFlexLayoutItemHolder flexLayoutItemHolder = new ImageFlexLayoutItemHolder(viewStub.getLayoutInflater(), layout);
        layout.addView(richTextItemHolder.itemView);
        layout.addView(flexLayoutItemHolder.itemView);
        // The list order matches the on-screen order: text first, then images.
        List<ItemHolder<PostViewModel>> itemHolders = new ArrayList<>(2);
        itemHolders.add(richTextItemHolder);
        itemHolders.add(flexLayoutItemHolder);
        return itemHolders;
    }
}
