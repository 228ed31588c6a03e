/*
 * Concrete binding for the eat-note layout. mapBindings fills four slots from the root, with slot
 * 0 as the root and slots 1 to 3 taken from the id table. The private constructor casts the slots
 * into the parent's fields, so the editor and length label come from slots 2 and 3 and the title
 * from slot 1. The layout has no variables, so the dirty flag only tracks whether a pass is
 * queued: invalidateAll sets it and executeBindings clears it.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.veldatia.boohee_shop.R;
import com.chaowen.commentlibrary.emoji.EmojiconEditText;
import com.chaowen.commentlibrary.emoji.EmojiconTextView;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public class ViewDineDiaryEatNoteBindingImpl extends ViewDineDiaryEatNoteBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here must match the bindings[] indices cast in the private constructor.
        // The array size 4 is the three entries plus the root.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(com.veldatia.one.R.id.edit_note, 2);
        sViewsWithIds.put(com.veldatia.one.R.id.tv_length, 3);
    }

    private long mDirtyFlags;

    public ViewDineDiaryEatNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the filled array, which this constructor forwards so the casts can
        // run before the superclass fields are set.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewDineDiaryEatNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root container. bindings[2], bindings[3] and bindings[1] follow the
        // id table: edit note, length label, title.
        super(bindingComponent, root, 0, (ShadowConstraintLayout) bindings[0], (EmojiconEditText) bindings[2], (TextView) bindings[3], (EmojiconTextView) bindings[1]);
        // -1 sets all bits until invalidateAll narrows the value to 1 a few lines below.
        this.mDirtyFlags = -1;
        this.constraintLayoutTop.setTag(null);
        setRootTag(root);
        // Requests the first pass, so the binding reports pending work until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            dirtyFlags = this.mDirtyFlags;
            // Reset under the lock so hasPendingBindings returns false once the pass has started.
            this.mDirtyFlags = 0;
        }
    }
}
