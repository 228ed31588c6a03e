/*
 * Binds one course label cell: a round icon loaded from the label's picture url and a text with
 * its title. A click anywhere on the cell sends the label's url and title to DiscoverSubVM.
 * Setters record dirty bits (0x1 vm, 0x2 label, 0x4 all) and request a rebind. executeBindings
 * reads and clears the bits, then updates only the matching views.
 */
package com.veldatia.one.databinding;

import android.view.View;

public class ItemHomeCourseLabelBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnAvoidMultipleClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.support.constraint.ConstraintLayout itemLayout;
    public final de.hdodenhof.circleimageview.CircleImageView ivIcon;
    public final android.widget.TextView tvLabel;
    // variables
    private com.veldatia.one.ui.viewmodel.DiscoverSubVM mVm;
    /**
     * The label is observed only through setLabel. onFieldChange returns false, so edits inside a
     * Label object need another setLabel call to appear.
     */
    private com.veldatia.one.model.course.Label mLabel;
    // dirty flag
    private long mDirtyFlags = -1L;
    // listeners
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback;

    public ItemHomeCourseLabelBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Gathers the 3 bound views by index: itemLayout 0, ivIcon 1, tvLabel 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.itemLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.ivIcon = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.tvLabel = (android.widget.TextView) bindings[2];
        this.tvLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnAvoidMultipleClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A full pass marker that passes both the 0x4 and 0x6 tests in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Id 4 sets vm and id 3 sets label, which differs from the data id 2 used by the discover
        // rows. Other ids return false.
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
                setVm((com.veldatia.one.ui.viewmodel.DiscoverSubVM) variable);
                break;
            case 3 :
                setLabel((com.veldatia.one.model.course.Label) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setVm(com.veldatia.one.ui.viewmodel.DiscoverSubVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 matches neither mask, so a new vm causes no view update; it is picked up at
            // click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.veldatia.one.ui.viewmodel.DiscoverSubVM getVm() {
        return mVm;
    }
    public void setLabel(com.veldatia.one.model.course.Label Label) {
        this.mLabel = Label;
        synchronized(this) {
            // Example: flags 0x2 give 0x2 & 0x6 = 0x2, so the icon and text are redone, and 0x2 &
            // 0x4 = 0 leaves the listener in place.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.veldatia.one.model.course.Label getLabel() {
        return mLabel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset together under the lock, so a setter that runs meanwhile is handled
            // by a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldatia.one.ui.viewmodel.DiscoverSubVM vm = mVm;
        java.lang.String labelTitle = null;
        com.veldatia.one.model.course.Label label = mLabel;
        java.lang.String labelPicUrl = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null label leaves title and picture url null, and both nulls are passed on to
                // the views.
                if (label != null) {
                    // read label.title
                    labelTitle = label.getTitle();
                    // read label.pic_url
                    labelPicUrl = label.getPic_url();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener is attached only on a full bind; label changes reuse it.
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.itemLayout, mCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the picture url is supplied, and every optional loadImage argument is left
            // null.
            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.ivIcon, labelPicUrl, (Integer) null, (Integer) null, (Boolean) null, (Integer) null);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvLabel, labelTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // label
        com.veldatia.one.model.course.Label label = mLabel;
        // label != null
        boolean labelJavaLangObjectNull = false;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.veldatia.one.ui.viewmodel.DiscoverSubVM vm = mVm;



        // vm and label are read at click time; a null in either drops the click.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            labelJavaLangObjectNull = (label) != (null);
            if (labelJavaLangObjectNull) {


                java.lang.String labelUrl = label.getUrl();
                java.lang.String labelTitle = label.getTitle();

                // Sends the label's url followed by its title.
                vm.labelClick(labelUrl, labelTitle);
            }
        }
    }
    public static ItemHomeCourseLabelBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeCourseLabelBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemHomeCourseLabelBinding)android.databinding.DataBindingUtil.<ItemHomeCourseLabelBinding>inflate(inflater, com.veldatia.one.R.layout.item_home_course_label, root, attachToRoot, bindingComponent);
    }
    public static ItemHomeCourseLabelBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeCourseLabelBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates the tag via bind.
        return bind(inflater.inflate(com.veldatia.one.R.layout.item_home_course_label, null, false), bindingComponent);
    }
    public static ItemHomeCourseLabelBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeCourseLabelBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's is refused with a RuntimeException.
        if (!"layout/item_home_course_label_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeCourseLabelBinding(bindingComponent, view);
    }
}
