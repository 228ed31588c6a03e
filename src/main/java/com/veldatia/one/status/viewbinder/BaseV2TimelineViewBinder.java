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
import java.util.Map;
import java.util.WeakHashMap;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Builds each post row as a vertical stack of item holders: user info, rich text, an optional top
 * part and an optional bottom part. Subclasses fill the top and bottom through the two create
 * hooks. The holders for each row are stored in rowParts when the view holder is created.
 * onBindViewHolder looks them up there and passes the post to every non-null part.
 */
public class BaseV2TimelineViewBinder extends ItemViewBinder<PostViewModel, SimpleRcvViewHolder> {

    List<ItemHolder<PostViewModel>> itemHolders = new ArrayList<>();

    /**
     * WeakHashMap keys drop out once a view holder is no longer strongly reachable, so discarded
     * rows do not keep their parts alive.
     */
    private final Map<SimpleRcvViewHolder, List<ItemHolder<PostViewModel>>> rowParts = new WeakHashMap<>();


    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. Each create call
        // then appends to this container.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_linearlayout, parent, false);
        // Creation order is layout order, because each create method appends its view. The result
        // is user info, then text, then top, then bottom.
        ItemHolder<PostViewModel> userInfoHolder = createUserInfoHolder(inflater, viewGroup);
        ItemHolder<PostViewModel> richTextHolder = createRichTextHolder(inflater, viewGroup);
        ItemHolder<PostViewModel> topHolder = createTopHolder(inflater, viewGroup);
        ItemHolder<PostViewModel> bottomHolder = createBottomHolder(inflater, viewGroup);
        // Each row keeps its own holders, so a bind only touches that row.
        List<ItemHolder<PostViewModel>> parts = new ArrayList<>();
        // Null hooks are still added. The bind loop skips null entries rather than relying on the
        // list size.
        parts.add(userInfoHolder);
        parts.add(richTextHolder);
        parts.add(topHolder);
        parts.add(bottomHolder);
        SimpleRcvViewHolder viewHolder = new SimpleRcvViewHolder(viewGroup);
        rowParts.put(viewHolder, parts);
        return viewHolder;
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
        List<ItemHolder<PostViewModel>> parts = rowParts.get(holder);
        // A view holder that this binder instance did not create has no entry, and its bind does
        // nothing.
        if (parts == null) {
            return;
        }
        for (ItemHolder<PostViewModel> itemHolder : parts) {
            if (itemHolder != null) itemHolder.bind(itemHolder, item);
        }
    }
}
