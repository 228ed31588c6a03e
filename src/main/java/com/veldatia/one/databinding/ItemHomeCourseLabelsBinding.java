/*
 * Wraps a layout whose root is a single RecyclerView. There are no variables or listeners, so
 * setVariable turns down every id and executeBindings only clears the dirty flags. Callers fill
 * the list themselves through the public rv field.
 */
package com.veldatia.one.databinding;

import android.view.View;

public class ItemHomeCourseLabelsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.support.v7.widget.RecyclerView rv;

    /**
     * mDirtyFlags is declared at the bottom of the class but still gets its all-ones value before
     * this body runs, because instance field initializers run right after super(). invalidateAll
     * then narrows the flags to 0x1.
     */
    public ItemHomeCourseLabelsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The layout has exactly one bound view, the RecyclerView root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rv = (android.support.v7.widget.RecyclerView) bindings[0];
        this.rv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only bit this binding uses. hasPendingBindings reports true until the
                // next executeBindings clears it.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
            // No variable ids exist here, so every id, even one that other item bindings accept,
            // returns false.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass. No view is touched, so rv keeps whatever adapter
        // and items outside code has given it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemHomeCourseLabelsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeCourseLabelsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeCourseLabelsBinding)android.databinding.DataBindingUtil.<ItemHomeCourseLabelsBinding>inflate(inflater, com.veldatia.one.R.layout.item_home_course_labels, root, attachToRoot, bindingComponent);
    }
    public static ItemHomeCourseLabelsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeCourseLabelsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then passes through bind's tag check.
        return bind(inflater.inflate(com.veldatia.one.R.layout.item_home_course_labels, null, false), bindingComponent);
    }
    public static ItemHomeCourseLabelsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeCourseLabelsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout fails the tag comparison and raises a RuntimeException.
        if (!"layout/item_home_course_labels_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeCourseLabelsBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
