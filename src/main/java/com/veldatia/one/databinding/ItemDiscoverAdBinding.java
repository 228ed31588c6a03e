/*
 * Binds one discover ad row. The row shows an image, a title and a subtitle taken from a
 * SubContent, and a click anywhere on the row is forwarded to a DiscoverSubVM. Each setter stores
 * its variable, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the instance lock and refreshes only the views those bits cover. No view
 * is drawn from the view model; it is read when the row is clicked, so a new vm takes effect at
 * the next click. The static inflate and bind methods create instances after checking the root's
 * layout tag.
 */
package com.veldatia.one.databinding;

import android.view.View;

public class ItemDiscoverAdBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnAvoidMultipleClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout layoutRoot;
    private final android.widget.ImageView imageView;
    private final android.widget.TextView titleView;
    private final android.widget.TextView subTitleView;
    // variables
    private com.veldatia.one.ui.viewmodel.DiscoverSubVM mVm;
    private com.veldatia.one.model.SubContent mData;
    // dirty flag
    private long mDirtyFlags = -1L;
    // listeners
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback;

    public ItemDiscoverAdBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the 4 bound views of the layout by index, with the root LinearLayout at 0. The
        // casts below depend on that index order matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once its reference is stored, and setRootTag then ties this
        // binding to the root view.
        this.layoutRoot.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.subTitleView = (android.widget.TextView) bindings[3];
        this.subTitleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnAvoidMultipleClickListener(this, 1);
        // Makes the first executeBindings pass a full one, so the listener and all three views get
        // bound.
        invalidateAll();
    }

    /**
     * Replaces the all-ones start value of mDirtyFlags with just 0x4. 0x4 passes both the 0x4 and
     * the 0x6 tests in executeBindings, so the next pass rebinds everything.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True from a setter or invalidateAll call until the next executeBindings clears the flags.
     */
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
        // Id 4 goes to vm and id 2 to data; any other id returns false so the caller knows it was
        // not taken. A value of the wrong class fails with ClassCastException at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
                setVm((com.veldatia.one.ui.viewmodel.DiscoverSubVM) variable);
                break;
            case 2 :
                setData((com.veldatia.one.model.SubContent) variable);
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
            // Bit 0x1 falls outside both masks tested in executeBindings (0x1 & 0x6 = 0, 0x1 & 0x4
            // = 0), so a new vm alone updates no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.veldatia.one.ui.viewmodel.DiscoverSubVM getVm() {
        return mVm;
    }
    public void setData(com.veldatia.one.model.SubContent Data) {
        this.mData = Data;
        synchronized(this) {
            // Example: setData alone leaves flags at 0x2. Since 0x2 & 0x6 = 0x2 the texts and
            // image are redone, but 0x2 & 0x4 = 0 keeps the existing click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public com.veldatia.one.model.SubContent getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldatia.one.ui.viewmodel.DiscoverSubVM vm = mVm;
        java.lang.String dataTitle = null;
        java.lang.String dataSubTitle = null;
        com.veldatia.one.model.SubContent data = mData;
        java.lang.String dataImgUrl = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With null data the three strings stay null, and the views receive those nulls.
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.sub_title
                    dataSubTitle = data.getSub_title();
                    // read data.img_url
                    dataImgUrl = data.getImg_url();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full bind, because mCallback is final and never needs replacing.
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.layoutRoot, mCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.imageView, dataImgUrl, (Integer) null, 0, (Boolean) null, 12);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.titleView, dataTitle);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.subTitleView, dataSubTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.veldatia.one.ui.viewmodel.DiscoverSubVM vm = mVm;
        // data != null
        boolean dataJavaLangObjectNull = false;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // data
        com.veldatia.one.model.SubContent data = mData;



        // mVm and mData are read at click time. If either is null the click is dropped without a
        // call.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                java.lang.String dataRedirectUrl = data.getRedirect_url();
                java.lang.String dataSubTitle = data.getSub_title();

                // Passes the redirect url and the subtitle, not the title.
                vm.itemClick(dataRedirectUrl, dataSubTitle);
            }
        }
    }
    public static ItemDiscoverAdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDiscoverAdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemDiscoverAdBinding)android.databinding.DataBindingUtil.<ItemDiscoverAdBinding>inflate(inflater, com.veldatia.one.R.layout.item_discover_ad, root, attachToRoot, bindingComponent);
    }
    public static ItemDiscoverAdBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDiscoverAdBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the layout tag check still
        // applies.
        return bind(inflater.inflate(com.veldatia.one.R.layout.item_discover_ad, null, false), bindingComponent);
    }
    public static ItemDiscoverAdBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDiscoverAdBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from any other layout has a different tag and is rejected with a
        // RuntimeException instead of being cast wrongly.
        if (!"layout/item_discover_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDiscoverAdBinding(bindingComponent, view);
    }
}
