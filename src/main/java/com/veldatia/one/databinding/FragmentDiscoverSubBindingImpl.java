/*
 * Binds a discover-sub view model to a swipe-refresh layout that holds a banner, a recycler list
 * and a scroll view. setVm marks the view model dirty and asks for a rebind, and changes inside
 * the two observable lists arrive through onFieldChange, which sets a separate dirty bit for each
 * list. executeBindings later takes a snapshot of the bits, clears them under the instance lock,
 * and pushes only the affected list into its widget. The refresh listener is attached on the
 * full-invalidation pass and passes each swipe to the view model's onRefresh when a view model is
 * set.
 */
package com.veldatia.one.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.core.R;
import com.veldatia.one.generated.callback.OnRefreshListener;

public class FragmentDiscoverSubBindingImpl extends FragmentDiscoverSubBinding implements OnRefreshListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The scroll view has an id but no binding expressions, so it is registered here to get
        // slot 3, which the constructor casts to NestedScrollView.
        sViewsWithIds.put(R.id.scrollView, 3);
    }

    @Nullable
    private final android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener mCallback5;
    /**
     * Dirty bits are 0x1 for a banner list change, 0x2 for a discover list change, 0x4 for a
     * replaced view model and 0x8 for full invalidation; the constructor overwrites the initial
     * all-ones value through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentDiscoverSubBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns an array of 4 views indexed by slot, found
        // through their binding tags or through the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentDiscoverSubBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding watches, the two lists with local
        // ids 0 and 1; slot 0 is the root swipe layout.
        super(bindingComponent, root, 2, (com.veldatia.one.app.common.widget.CommonBanner) bindings[1], (android.support.v7.widget.RecyclerView) bindings[2], (android.support.v4.widget.NestedScrollView) bindings[3], (android.support.v4.widget.SwipeRefreshLayout) bindings[0]);
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.bannerView.setTag(null);
        this.rv.setTag(null);
        this.srl.setTag(null);
        setRootTag(root);
        // A single refresh callback with source id 1 is built once and reused; it routes back into
        // _internalCallbackOnRefresh.
        mCallback5 = new OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x8 is set, but every mask tested in executeBindings (0xd, 0xe, 0x8) contains
            // it, so a full pass rereads both lists and attaches the listener.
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
        // Id 6 is the vm variable; any other id is rejected with false.
        if (6 == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.DiscoverSubVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.DiscoverSubVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x4 falls in both the 0xd and 0xe masks, so a new view model makes both lists be
            // reread and re-observed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local ids match the updateRegistration calls: 0 is the banner list and 1 is the
        // discover list.
        switch (localFieldId) {
            case 0 :
                return onChangeVmBannerList((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 1 :
                return onChangeVmDiscoverList((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmBannerList(android.databinding.ObservableArrayList<java.lang.Object> VmBannerList, int fieldId) {
        // A field id of 0 means the list itself changed; any other id returns false and schedules
        // nothing.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDiscoverList(android.databinding.ObservableArrayList<java.lang.Object> VmDiscoverList, int fieldId) {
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
        synchronized (this) {
            // Reading and clearing under the lock means a change that arrives during this pass
            // sets a fresh bit for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldatia.one.ui.viewmodel.DiscoverSubVM vm = mVm;
        android.databinding.ObservableArrayList<java.lang.Object> vmBannerList = null;
        android.databinding.ObservableArrayList<java.lang.Object> vmDiscoverList = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x1|0x4|0x8. For example, when only the discover list changed (0x2), 0x2
                // & 0xd is 0 and the banner is left untouched.
                if ((dirtyFlags & 0xdL) != 0) {
                        // read vm != null ? vm.bannerList : null
                        vmBannerList = ((vm != null) ? vm.getBannerList() : null);
                        // Moves the observer from the previously registered list to this one, or
                        // drops it when the value is null.
                        updateRegistration(0, vmBannerList);
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        // read vm != null ? vm.discoverList : null
                        vmDiscoverList = ((vm != null) ? vm.getDiscoverList() : null);
                        updateRegistration(1, vmDiscoverList);
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // When vm is null, the banner receives null.
            com.veldatia.one.utils.databinding.DataBindingExKt.setBannerItemV2(this.bannerView, vmBannerList);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setItem(this.rv, vmDiscoverList);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The callback never changes, so it only needs setting on the full-invalidation pass.
            this.srl.setOnRefreshListener(this.mCallback5);
        }
    }

    @Override
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // localize variables for thread safety
        com.veldatia.one.ui.viewmodel.DiscoverSubVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;


        // mVm is read once into a local, so a concurrent setVm cannot null it between the check
        // and the call; with no view model the swipe is ignored.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onRefresh();
        }
    }
}
