/*
 * Writes two variables, an Integer tag and a click listener, onto the views of a picture cell.
 * Each setter records its own dirty bit, 0x1 for the tag and 0x2 for the click listener, and
 * requests a rebind, while invalidateAll records 0x4. executeBindings takes and clears the flags,
 * then applies only the groups whose own bit or the full-rebind bit is set, so changing just the
 * tag leaves the listeners alone. The Integer goes into each view with setTag, so a listener can
 * read it back from the clicked view with getTag.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

/**
 * Binds one picture cell: the position (tag) goes on the add, delete and picture views, and the
 * click listener on the add button and the picture.
 */
public class ItemDineDiaryEatDatePictureBindingImpl extends ItemDineDiaryEatDatePictureBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only iv_picture is located by id, in slot 3, while slots 1 and 2 and the root at slot 0
        // are found by tag.
        sViewsWithIds.put(R.id.iv_picture, 3);
    }

    /**
     * Dirty bits: one per variable, in the order tag, click, then 0x4L for a full rebind.
     */
    private long mDirtyFlags = -1;

    public ItemDineDiaryEatDatePictureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three image views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemDineDiaryEatDatePictureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the ConstraintLayout root, is passed last, and all four slots become fields of
        // the base class.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.support.constraint.ConstraintLayout) bindings[0]
        );
        // These calls remove the lookup tags, and the Integer later written by executeBindings
        // takes their place.
        this.ivAdd.setTag(null);
        this.ivDelete.setTag(null);
        this.pictureLayout.setTag(null);
        setRootTag(root);
        // The field starts at -1 with every bit set, and this call narrows it to the full-rebind
        // bit so the first pass applies both variables.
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
        // 8 and 10 are the ids that setTag and setClick pass to notifyPropertyChanged, and any
        // other id returns false.
        if (8 == variableId) {
            setTag((java.lang.Integer) variable);
        } else if (10 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTag(@Nullable java.lang.Integer Tag) {
        this.mTag = Tag;
        synchronized (this) {
            // The bit is set under the lock so that a concurrent executeBindings, which clears the
            // flags, cannot drop it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer tag = mTag;
        android.view.View.OnClickListener click = mClick;
        // 0x5 is the tag bit plus the full-rebind bit: after setTag(3) the flags are 0x1, 0x1 &
        // 0x5 is 0x1, and all three views get tag 3, whereas flags of 0x2 from setClick alone give
        // 0 and leave the tags as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivAdd.setTag(tag);
            this.ivDelete.setTag(tag);
            this.pictureLayout.setTag(tag);
        }
        // 0x6 is the click bit plus the full-rebind bit, and only two of the three tagged views
        // receive the listener here.
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivAdd.setOnClickListener(click);
            this.pictureLayout.setOnClickListener(click);
        }
    }
}
