/*
 * Concrete binding for the other-eat-reason dialog. A static table maps seven view ids to slots 1
 * to 7 of the array that mapBindings fills, with slot 0 holding the root. The private constructor
 * casts each slot to the field type the parent expects. The layout has no bound variables, so the
 * dirty flag only records that a rebind was requested, and executeBindings just clears it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.boohee_shop.R;

public class DialogDineDiaryOtherEatReasonBindingImpl extends DialogDineDiaryOtherEatReasonBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the binding counts as pending from creation; invalidateAll
     * then lowers it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(com.veldatia.one.R.id.et_content, 3);
        sViewsWithIds.put(com.veldatia.one.R.id.tv_length, 4);
        sViewsWithIds.put(com.veldatia.one.R.id.tv_label, 5);
        sViewsWithIds.put(com.veldatia.one.R.id.rv_labels_layout, 6);
        sViewsWithIds.put(com.veldatia.one.R.id.btn_sure, 7);
    }

    public DialogDineDiaryOtherEatReasonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: the root plus the seven ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogDineDiaryOtherEatReasonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes must match the table above; for example, slot 7 holds btn_sure and becomes
        // btnSure. Moving an id to another slot would make these casts throw ClassCastException.
        super(bindingComponent, root, 0, (SuperButton) bindings[7], (ConstraintLayout) bindings[0], (EditText) bindings[3], (ImageView) bindings[1], (RecyclerView) bindings[6], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[2]);
        // Clears the tag the layout left on the root view before setRootTag ties this binding to
        // it.
        this.constraintLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, since only a full invalidation can mark this binding dirty.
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
        // No observable fields are registered, because the count passed up is zero, so no field
        // change can request a rebind.
        return false;
    }

    protected void executeBindings() {
        // Reads and resets the flags under the lock so a concurrent invalidateAll is not lost;
        // with nothing to apply, clearing the flags ends the pending state.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
