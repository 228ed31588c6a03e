/*
 * Concrete binding for the clock-in progress include that maps views and binds no data. The
 * constructor asks mapBindings for eight slots: the root ConstraintLayout in slot 0 and the seven
 * id-mapped views in slots 1 to 7. It passes them to the parent in that constructor's parameter
 * order, then marks the binding dirty. Since there are no variables, setVariable returns true for
 * any id without storing anything. executeBindings only clears the dirty flags under the lock.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.widgets.ClockInProgressView;

public class IncludeClockInProgressBindingImpl extends IncludeClockInProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each number is a slot in the array from mapBindings, and the constructor casts each slot
        // to a fixed view type, so this table and those casts must stay in step.
        sViewsWithIds.put(R.id.constraint_layout_progress, 1);
        sViewsWithIds.put(R.id.iv_clock_progress_bg, 2);
        sViewsWithIds.put(R.id.tv_clock_progress_text, 3);
        sViewsWithIds.put(R.id.clock_progress_view, 4);
        sViewsWithIds.put(R.id.iv_top_tip, 5);
        sViewsWithIds.put(R.id.iv_clock_in_status, 6);
        sViewsWithIds.put(R.id.iv_bottom_line, 7);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true during construction. invalidateAll
     * then sets it to 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public IncludeClockInProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private IncludeClockInProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots in parent order: 4 is the progress view, 1 the inner constraint layout, then 7, 6,
        // 2 and 5 for the bottom line, status, background and top tip images, and 3 for the text.
        super(bindingComponent, root, 0, (ClockInProgressView) bindings[4], (ConstraintLayout) bindings[1], (ImageView) bindings[7], (ImageView) bindings[6], (ImageView) bindings[2], (ImageView) bindings[5], (TextView) bindings[3]);
        // Slot 0 is the include's root, kept privately because the parent declares no field for
        // it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit suffices because the only binding work is the initial pass.
            mDirtyFlags = 1L;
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
        // Returns true whatever the id, and nothing is stored.
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = 0;
            dirtyFlags = mDirtyFlags;
            // Clearing the flags makes hasPendingBindings false after the first pass; no view is
            // touched.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
