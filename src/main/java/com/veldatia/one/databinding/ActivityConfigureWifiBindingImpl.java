/*
 * Keeps the Wi-Fi configuration screen and a ConfigureWifiVM in step both ways. The network name
 * follows an observed LiveData, and the password field is filled from the view model. Edits to the
 * password flow back through an inverse listener. Three views get click handlers that forward to
 * the view model's onClick or checkWifiConnect. mDirtyFlags uses 0x1 for a wifi-name LiveData
 * emission, 0x2 for a new view model and 0x4 for a full invalidation. executeBindings chooses
 * which views to refresh by masking those bits, so a LiveData emission rewrites only the name
 * text.
 */
package com.veldatia.one.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.ConfigureWifiVM;

public class ActivityConfigureWifiBindingImpl extends ActivityConfigureWifiBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 8 hold the three id-only images. Slots 0 to 5 are the bound views, located by
        // their layout tags.
        sViewsWithIds.put(R.id.iv_1, 6);
        sViewsWithIds.put(R.id.iv_2, 7);
        sViewsWithIds.put(R.id.iv_3, 8);
    }

    /**
     * Root and inner layouts have no id, so they are held privately here instead of as public
     * fields.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Click-handler holders are created once and reused on later rebinds, with only their
     * view-model reference replaced.
     */
    private com.veldatia.one.databinding.ActivityConfigureWifiBindingImpl.OnAvoidMultipleClickListenerImpl mViewModelCheckWifiConnectComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener;
    private com.veldatia.one.databinding.ActivityConfigureWifiBindingImpl.OnAvoidMultipleClickListenerImpl1 mViewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener;
    /**
     * Runs when the password text changes and copies the current text into the view model. With no
     * view model set, the edit is dropped.
     */
    private android.databinding.InverseBindingListener editPasswordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.wifiPassword
            //         is viewModel.setWifiPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editPassword);
            // localize variables for thread safety
            // viewModel
            com.veldatia.one.ui.viewmodel.ConfigureWifiVM viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModel.setWifiPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private long mDirtyFlags = -1;

    public ActivityConfigureWifiBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: six tagged bound views, including both LinearLayouts, plus three id-mapped
        // images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityConfigureWifiBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields, the wifi-name LiveData.
        super(bindingComponent, root, 1
                , (android.widget.EditText) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (com.allen.library.SuperButton) bindings[5]
                , (android.widget.TextView) bindings[2]
        );
        this.editPassword.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvChangeWifi.setTag(null);
        this.tvConnect.setTag(null);
        this.tvWifiName.setTag(null);
        setRootTag(root);
        // Sets flag 0x4 so the first pass also attaches the password text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((ConfigureWifiVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ConfigureWifiVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // OR-ing keeps a pending LiveData bit, so both the name and the password are refreshed
            // in the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the wifi-name LiveData registered in executeBindings. Other ids
                // report no change.
                return onChangeViewModelWifiNameLiveData((android.arch.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelWifiNameLiveData(android.arch.lifecycle.LiveData<java.lang.String> ViewModelWifiNameLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Only fieldId 0, the LiveData value, marks the name dirty.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets changes made during this pass schedule a new one instead
            // of being lost.
            mDirtyFlags = 0;
        }
        com.veldatia.one.ui.viewmodel.ConfigureWifiVM viewModel = mViewModel;
        java.lang.String viewModelWifiNameLiveDataGetValue = null;
        java.lang.String viewModelWifiPassword = null;
        com.veldatia.one.databinding.ActivityConfigureWifiBindingImpl.OnAvoidMultipleClickListenerImpl viewModelCheckWifiConnectComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener = null;
        android.arch.lifecycle.LiveData<java.lang.String> viewModelWifiNameLiveData = null;
        com.veldatia.one.databinding.ActivityConfigureWifiBindingImpl.OnAvoidMultipleClickListenerImpl1 viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.wifiNameLiveData
                    viewModelWifiNameLiveData = viewModel.getWifiNameLiveData();
                }
                // Passing null when the view model is absent unregisters the previous LiveData, so
                // a replaced model stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelWifiNameLiveData);


            if (viewModelWifiNameLiveData != null) {
                // read viewModel.wifiNameLiveData.getValue()
                viewModelWifiNameLiveDataGetValue = viewModelWifiNameLiveData.getValue();
            }
        }
        // Password and click handlers depend only on which view model is set, so a LiveData-only
        // pass (flags 0x1) skips them. With a null view model they stay null, which clears the
        // text and the handlers below.
        if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
            // read viewModel.wifiPassword
            viewModelWifiPassword = viewModel.getWifiPassword();


            // read viewModel::checkWifiConnect
            viewModelCheckWifiConnectComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener = (((mViewModelCheckWifiConnectComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener == null) ? (mViewModelCheckWifiConnectComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener = new com.veldatia.one.databinding.ActivityConfigureWifiBindingImpl.OnAvoidMultipleClickListenerImpl()) : mViewModelCheckWifiConnectComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener).setValue(viewModel));
            // read viewModel::onClick
            viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener = (((mViewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener == null) ? (mViewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener = new com.veldatia.one.databinding.ActivityConfigureWifiBindingImpl.OnAvoidMultipleClickListenerImpl1()) : mViewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener).setValue(viewModel));
        }
        // Example: after setViewModel from a clean state the flags are 0x2, and 0x2 & 0x6 is
        // non-zero, so this block runs. 0x2 & 0x4 is zero, so the text watcher block below is
        // skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.editPassword, viewModelWifiPassword);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.mboundView1, viewModelCheckWifiConnectComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.tvChangeWifi, viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.tvConnect, viewModelOnClickComBooheeCoreUtilExtensionfuncOnAvoidMultipleClickListener);
        }
        // The text watcher only needs attaching once, so it runs only on a full invalidation such
        // as the constructor's.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editPasswordandroidTextAttrChanged);
        }
        // All three bits refresh the name, since a new model, a full invalidation or an emission
        // can each change it.
        if ((dirtyFlags & 0x7L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvWifiName, viewModelWifiNameLiveDataGetValue);
        }
    }

    /**
     * Forwards clicks on tvChangeWifi and tvConnect to the view model's onClick.
     */
    public static class OnAvoidMultipleClickListenerImpl1 implements com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener {
        private ConfigureWifiVM value;

        public com.veldatia.one.databinding.ActivityConfigureWifiBindingImpl.OnAvoidMultipleClickListenerImpl1 setValue(ConfigureWifiVM value) {
            this.value = value;
            // Returning null for a null model means the view gets no handler, rather than one that
            // would call a method on null.
            return value == null ? null : this;
        }

        @Override
        public void avoidMultipleClickListener(android.view.View arg0) {
            value.onClick(arg0);
        }
    }

    /**
     * Forwards clicks on the inner LinearLayout to the view model's checkWifiConnect.
     */
    public static class OnAvoidMultipleClickListenerImpl implements com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener {
        private ConfigureWifiVM value;

        public com.veldatia.one.databinding.ActivityConfigureWifiBindingImpl.OnAvoidMultipleClickListenerImpl setValue(ConfigureWifiVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void avoidMultipleClickListener(android.view.View arg0) {
            // value is non-null whenever this holder is attached, because setValue returns null
            // instead of the holder for a null model.
            value.checkWifiConnect(arg0);
        }
    }
}
