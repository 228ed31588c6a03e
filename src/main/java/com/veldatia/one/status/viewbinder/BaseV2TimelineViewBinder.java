package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.status.viewholder.RichTextItemHolder;
import com.veldatia.one.status.viewholder.UserInfoItemHolder;
import com.veldatia.one.app.discover.entity.PostViewModel;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BaseV2TimelineViewBinder extends ItemViewBinder<PostViewModel, SimpleRcvViewHolder> {

    List<ItemHolder<PostViewModel>> itemHolders = new ArrayList<>();


    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with attachToRoot false so the RecyclerView can attach the row itself. The
        // child holders then add their views into this group.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_linearlayout, parent, false);
        // The order of these create calls sets the on-screen order: user info, rich text, top,
        // bottom. The top and bottom slots may be null.
        ItemHolder<PostViewModel> userInfoHolder = createUserInfoHolder(inflater, viewGroup);
        ItemHolder<PostViewModel> richTextHolder = createRichTextHolder(inflater, viewGroup);
        ItemHolder<PostViewModel> topHolder = createTopHolder(inflater, viewGroup);
        ItemHolder<PostViewModel> bottomHolder = createBottomHolder(inflater, viewGroup);
        // Holders are added to a list that belongs to the binder, and every bind walks that whole
        // list.
        itemHolders.add(userInfoHolder);
        itemHolders.add(richTextHolder);
        itemHolders.add(topHolder);
        itemHolders.add(bottomHolder);
        return new SimpleRcvViewHolder(viewGroup);
    }

    /**
     * 创建用户信息
     */
    private ItemHolder<PostViewModel> createUserInfoHolder(LayoutInflater inflater, ViewGroup parent) {
        UserInfoItemHolder itemHolder = new UserInfoItemHolder(inflater, parent);  //创建用户信息holder
        parent.addView(itemHolder.itemView);
        return itemHolder;
    }

    /**
     * 创建富文本
     */
    private ItemHolder<PostViewModel> createRichTextHolder(LayoutInflater inflater, ViewGroup parent) {
        ItemHolder<PostViewModel> richTextItemHolder = new RichTextItemHolder(inflater, parent);
        parent.addView(richTextItemHolder.itemView);
        return richTextItemHolder;
    }

    /**
     * 子类创建
     */
    protected ItemHolder<PostViewModel> createBottomHolder(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    /**
     * 子类创建
     */
    protected ItemHolder<PostViewModel> createTopHolder(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull PostViewModel item) {
        for (ItemHolder<PostViewModel> itemHolder : itemHolders) {
            // Skips the null entries from top or bottom slots that were not overridden.
            if (itemHolder != null) itemHolder.bind(itemHolder, item);
        }
    }
}
