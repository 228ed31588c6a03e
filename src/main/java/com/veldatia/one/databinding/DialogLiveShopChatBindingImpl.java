/*
 * Concrete binding for the live shop chat dialog. A static table places five view ids in slots 1
 * to 5 of the array mapBindings fills, with slot 0 holding the root LinearLayout. The private
 * constructor casts each slot to the type the parent field needs. No variables or observed fields
 * exist, so the dirty flag only marks a requested rebind, and executeBindings clears it.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;

public class DialogLiveShopChatBindingImpl extends DialogLiveShopChatBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Set to all bits at first, so the binding reads as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layoutTop, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.rvCoupons, 3);
        sViewsWithIds.put(R.id.layoutProduct, 4);
        sViewsWithIds.put(R.id.rvProducts, 5);
    }

    public DialogLiveShopChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus the five ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogLiveShopChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the table; for example, slot 4 is layoutProduct and slot 1 is
        // layoutTop, both ConstraintLayouts, so swapping them would cast without error yet wire
        // the wrong views.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[1], (RecyclerView) bindings[3], (RecyclerView) bindings[5], (MontserratSemiBoldTextView) bindings[2]);
        // Clears the root's layout tag before the binding is tied to the view.
        this.layoutContainer.setTag((Object) null);
        setRootTag(root);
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

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // Reads and resets the flags atomically under the lock, leaving nothing else to apply.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
