/*
 * Concrete binding for the status-mark layout. mapBindings fills a six-slot array, with the root
 * in slot 0 and five id-mapped views in slots 1 to 5. The private constructor casts those into the
 * parent's fields in the parent's parameter order, clears the root tag and queues a full pass.
 * With no variables or observable fields, executeBindings only takes and clears mDirtyFlags, so
 * the flag just records whether a pass is outstanding.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.boohee_shop.R;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public class ViewDineDiaryEatStatusMarkBindingImpl extends ViewDineDiaryEatStatusMarkBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers 1 to 5 must line up with the bindings[] indices cast in the private
        // constructor. Slot 0 is left for the root.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(com.veldatia.one.R.id.space, 2);
        sViewsWithIds.put(com.veldatia.core.R.id.tv_status, 3);
        sViewsWithIds.put(com.veldatia.one.R.id.iv_status_bg, 4);
        sViewsWithIds.put(com.veldatia.one.R.id.layout_buttons, 5);
    }

    private long mDirtyFlags;

    public ViewDineDiaryEatStatusMarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus the five views registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewDineDiaryEatStatusMarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Following the id table: bindings[4] is the status background, bindings[5] the button
        // row, bindings[2] the spacer, bindings[3] the status text and bindings[1] the title.
        super(bindingComponent, root, 0, (ShadowConstraintLayout) bindings[0], (ImageView) bindings[4], (LinearLayout)
                bindings[5], (Space) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        this.mDirtyFlags = -1;
        this.constraintLayoutTop.setTag(null);
        setRootTag(root);
        // Replaces the -1 set above with 1 and asks for the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one flag exists here, so invalidation sets it to 1 outright.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means a pass has been requested but executeBindings has not yet
            // cleared it.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flag is cleared under the lock before the pass, so a concurrent invalidateAll is
            // left set for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
