/*
 * Binds a single TextView row to an SKU and a DietPlanVM. setVm and setData store the value, set a
 * dirty bit and request a rebind, and executeBindings later copies the SKU title into the text
 * view. Clicks on the text view go through a click-listener object that calls back into this
 * binding, which passes the current SKU to the view model's recommendServiceClick. The dirty-bit
 * long is shared by the setters and executeBindings, and both synchronize on the binding to change
 * it.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.generated.callback.OnAvoidMultipleClickListener;

public class ItemDietPlanRecommendServiceBindingImpl extends ItemDietPlanRecommendServiceBinding implements OnAvoidMultipleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback6;

    public ItemDietPlanRecommendServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of view slots mapBindings fills. With no includes and no id-only
        // views, slot 0 is the root TextView itself, which the private constructor casts to tvTag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemDietPlanRecommendServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        // Clears the tag the layout used to mark this view for binding, and setRootTag then ties
        // the root to this binding.
        this.tvTag.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnAvoidMultipleClickListener(this, 1);
        // Runs last, so the first pass starts with only the all-bindings bit 0x4 set. That pass
        // attaches the click listener and, because 0x4 also matches the 0x6 mask, sets the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 on its own makes executeBindings redo every
                // view, since both its 0x4 and its 0x6 checks match it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 6 and 5 are this layout's variable ids for vm and data. Any other id changes nothing
        // and returns false.
        if (6 == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.DietPlanVM) variable);
        }
        else if (5 == variableId) {
            setData((com.belnofen.common_library.model.other.SKU) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.DietPlanVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 marks vm, but no check in executeBindings tests it alone. A new vm therefore
            // changes no view and is only read when a click arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.belnofen.common_library.model.other.SKU Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears under the lock, so a setter that runs during binding sets a fresh
            // bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.veldatia.one.ui.viewmodel.DietPlanVM vm = mVm;
            com.belnofen.common_library.model.other.SKU data = mData;
            java.lang.String dataTitle = null;

        // The 0x6 mask matches either a new SKU (0x2) or a full rebind (0x4). A null SKU leaves
        // dataTitle null, and that null is passed to setText.
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.tvTag, mCallback6);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvTag, dataTitle);
        }
    }
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.veldatia.one.ui.viewmodel.DietPlanVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        com.belnofen.common_library.model.other.SKU data = mData;



        // vm is read once into a local, so the null check and the call see the same object. With
        // no vm the click is ignored, while a null SKU is still passed through.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.recommendServiceClick(data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): data
        flag 2 (0x4L): all bindings
    flag mapping end*/
}
