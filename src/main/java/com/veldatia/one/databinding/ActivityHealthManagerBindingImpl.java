/*
 * Implements the health-manager binding for a layout whose root is a LinearLayout. It maps three
 * child views by id into the slots the base constructor expects. There are no variables and no
 * observed fields, so the dirty flag only records that an invalidation is pending, and
 * executeBindings clears it without touching any view. Construction runs mapBindings, then the
 * base constructor, then root tagging, then invalidateAll.
 */
package com.veldatia.one.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.core.R;

public class ActivityHealthManagerBindingImpl extends ActivityHealthManagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no include tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids come from two R classes: recycler_view and tv_tips from com.veldatia.core.R, and
        // sbt_edit from com.veldatia.one.R. Root is slot 0, so these take slots 1 to 3 and
        // mapBindings is given 4.
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.tv_tips, 2);
        sViewsWithIds.put(com.veldatia.one.R.id.sbt_edit, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHealthManagerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root at 0 and the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityHealthManagerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base parameters (recyclerView, sbtEdit, tvTips), so slot 3 is
        // passed before slot 2.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (com.allen.library.SuperButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The root must be a LinearLayout, or this cast fails at construction.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x1, so hasPendingBindings returns true until executeBindings runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag listed in the mapping below.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any id, and the method still returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Only resets the flags, because this layout has no expressions to apply.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
