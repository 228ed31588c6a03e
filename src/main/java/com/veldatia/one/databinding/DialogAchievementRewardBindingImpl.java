/*
 * Concrete binding for the achievement reward dialog. The static table assigns eight view ids to
 * slots 1 through 8, mapBindings fills a nine-slot array from the root, and the private
 * constructor casts the slots and forwards them to the parent. The layout has no variables or
 * observed fields, so the rebind cycle only sets and clears mDirtyFlags under the object's lock.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;

public class DialogAchievementRewardBindingImpl extends DialogAchievementRewardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Slots follow table order, but the parent constructor takes the views in a different
        // order. For example, slot 2 (iv_badge_url) is passed first and slot 1 (tv_remark) last.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_remark, 1);
        sViewsWithIds.put(R.id.iv_badge_url, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_last_level, 4);
        sViewsWithIds.put(R.id.tv_current_level, 5);
        sViewsWithIds.put(R.id.tv_ok, 6);
        sViewsWithIds.put(R.id.ll_attachment_layout, 7);
        sViewsWithIds.put(R.id.tv_more_info, 8);
    }

    public DialogAchievementRewardBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 9 slots: the root at 0 plus slots 1 to 8.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private DialogAchievementRewardBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 0 is passed as the observed-field count. A cast that does not match the real view class
        // at its slot throws ClassCastException during construction.
        super(dataBindingComponent, view, 0, (ImageView) objArr[2], (LinearLayout) objArr[7], (MontserratSemiBoldTextView) objArr[5], (MontserratSemiBoldTextView) objArr[4], (TextView) objArr[8], (MontserratSemiBoldTextView) objArr[3], (TextView) objArr[6], (TextView) objArr[1]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view; invalidateAll then schedules the first
        // executeBindings pass.
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets the single flag value 1 and asks the base class to schedule a rebind.
     */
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
     * Any id and value are accepted and ignored.
     */
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * Snapshots and resets the flags under the lock; there is nothing to apply to views.
     */
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
