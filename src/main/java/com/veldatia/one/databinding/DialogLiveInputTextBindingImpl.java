/*
 * Concrete binding for the live input text dialog. A static table assigns three view ids to slots
 * 1 to 3 of the array filled by mapBindings, with the root in slot 0, and the private constructor
 * hands those slots to the parent as typed fields. With no variables and no observed fields, the
 * dirty flag only tracks whether a rebind was requested, and executeBindings just resets it.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratMediumTextView;

public class DialogLiveInputTextBindingImpl extends DialogLiveInputTextBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at creation, so hasPendingBindings reports true before the first pass.
     */
    private long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layoutEdit, 1);
        sViewsWithIds.put(R.id.etMessage, 2);
        sViewsWithIds.put(R.id.btnSend, 3);
    }

    public DialogLiveInputTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogLiveInputTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the table: slot 3 is btnSend, slot 2 etMessage, slot 1 layoutEdit,
        // and slot 0 the root, layoutContainer.
        super(bindingComponent, root, 0, (MontserratMediumTextView) bindings[3], (EditText) bindings[2], (RelativeLayout) bindings[0], (LinearLayout) bindings[1]);
        // Clears the root's layout tag before setRootTag attaches this binding to it.
        this.layoutContainer.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules a pass that only clears the flag, since no view value depends on it.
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
        // Read-and-clear runs under the same lock invalidateAll uses, so the two never interleave.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
