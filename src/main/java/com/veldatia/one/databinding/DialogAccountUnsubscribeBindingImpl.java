/*
 * Concrete binding for the unsubscribe dialog. mapBindings fills a four-slot array from the root,
 * using the id table for the three child views, and the constructor passes those views to the
 * parent in the order it expects. The layout has no variables, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear mDirtyFlags under the object's
 * lock.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.core.R;

public class DialogAccountUnsubscribeBindingImpl extends DialogAccountUnsubscribeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // The ids come from three different R classes. The slot numbers, not where the ids come
        // from, decide where each view lands in the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 1);
        sViewsWithIds.put(com.belnofen.baby_library.R.id.btn_cancel, 2);
        sViewsWithIds.put(com.veldatia.one.R.id.btn_sure, 3);
    }

    public DialogAccountUnsubscribeBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 4 slots: the root at 0 plus three ids.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private DialogAccountUnsubscribeBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 2 becomes btnCancel, slot 3 btnSure and slot 1 tvContent, following the table. The
        // -1 flag set next lasts only until invalidateAll replaces it with 1.
        super(dataBindingComponent, view, 0, (SuperButton) objArr[2], (SuperButton) objArr[3], (TextView) objArr[1]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (ConstraintLayout) objArr[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view; invalidateAll then schedules the first rebind.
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
     * Accepts any variable id and stores nothing.
     */
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * Clears pending state under the lock; no view changes follow.
     */
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
