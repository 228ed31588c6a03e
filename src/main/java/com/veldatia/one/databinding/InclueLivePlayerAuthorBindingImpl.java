/*
 * Applies the click listener to the follow button using dirty bits. setClick stores the listener,
 * sets 0x1 and requests a rebind, and invalidateAll sets 0x2. executeBindings takes and clears the
 * flags under the lock and reassigns the listener when either bit is present. The constructor
 * locates the views, clears lookup tags on those found by tag and forces one full bind, so the
 * button starts with mClick even if it is null.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

/**
 * Binds the anchor bar: the click listener on the follow button.
 */
public class InclueLivePlayerAuthorBindingImpl extends InclueLivePlayerAuthorBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Avatar, name and count views are found by id in slots 2 to 4, while the root (0) and the
        // follow button (1) are found by tag.
        sViewsWithIds.put(R.id.ivAnchor, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.tvNumber, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Dirty bits: one per variable, in the order click, then 0x2L for a full rebind.
     */
    private long mDirtyFlags = -1;

    public InclueLivePlayerAuthorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root, follow button, avatar, name and count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private InclueLivePlayerAuthorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.allen.library.SuperButton) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        // The follow button and root lose the tags used to locate them, and the views found by id
        // keep theirs.
        this.btnFollow.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field starts at -1 with every bit set, and this narrows it to the full-rebind bit
        // before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // 10 is the id setClick passes to notifyPropertyChanged, and other ids return false
        // because this binding has no such variable.
        if (10 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            // Setting the bit under the lock prevents it from being lost if executeBindings is
            // taking the flags at the same time.
            mDirtyFlags |= 0x1L;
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
        android.view.View.OnClickListener click = mClick;
        // 0x3 is the click bit plus the full-rebind bit, so flags of 0x1 after setClick or 0x2
        // after invalidateAll both lead to the listener being set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnFollow.setOnClickListener(click);
        }
    }
}
