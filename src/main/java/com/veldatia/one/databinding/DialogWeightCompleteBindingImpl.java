/*
 * Concrete binding for the weight-complete dialog. Five ids map to slots 1 to 5, and mapBindings
 * fills a 6-slot array with the root at slot 0. The private constructor casts each slot into the
 * parent's fields. With no variables and no observable fields, executeBindings only clears the
 * flag that invalidateAll sets.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

public class DialogWeightCompleteBindingImpl extends DialogWeightCompleteBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;

    // view ids mapped to their index in the bindings array
    static {
        // The ids come from three packages; each slot must match a cast in the private
        // constructor, for example btn_cancel at slot 4 becomes btnCancel.
        sViewsWithIds.put(R.id.iv_top, 1);
        sViewsWithIds.put(com.veldatia.core.R.id.tv_content, 2);
        sViewsWithIds.put(com.belnofen.baby_library.R.id.tv_tip, 3);
        sViewsWithIds.put(com.belnofen.baby_library.R.id.btn_cancel, 4);
        sViewsWithIds.put(R.id.btn_reset, 5);
    }

    /**
     * Resetting the flag to 0 is all this does; hasPendingBindings stays true until it runs.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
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

    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public DialogWeightCompleteBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 6 slots: the root at 0 and the five ids.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private DialogWeightCompleteBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (SuperButton) objArr[4], (SuperButton) objArr[5], (ImageView) objArr[1], (TextView) objArr[2], (TextView) objArr[3]);
        // The root is held privately and only has its tag cleared; setRootTag then attaches this
        // binding to the view, and invalidateAll schedules the first rebind, which writes nothing.
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
