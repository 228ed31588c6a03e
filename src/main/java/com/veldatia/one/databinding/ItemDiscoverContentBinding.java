/*
 * Binds one discover section row. tvTitle shows the section name, and tvArrow shows the "more"
 * text and is hidden when that text is empty. rv receives the section's sub-content list, and a
 * click on tvArrow hands the section's more-content url to DiscoverSubVM. Setters mark dirty bits
 * (0x1 vm, 0x2 data, 0x4 everything) and request a rebind. executeBindings consumes those bits
 * under the lock and updates the views in one pass.
 */
package com.veldatia.one.databinding;

import android.view.View;

public class ItemDiscoverContentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnAvoidMultipleClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout layoutRoot;
    /**
     * The three child views are public so outside code can reach them, for example to configure
     * rv. layoutRoot stays private.
     */
    public final android.support.v7.widget.RecyclerView rv;
    public final android.widget.TextView tvArrow;
    public final android.widget.TextView tvTitle;
    // variables
    private com.veldatia.one.ui.viewmodel.DiscoverSubVM mVm;
    private com.belnofen.common_library.model.other.Section mData;
    // dirty flag
    private long mDirtyFlags = -1L;
    // listeners
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback;

    public ItemDiscoverContentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Views are indexed in layout order: root 0, tvTitle 1, tvArrow 2, rv 3. This is why the
        // assignments below do not follow field order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.rv = (android.support.v7.widget.RecyclerView) bindings[3];
        this.rv.setTag(null);
        this.tvArrow = (android.widget.TextView) bindings[2];
        this.tvArrow.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnAvoidMultipleClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 satisfies both the 0x6 and 0x4 tests, so the next pass sets the list, texts,
                // visibility and listener.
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
        // Id 4 sets vm and id 2 sets data; other ids return false. A wrong value type throws
        // ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
                setVm((com.veldatia.one.ui.viewmodel.DiscoverSubVM) variable);
                break;
            case 2 :
                setData((com.belnofen.common_library.model.other.Section) variable);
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
            // This bit matches neither mask in executeBindings, so swapping the vm redraws
            // nothing; the new vm is used at the next arrow click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.veldatia.one.ui.viewmodel.DiscoverSubVM getVm() {
        return mVm;
    }
    public void setData(com.belnofen.common_library.model.other.Section Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 passes the 0x6 test on the next pass, so every data-driven view is
            // refreshed, while the listener is left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public com.belnofen.common_library.model.other.Section getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so concurrent setters schedule a new pass instead
            // of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldatia.one.ui.viewmodel.DiscoverSubVM vm = mVm;
        int tvArrowViewVISIBLEViewGONE = 0;
        java.lang.String dataMoreContentText = null;
        boolean dataMoreContentTextJavaLangStringIsEmpty = false;
        com.belnofen.common_library.model.other.Section data = mData;
        java.lang.String dataName = null;
        java.util.List<com.belnofen.common_library.model.other.SubContent> dataSubContents = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With null data every value stays null. TextUtils.isEmpty(null) is true, so the
                // arrow is hidden.
                if (data != null) {
                    // read data.more_content_text
                    dataMoreContentText = data.getMore_content_text();
                    // read data.name
                    dataName = data.getName();
                    // read data.sub_contents
                    dataSubContents = data.getSub_contents();
                }


                // read TextUtils.isEmpty(data.more_content_text)
                dataMoreContentTextJavaLangStringIsEmpty = android.text.TextUtils.isEmpty(dataMoreContentText);
            if((dirtyFlags & 0x6L) != 0) {
                // These extra bits are set only on the local copy of the flags, not on
                // mDirtyFlags.
                if(dataMoreContentTextJavaLangStringIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read TextUtils.isEmpty(data.more_content_text) ? View.GONE : View.VISIBLE
                tvArrowViewVISIBLEViewGONE = ((dataMoreContentTextJavaLangStringIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: more_content_text null or "" gives GONE, and a non-empty string gives VISIBLE
        // with that text. Visibility is set on every data pass, so a row that earlier showed the
        // arrow hides it when rebound to a section with no more text.
        if ((dirtyFlags & 0x6L) != 0) {

            // Hands the sub_contents list to the RecyclerView through setItem; the list is null
            // when data is null.
            com.veldatia.one.utils.databinding.DataBindingExKt.setItem(this.rv, dataSubContents);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvArrow, dataMoreContentText);
            this.tvArrow.setVisibility(tvArrowViewVISIBLEViewGONE);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvTitle, dataName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a full bind attaches the listener, because mCallback is final and stays valid.
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.tvArrow, mCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // data != null
        boolean dataJavaLangObjectNull = false;
        // vm
        com.veldatia.one.ui.viewmodel.DiscoverSubVM vm = mVm;
        // data
        com.belnofen.common_library.model.other.Section data = mData;



        // The vm and section are read at click time. If either is null the click does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                java.lang.String dataMoreContentUrl = data.getMore_content_url();

                // Only the more-content url is passed; the section name is not.
                vm.moreClick(dataMoreContentUrl);
            }
        }
    }
    public static ItemDiscoverContentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDiscoverContentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemDiscoverContentBinding)android.databinding.DataBindingUtil.<ItemDiscoverContentBinding>inflate(inflater, com.veldatia.one.R.layout.item_discover_content, root, attachToRoot, bindingComponent);
    }
    public static ItemDiscoverContentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDiscoverContentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then applies the same tag check as bind.
        return bind(inflater.inflate(com.veldatia.one.R.layout.item_discover_content, null, false), bindingComponent);
    }
    public static ItemDiscoverContentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDiscoverContentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views from other layouts with a RuntimeException before any cast is attempted.
        if (!"layout/item_discover_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDiscoverContentBinding(bindingComponent, view);
    }
}
