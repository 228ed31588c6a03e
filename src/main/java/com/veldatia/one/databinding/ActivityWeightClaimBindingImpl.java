/*
 * Concrete binding for the weight claim layout. A static table maps seven view ids to slots,
 * mapBindings walks the root view to fill those slots, and the private constructor passes the
 * slotted views to the abstract parent. Pending work is tracked in mDirtyFlags under the object's
 * lock: invalidateAll sets the flag and schedules a rebind, and executeBindings clears it. The
 * layout binds no variables, so a rebind only resets the flag.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.one.R;

public class ActivityWeightClaimBindingImpl extends ActivityWeightClaimBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero means a rebind is pending. Every read and write of this field happens inside
     * synchronized (this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Slot numbers index the array that mapBindings builds. Slot 0 holds the root, so the ids
        // start at 1. Two of the ids come from another package's R class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_date_title, 1);
        sViewsWithIds.put(com.veldatia.boohee_shop.R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(com.veldatia.boohee_shop.R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.ll_bootom_content, 4);
        sViewsWithIds.put(R.id.iv_select_all, 5);
        sViewsWithIds.put(R.id.tv_ignore, 6);
        sViewsWithIds.put(R.id.tv_claim, 7);
    }

    public ActivityWeightClaimBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 8 slots: the root at 0 plus the seven ids from the table.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private ActivityWeightClaimBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 0 is the count of observed fields, which fits onFieldChange returning false. Each cast
        // must match the actual view class at its slot, or construction throws ClassCastException.
        super(dataBindingComponent, view, 0, (ImageView) objArr[5], (LinearLayout) objArr[4], (RecyclerView) objArr[3], (VerticalSwipeRefreshLayout) objArr[2], (SuperButton) objArr[7], (TextView) objArr[1], (SuperButton) objArr[6]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) objArr[0];
        // Clears the root's tag, then setRootTag stores this binding on the view so a later lookup
        // from that view finds it.
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts any id and value and stores neither.
     */
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * Takes and clears the flags under the lock; no view is updated afterwards.
     */
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
