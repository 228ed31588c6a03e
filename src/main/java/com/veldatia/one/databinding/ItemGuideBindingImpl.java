/*
 * Concrete guide item binding. It maps six views into slots, routes variable ids 10, 9 and 8 to
 * setClick, setText and setTag, and stores each value in the base class fields. The setters set no
 * dirty bit and request no rebind, and executeBindings only clears the flags. The stored values
 * can therefore be read through the getters, but no view is updated from them here.
 */
package com.veldatia.one.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.R;

public class ItemGuideBindingImpl extends ItemGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Five child views are found by id into slots 1 to 5; slot 0 is the root ConstraintLayout,
        // located through its binding tag.
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.ivGuideBg, 2);
        sViewsWithIds.put(R.id.ivGuide, 3);
        sViewsWithIds.put(R.id.tvContent, 4);
        sViewsWithIds.put(R.id.btnJoin, 5);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemGuideBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemGuideBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: btnJoin is slot 5,
        // ivGuide 3, ivGuideBg 2, layoutContainer 0, tvContent 4 and tvTitle 1.
        super(bindingComponent, root, 0
                , (com.allen.library.SuperButton) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (com.belnofen.common_library.widgets.MontserratRegularTextView) bindings[4]
                , (android.view.View) bindings[1]
        );
        this.layoutContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a nonzero flag so that hasPendingBindings reports true until executeBindings
            // clears it.
            mDirtyFlags = 0x8L;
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
        // A known id with a value of the wrong type throws at the cast; an unknown id returns
        // false and changes nothing.
        if (10
                == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        } else if (9
                == variableId) {
            setText((java.lang.String) variable);
        } else if (8
                == variableId) {
            setTag((java.lang.Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the listener; no dirty bit, change notification or rebind follows, so no view is
     * refreshed from it here.
     */
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
    }

    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
    }

    public void setTag(@Nullable java.lang.Integer Tag) {
        this.mTag = Tag;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock; no view is written afterwards.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
