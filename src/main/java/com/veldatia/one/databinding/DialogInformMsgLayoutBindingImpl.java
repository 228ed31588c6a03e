/*
 * Concrete binding for the inform-message dialog. With no id table, mapBindings finds both views
 * through their layout tags, filling slot 0 with the root ConstraintLayout and slot 1 with the
 * button. The click listener is the only binding: setClick stores it and sets flag bit 1,
 * invalidateAll sets bit 2, and executeBindings copies the listener onto the button when either
 * bit is set.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.allen.library.SuperButton;

public class DialogInformMsgLayoutBindingImpl extends DialogInformMsgLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 means the click listener changed and bit 2 means a full invalidation; the initial -1
     * keeps the binding pending from the start.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout mboundView0;

    public DialogInformMsgLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DialogInformMsgLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SuperButton) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Both mapped views have their layout tags cleared, so no tag stays on them after mapping.
        this.mboundView0.setTag((Object) null);
        this.tvInformMsg.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped; executeBindings still sets
            // the listener because bit 2 passes the same mask.
            this.mDirtyFlags = 2;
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 10; any other id returns false, so the caller learns this
        // layout lacks that variable.
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies property listeners under the same id 10 that setVariable accepts, then
        // schedules the rebind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener click = this.mClick;
        // Mask 3 covers both bits: flags of 1 after setClick give 1 & 3 = 1, and flags of 2 after
        // invalidateAll give 2. A null listener is passed through as well.
        if ((dirtyFlags & 3) != 0) {
            this.tvInformMsg.setOnClickListener(click);
        }
    }
}
