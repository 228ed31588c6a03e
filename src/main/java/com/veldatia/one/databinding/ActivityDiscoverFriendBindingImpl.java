/*
 * Keeps the recommended-users views in step with a DiscoverFriendVM. setVm, and change callbacks
 * from the two observables the vm exposes, set dirty bits and ask for a rebind. executeBindings
 * then reads only the vm parts whose bits are set, re-registers the observables it read and
 * updates the views. The listener objects are created once and are repointed to the current vm on
 * each rebind that replaces it.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

/**
 * Binds DiscoverFriendVM to the recommended-users screen: vm.list fills the list (rvMultiTypeItem),
 * a pull refreshes through vm.onRefresh, the follow-all button calls vm.clickFocusAll and is
 * disabled while vm.isAllFocus holds.
 */
public class ActivityDiscoverFriendBindingImpl extends ActivityDiscoverFriendBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only tv_empty is located by id (slot 4). The root, button, list and refresh layout come
        // from layout tags in slots 0 to 3.
        sViewsWithIds.put(R.id.tv_empty, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Cached listener objects, reused across rebinds: setValue repoints them instead of allocating
     * new ones.
     */
    private OnRefreshListenerImpl mVmOnRefreshAndroidSupportV4WidgetSwipeRefreshLayoutOnRefreshListener;
    private OnClickListenerImpl mVmClickFocusAllAndroidViewViewOnClickListener;
    /**
     * Dirty bits: 0x1 vm.list changed, 0x2 vm.isAllFocus changed, 0x4 vm replaced, 0x8 full rebind.
     */
    private long mDirtyFlags = -1;

    public ActivityDiscoverFriendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityDiscoverFriendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 watches vm.list and slot 1 watches vm.isAllFocus, which
        // matches the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[1]
                , (android.support.v7.widget.RecyclerView) bindings[2]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.btAllFocus.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rv.setTag(null);
        this.srl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only id 6 is accepted, and it sets vm; setVm reports the same id through
        // notifyPropertyChanged.
        if (6 == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.DiscoverFriendVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.DiscoverFriendVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for the list
        // and 1 for isAllFocus.
        switch (localFieldId) {
            case 0:
                return onChangeVmList(fieldId);
            case 1:
                return onChangeVmIsAllFocus(fieldId);
        }
        return false;
    }

    private boolean onChangeVmList(int fieldId) {
        // fieldId 0 is reported for a change to the observable as a whole; any other id returns
        // false and marks nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsAllFocus(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped out under the lock, so a change that arrives mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldatia.one.ui.viewmodel.DiscoverFriendVM vm = mVm;
        android.databinding.ObservableArrayList<com.belnofen.common_library.model.other.DiscoverFriend> vmList = null;
        android.databinding.ObservableBoolean vmIsAllFocus = null;
        boolean vmIsAllFocusGet = false;
        OnRefreshListenerImpl vmOnRefresh = null;
        OnClickListenerImpl vmClickFocusAll = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8, so the list is re-read when it changed, when vm was replaced, or
            // on a full rebind. Example: a flip of isAllFocus leaves dirtyFlags at 0x2, and 0x2 &
            // 0xd is 0, so the list is left alone.
            if ((dirtyFlags & 0xdL) != 0) {
                if (vm != null) {
                    // read vm.list
                    vmList = vm.getList();
                }
                // Registering null when there is no vm drops the watch on the previous list, so an
                // old vm's list no longer triggers rebinds.
                updateRegistration(0, vmList);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (vm != null) {
                    // read vm.isAllFocus
                    vmIsAllFocus = vm.isAllFocus();
                }
                updateRegistration(1, vmIsAllFocus);
                if (vmIsAllFocus != null) {
                    vmIsAllFocusGet = vmIsAllFocus.get();
                }
            }
            // 0xc is 0x4|0x8, so the listeners are reattached only when vm is replaced or on a
            // full rebind, not on list or flag changes.
            if ((dirtyFlags & 0xcL) != 0 && vm != null) {
                // read vm::onRefresh and vm::clickFocusAll
                vmOnRefresh = (mVmOnRefreshAndroidSupportV4WidgetSwipeRefreshLayoutOnRefreshListener == null
                        ? (mVmOnRefreshAndroidSupportV4WidgetSwipeRefreshLayoutOnRefreshListener = new OnRefreshListenerImpl())
                        : mVmOnRefreshAndroidSupportV4WidgetSwipeRefreshLayoutOnRefreshListener).setValue(vm);
                vmClickFocusAll = (mVmClickFocusAllAndroidViewViewOnClickListener == null
                        ? (mVmClickFocusAllAndroidViewViewOnClickListener = new OnClickListenerImpl())
                        : mVmClickFocusAllAndroidViewViewOnClickListener).setValue(vm);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With a null vm both listeners stay null here, which unhooks the button and the pull
            // to refresh.
            this.btAllFocus.setOnClickListener(vmClickFocusAll);
            this.srl.setOnRefreshListener(vmOnRefresh);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With no vm, or a null observable, the flag stays false, which leaves the button
            // enabled.
            this.btAllFocus.setEnabled(!vmIsAllFocusGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // vmList is null when there is no vm; either way it is passed to setItem as a raw
            // List.
            com.veldatia.one.utils.databinding.DataBindingExKt.setItem(this.rv, (java.util.List) vmList);
        }
    }

    /**
     * Sends a pull to refresh to DiscoverFriendVM.onRefresh.
     */
    public static class OnRefreshListenerImpl implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
        private com.veldatia.one.ui.viewmodel.DiscoverFriendVM value;

        public OnRefreshListenerImpl setValue(com.veldatia.one.ui.viewmodel.DiscoverFriendVM value) {
            this.value = value;
            // Returning null for a null vm means that no listener is installed when there is no
            // vm.
            return value == null ? null : this;
        }

        @Override
        public void onRefresh() {
            value.onRefresh();
        }
    }

    /**
     * Sends a click on the follow-all button to DiscoverFriendVM.clickFocusAll.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.veldatia.one.ui.viewmodel.DiscoverFriendVM value;

        public OnClickListenerImpl setValue(com.veldatia.one.ui.viewmodel.DiscoverFriendVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.clickFocusAll();
        }
    }
}
