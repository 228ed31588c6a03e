/*
 * Concrete binding for the diet plaza category fragment that wires the swipe-to-refresh gesture to
 * the view model. The constructor maps the two views, creates one refresh callback with source id
 * 1 and marks the binding dirty. executeBindings then installs that callback on the swipe layout
 * when the full-invalidation bit is set. On a pull, _internalCallbackOnRefresh reads the current
 * view model and calls requestData on it if one is set. mDirtyFlags is shared by these calls and
 * guarded by synchronized(this): bit 0x1 means vm changed, and bit 0x2 means every binding must be
 * redone.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.boohee_shop.R;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.one.generated.callback.OnRefreshListener;
import com.veldatia.one.ui.viewmodel.DietPlazaCategoryVM;

public class FragmentDietPlazaCategoryBindingImpl extends FragmentDietPlazaCategoryBinding implements OnRefreshListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView is found by id, in slot 1. Slot 0 is the root swipe layout, so
        // mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    /**
     * Starts with every bit set, so a binding is already pending during construction.
     * invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final SwipeRefreshLayout.OnRefreshListener mCallback1;

    public FragmentDietPlazaCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentDietPlazaCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root view, which is the VerticalSwipeRefreshLayout. The local field
        // count is 0 because no observable fields are watched.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (VerticalSwipeRefreshLayout) bindings[0]);
        swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so executeBindings has a listener to install. The 1 comes
        // back as sourceId when the refresh fires.
        mCallback1 = new OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 alone. executeBindings installs the refresh listener only when this bit is
            // present, so setVm's 0x1 by itself changes no view.
            mDirtyFlags = 2;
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
        // 6 is the binding variable id of "vm"
        if (6 == variableId) {
            setVm((DietPlazaCategoryVM) variable);
        } else {
            // Any id other than 6 returns false, telling the caller this binding has no such
            // variable.
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable DietPlazaCategoryVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners hear of the new vm before the rebind is scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DietPlazaCategoryVM vm = mVm;
        if ((dirtyFlags & 0x2L) != 0) {
            // The vm is not captured here; it is read on each refresh instead, so replacing vm
            // later needs no new listener.
            this.swipeRefreshLayout.setOnRefreshListener(mCallback1);
        }
    }

    public final void _internalCallbackOnRefresh(int sourceId) {
        DietPlazaCategoryVM vm = mVm;
        boolean vmJavaLangObjectNull = false;
        vmJavaLangObjectNull = (vm) != (null);
        // With no vm set, a pull to refresh does nothing.
        if (vmJavaLangObjectNull) {

            vm.requestData();
        }
    }
}
