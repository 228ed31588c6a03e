/*
 * Sets the close button's click listener through a dirty-bit scheme. setClick stores the listener,
 * sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2 instead. executeBindings later
 * takes and clears the flags under the lock and applies the listener when either bit is set. The
 * constructor finds the views, clears their lookup tags and forces one full bind, so the button
 * gets mClick, which stays null if setClick is never called.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

/**
 * Binds the replay screen: the click listener on the close button.
 */
public class ActivityLiveReplayBindingImpl extends ActivityLiveReplayBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have ids are placed in these slots of the bindings array, while the root
        // (slot 0) and the close button (slot 1) are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutAnchor, 2);
        sViewsWithIds.put(R.id.superplayerView, 3);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Dirty bits: one per variable, in the order click, then 0x2L for a full rebind.
     */
    private long mDirtyFlags = -1;

    public ActivityLiveReplayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, close button, anchor bar and player.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityLiveReplayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.veldatia.one.app.live.widget.LivePlayerAuthorView) bindings[2]
                , (com.veldatia.live_library.widget.player.SuperPlayerView) bindings[3]
        );
        // Clears the tag the layout used to locate the close button, leaving the view's tag free
        // for other code.
        this.ivClose.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field starts at -1, with every bit set, and this call resets it to just the
        // full-rebind bit before the first pass.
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
        // Id 10 is the id setClick announces, and any other id returns false so the caller learns
        // that the variable does not exist on this binding.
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
            // Setting the bit under the lock keeps it from being lost if executeBindings is taking
            // the flags at the same time.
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
        // 0x3 covers both the click bit and the full-rebind bit: after setClick the flags are 0x1
        // and after invalidateAll they are 0x2, and either gives a nonzero result, so the listener
        // is applied.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivClose.setOnClickListener(click);
        }
    }
}
