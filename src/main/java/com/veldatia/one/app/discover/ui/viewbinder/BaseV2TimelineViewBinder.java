/*
 * Builds each row as one container filled with up to four parts in a fixed order: user info, rich
 * text, an optional top part and an optional bottom part. Subclasses fill the top and bottom slots
 * through two hooks. The parts of each row are kept in a map keyed by view holder, so that binding
 * can find them and pass the post to each one.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.RichTextItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.UserInfoItemHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.drakeet.multitype.ItemViewBinder;

public class BaseV2TimelineViewBinder extends ItemViewBinder<PostViewModel, SimpleRcvViewHolder> {

    List<ItemHolder<PostViewModel>> itemHolders = new ArrayList<>();

    /**
     * Weak keys let an entry go away once its view holder is collected, with no explicit cleanup.
     */
    private final Map<SimpleRcvViewHolder, List<ItemHolder<PostViewModel>>> rowParts = new WeakHashMap<>();

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.layout_linearlayout, parent, false);
        List<ItemHolder<PostViewModel>> parts = new ArrayList<>();
        // Each create call adds its view as it runs, so this call order is the order of the parts
        // on screen.
        parts.add(createUserInfoHolder(inflater, container));
        parts.add(createRichTextHolder(inflater, container));
        parts.add(createTopHolder(inflater, container));
        parts.add(createBottomHolder(inflater, container));
        SimpleRcvViewHolder viewHolder = new SimpleRcvViewHolder(container);
        rowParts.put(viewHolder, parts);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull PostViewModel item) {
        // A holder not created by this binder has no entry, and nothing is bound.
        List<ItemHolder<PostViewModel>> parts = rowParts.get(holder);
        if (parts == null) {
            return;
        }
        for (ItemHolder<PostViewModel> itemHolder : parts) {
            // The default hooks return null, and those empty slots are skipped here.
            if (itemHolder != null) {
                itemHolder.bind(itemHolder, item);
            }
        }
    }

    private ItemHolder<PostViewModel> createUserInfoHolder(LayoutInflater inflater, ViewGroup container) {
        ItemHolder<PostViewModel> userInfoItemHolder = new UserInfoItemHolder(inflater, container);
        container.addView(userInfoItemHolder.itemView);
        return userInfoItemHolder;
    }

    private ItemHolder<PostViewModel> createRichTextHolder(LayoutInflater inflater, ViewGroup container) {
        ItemHolder<PostViewModel> richTextItemHolder = new RichTextItemHolder(inflater, container);
        container.addView(richTextItemHolder.itemView);
        return richTextItemHolder;
    }

    /**
     * Returns null by default, which leaves the slot empty. An override must add its view to the
     * container itself, as the built-in parts do.
     */
    protected ItemHolder<PostViewModel> createTopHolder(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected ItemHolder<PostViewModel> createBottomHolder(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
