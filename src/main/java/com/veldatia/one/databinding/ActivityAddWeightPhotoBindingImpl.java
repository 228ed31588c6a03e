/*
 * Concrete binding for the add-weight-photo layout that sends next-button clicks to the view model
 * through a click-throttling callback. The constructor maps the four views, clears their tags,
 * creates the callback with source id 1 and calls invalidateAll, which sets dirty bit 0x2 and
 * requests a rebind. executeBindings attaches the callback to btNext only when that bit is set, so
 * the listener is installed on each full invalidation. setVm sets bit 0x1, which executeBindings
 * does not act on, because the callback reads mVm when the click happens.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.boohee_shop.R;
import com.veldatia.one.generated.callback.OnAvoidMultipleClickListener;
import com.veldatia.one.ui.viewmodel.AddWeightPhotoVM;
import com.veldatia.one.utils.databinding.DataBindingExKt;

public class ActivityAddWeightPhotoBindingImpl extends ActivityAddWeightPhotoBinding implements OnAvoidMultipleClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids with no binding expression to slots in the bindings array: the title goes
        // to slot 2 and the recycler view to slot 3. The constructor reads slot 0 as the root and
        // slot 1 as the button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.rv, 3);
    }
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback6;

    public ActivityAddWeightPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 4-slot array, so indices 0 to 3 are valid,
        // matching the highest index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityAddWeightPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on the views that took part in mapping. setRootTag then marks the root
        // with this binding.
        this.btNext.setTag(null);
        this.clRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnAvoidMultipleClickListener(this, 1);
        // Schedules the first binding pass, which is the pass that attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x2 is the only flag executeBindings
                // checks.
                mDirtyFlags = 0x2L;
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
        // variable id of vm
        if (6 == variableId) {
            setVm((AddWeightPhotoVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable AddWeightPhotoVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 records the view-model change. It makes hasPendingBindings true and triggers
            // a pass, but no view is updated from it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags under the lock, so flags raised during this pass are
            // handled by a later pass.
            mDirtyFlags = 0;
        }
        AddWeightPhotoVM vm = mVm;
        if ((dirtyFlags & 0x2L) != 0) {

                DataBindingExKt.setOnAvoidMultipleClickListener(this.btNext, this.mCallback6);
        }
    }
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , View callbackArg_0) {
        // vm
        AddWeightPhotoVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // With no view model set, the click is ignored instead of throwing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {

            vm.nextClick();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
