/*
 * Binds a ConfigureScaleVM's progress text to the tvProgress view of the scale-configuration
 * layout. mDirtyFlags records what has changed: 0x1 when the observed progress LiveData emits, 0x2
 * when a new view model is set, and 0x4 for a full invalidation. Setters and change callbacks set
 * bits and request a rebind. executeBindings later reads and clears the bits under the same lock
 * before it touches any view. The progress LiveData is registered as local field 0, so its changes
 * arrive through onFieldChange.
 */
package com.veldatia.one.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.ConfigureScaleVM;

public class ActivityConfigureScaleBindingImpl extends ActivityConfigureScaleBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression get array slots 2 to 6. Slots 0 and 1
        // belong to the two bound views, which mapBindings reaches through their layout tags
        // instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_progress_bg, 2);
        sViewsWithIds.put(R.id.view_progress, 3);
        sViewsWithIds.put(com.veldatia.tools_library.R.id.iv_bg, 4);
        sViewsWithIds.put(R.id.tv_state, 5);
        sViewsWithIds.put(R.id.iv_scale, 6);
    }

    /**
     * Every bit starts set, so the binding reports pending work even before the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1;

    public ActivityConfigureScaleBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the total number of view slots mapBindings fills: the two bound views plus the five
        // id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityConfigureScaleBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observable local fields, the single progress LiveData. The array slots
        // are cast to the types the superclass constructor expects, in its parameter order.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[4]
                , (com.skyfishjy.library.RippleBackground) bindings[0]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
                , (android.view.View) bindings[2]
        );
        // Clears the tag mapBindings used to locate this view, now that the view is held in a
        // field.
        this.ripple.setTag(null);
        this.tvProgress.setTag(null);
        setRootTag(root);
        // Marks the whole layout dirty so the first executeBindings fills every bound view.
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
            setViewModel((ConfigureScaleVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ConfigureScaleVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // OR-ing keeps any bits already pending, so a LiveData change that arrived earlier is
            // not lost.
            mDirtyFlags |= 0x2L;
        }
        // 1 is the same variable id that setVariable accepts, so listeners on this binding hear
        // that viewModel changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the progress LiveData registered in executeBindings. Any other
                // id is ignored and reports no change.
                return onChangeViewModelProgressLiveData((android.arch.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelProgressLiveData(android.arch.lifecycle.LiveData<java.lang.String> ViewModelProgressLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Only fieldId 0, the LiveData value itself, marks the progress dirty.
                    // Returning true tells the caller that a rebind is needed.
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
            // Snapshotting and zeroing the flags under the lock means bits set by another thread
            // during the view updates start a fresh pass instead of being wiped here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelProgressLiveDataGetValue = null;
        com.veldatia.one.ui.viewmodel.ConfigureScaleVM viewModel = mViewModel;
        android.arch.lifecycle.LiveData<java.lang.String> viewModelProgressLiveData = null;

        // All three bits reach the progress text, because a new view model, a full invalidation
        // and a LiveData emission can each change it.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.progressLiveData
                    viewModelProgressLiveData = viewModel.getProgressLiveData();
                }
                // Registering null when there is no view model drops the previous observer, so an
                // old view model's LiveData no longer marks this binding dirty.
                updateLiveDataRegistration(0, viewModelProgressLiveData);


            if (viewModelProgressLiveData != null) {
                // read viewModel.progressLiveData.getValue()
                viewModelProgressLiveDataGetValue = viewModelProgressLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model or no LiveData value, the text is set from null. How null is
            // shown is up to DataBindingExKt.setText.
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvProgress, viewModelProgressLiveDataGetValue);
        }
    }
}
