/*
 * Concrete binding for the eat-feel layout. The public constructor has ViewDataBinding.mapBindings
 * walk the root and fill a four-slot array: slot 0 is the root, and slots 1 to 3 come from the id
 * table built in the static block. The private constructor casts those slots into the parent's
 * fields, clears the root's tag and marks everything dirty. The layout declares no variables or
 * observable fields, so mDirtyFlags only records whether a pass is pending and executeBindings
 * just clears it.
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
import com.chaowen.commentlibrary.emoji.EmojiconTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public class ViewDineDiaryEatFeelBindingImpl extends ViewDineDiaryEatFeelBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot in the bindings array. Slot 0 is reserved for the
        // root, which is why numbering starts at 1 and the array size passed below is 4.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(com.veldatia.core.R.id.tv_tips, 2);
        sViewsWithIds.put(com.veldatia.one.R.id.flex_layout, 3);
    }

    /**
     * 1 means a full pass is pending and 0 means none is. Every read and write happens under
     * synchronized(this).
     */
    private long mDirtyFlags;

    public ViewDineDiaryEatFeelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewDineDiaryEatFeelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ShadowConstraintLayout) bindings[0], (FlexboxLayout) bindings[3], (TextView) bindings[2], (EmojiconTextView) bindings[1]);
        this.mDirtyFlags = -1;
        // Drops the layout tag on the root that mapBindings used to find it. setRootTag then
        // stores this binding on the root so it can be looked up from the view later.
        this.constraintLayoutTop.setTag(null);
        setRootTag(root);
        // Moves mDirtyFlags from -1 to 1 and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 1 is the only flag this binding has.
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
            // Copying and clearing in one locked step means an invalidate arriving during the pass
            // is left set for the next one instead of being lost. With nothing bound, the copied
            // value is not used further.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
