/*
 * Implements the chat-line binding. Each of the two setters records its value, sets its own dirty
 * bit, reports the change and requests a rebind. executeBindings then takes and clears all bits
 * under the object lock and applies only the changed values: the listener as the container's
 * long-click handler and the entity as the container's view tag. The entity can therefore be read
 * back from the container with View.getTag.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

/**
 * Binds a chat line: the long-press listener and the message entity (as the view tag) on the container.
 */
public class ItemLiveRoomMsgBindingImpl extends ItemLiveRoomMsgBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the message text view is resolved by id. Slot 0, the container, is found by its
        // binding tag.
        sViewsWithIds.put(R.id.tv_msg, 1);
    }

    /**
     * Dirty bits: one per variable, in the order click, tag, then 0x4L for a full rebind.
     */
    private long mDirtyFlags = -1;

    public ItemLiveRoomMsgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemLiveRoomMsgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the binding tag left by the layout; the entity set later replaces this null.
        this.layoutContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The matching setters pass these same ids to notifyPropertyChanged. Any other id leaves
        // the binding unchanged and returns false.
        if (10 == variableId) {
            setClick((android.view.View.OnLongClickListener) variable);
        } else if (8 == variableId) {
            setTag((com.veldatia.one.app.live.entity.LiveRoomMsgEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable android.view.View.OnLongClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setTag(@Nullable com.veldatia.one.app.live.entity.LiveRoomMsgEntity Tag) {
        this.mTag = Tag;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnLongClickListener click = mClick;
        com.veldatia.one.app.live.entity.LiveRoomMsgEntity tag = mTag;
        // 0x5 covers the click bit and the full-rebind bit, and 0x6 covers the tag bit and the
        // full-rebind bit. For example, flags of 0x2 from a lone setTag skip this listener step
        // and run only the tag step.
        if ((dirtyFlags & 0x5L) != 0) {
            this.layoutContainer.setOnLongClickListener(click);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.layoutContainer.setTag(tag);
        }
    }
}
