/*
 * Concrete binding that shows a single string in the service-info item's root TextView. setData
 * stores the string, sets dirty bit 0x1, notifies property listeners with id 4 and schedules a
 * rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the
 * lock. When either bit is set, it passes the string to DataBindingExKt.setText on the TextView.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.utils.databinding.DataBindingExKt;

public class ItemDietPlanServiceInfoBindingImpl extends ItemDietPlanServiceInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is found by id: the only view is the root, in slot 0 of a one-slot array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final TextView mboundView0;

    private long mDirtyFlags = -1L;

    public ItemDietPlanServiceInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemDietPlanServiceInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (TextView) bindings[0];
        // Clears the root's binding tag once it has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 makes the first executeBindings set the text even before any setData call.
            mDirtyFlags = 2;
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
        // 4 is the binding variable id of "data"
        if (4 == variableId) {
            setData((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        // Returns false for any id other than 4.
        return variableSet;
    }

    public void setData(@Nullable java.lang.String Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String data = mData;

        // The 0x3 mask covers both a new string and a full invalidation. A null string is passed
        // to setText unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.mboundView0, data);
        }
    }
}
