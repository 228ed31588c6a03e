/*
 * Connects a CourseHomeVM to the course fragment. The view model's courseList fills the
 * RecyclerView, and a pull-to-refresh gesture calls its onRefresh. mDirtyFlags uses three bits:
 * 0x1 for a list change, 0x2 for a new view model and 0x4 for a full invalidation. Setters and
 * change callbacks set these bits under the lock, and executeBindings clears them and applies only
 * what they cover.
 */
package com.veldatia.one.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.core.R;

public class FragmentCourseBindingImpl extends FragmentCourseBinding implements com.veldatia.one.generated.callback.OnRefreshListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the scroll view is found by its id, in slot 2. rv and srl occupy slots 1 and 0.
        sViewsWithIds.put(R.id.scrollView, 2);
    }
    @Nullable
    private final android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener mCallback14;

    public FragmentCourseBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array, covering slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCourseBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot, slot 0, which holds vm.courseList.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (android.support.v4.widget.NestedScrollView) bindings[2]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[0]
            );
        this.rv.setTag(null);
        this.srl.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.veldatia.one.generated.callback.OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both 0x7 masks and is the only bit the listener check tests.
                // The first pass therefore both binds the list and installs the refresh listener.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // 6 is the vm variable id. Other ids are rejected with false.
        if (6 == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.CourseHomeVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.CourseHomeVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmCourseList((android.databinding.ObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCourseList(android.databinding.ObservableList<java.lang.Object> VmCourseList, int fieldId) {
        // Any change to the list arrives as field id 0 and sets bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshotting and clearing under the lock keeps a concurrent change for the next
            // pass.
            mDirtyFlags = 0;
        }
        com.veldatia.one.ui.viewmodel.CourseHomeVM Vm = mVm;
        android.databinding.ObservableList<java.lang.Object> vmCourseList = null;

        // 0x7 covers all three bits, so any change re-reads courseList and re-registers slot 0. A
        // null vm registers null, which releases the old list.
        if ((dirtyFlags & 0x7L) != 0) {


                if (Vm != null) {
                    // read vm.courseList
                    vmCourseList = Vm.getCourseList();
                }
                updateRegistration(0, vmCourseList);
        }
        // The RecyclerView receives null when there is no view model or no list.
        if ((dirtyFlags & 0x7L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setItem(this.rv, vmCourseList);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a full invalidation installs the listener. The callback reads mVm when the
            // refresh happens, so it follows later setVm calls.
            this.srl.setOnRefreshListener(mCallback14);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // vm
        com.veldatia.one.ui.viewmodel.CourseHomeVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // When no view model is set, the refresh gesture calls nothing here.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onRefresh();
        }
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): vm.courseList
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
