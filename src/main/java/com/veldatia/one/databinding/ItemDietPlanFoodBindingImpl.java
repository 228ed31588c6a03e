/*
 * Shows one food in a diet plan: its image, name, units and a calorie line formatted through a
 * string resource. The whole row gets a click listener that blocks repeated clicks and passes each
 * click to the view model's dietPlanItemClick with the current food. The dirty bits are 0x1 for a
 * new view model, 0x2 for new data and 0x4 for full invalidation. executeBindings takes a snapshot
 * of them and clears them under the lock, rewrites the text and image on data changes, and
 * attaches the click listener only on the full pass.
 */
package com.veldatia.one.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.generated.callback.OnAvoidMultipleClickListener;

public class ItemDietPlanFoodBindingImpl extends ItemDietPlanFoodBinding implements OnAvoidMultipleClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // iv_arrow has an id but no expressions, so it takes slot 5, which the constructor passes
        // as ivArrow.
        sViewsWithIds.put(com.veldatia.one.R.id.iv_arrow, 5);
    }
    /**
     * A single click callback with source id 1 is built once and reused; it routes back into
     * _internalCallbackAvoidMultipleClickListener.
     */
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback7;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemDietPlanFoodBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemDietPlanFoodBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields. The slots are mapped by position: arrow 5, icon 1, name 2, units 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.ivIcon.setTag(null);
        // The root layout at slot 0 and the calorie text at slot 4 have no public fields, so they
        // are kept privately.
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvName.setTag(null);
        this.tvUnits.setTag(null);
        setRootTag(root);
        mCallback7 = new OnAvoidMultipleClickListener(this, 1);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 is vm and id 5 is data; any other id is rejected with false.
        if (6 == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.DietPlanVM) variable);
        }
        else if (5 == variableId) {
            setData((com.belnofen.common_library.model.other.DietPlanRecipesFood) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.DietPlanVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x1 lies outside both the 0x6 and 0x4 masks, so the pass it triggers rewrites no
            // view. The click handler still uses the new view model because it reads mVm at click
            // time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.belnofen.common_library.model.other.DietPlanRecipesFood Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldatia.one.ui.viewmodel.DietPlanVM vm = mVm;
        com.belnofen.common_library.model.other.DietPlanRecipesFood data = mData;

        java.lang.String androidStringMboundView4AndroidResourcesGetStringDietPlanCalorieDataGetCalorie = null;
        java.lang.String dataGetImgUrl = null;
        java.lang.String dataGetUnits = null;
        java.lang.String dataGetName = null;
        int dataGetCalorie = 0;

        // 0x6 is 0x2|0x4: new data or a full invalidation.
        if ((dirtyFlags & 0x6L) != 0) {


                // Null data leaves the strings null and the calorie at 0, so the calorie line
                // still shows the resource text with 0. A calorie of 250 goes into
                // diet_plan_calorie as the int 250.
                if (data != null) {
                    // read data.getImgUrl()
                    dataGetImgUrl = data.getImgUrl();
                    // read data.getUnits()
                    dataGetUnits = data.getUnits();
                    // read data.name
                    dataGetName = data.getName();
                    // read data.calorie
                    dataGetCalorie = data.getCalorie();
                }


                // read mboundView4.getResources().getString(R.string.diet_plan_calorie, data.calorie)
                androidStringMboundView4AndroidResourcesGetStringDietPlanCalorieDataGetCalorie = mboundView4.getResources().getString(com.veldatia.one.R.string.diet_plan_calorie, dataGetCalorie);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.ivIcon, dataGetImgUrl, null, null, null, null);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.mboundView4, androidStringMboundView4AndroidResourcesGetStringDietPlanCalorieDataGetCalorie);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvName, dataGetName);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvUnits, dataGetUnits);
        }
        // The callback object never changes, so it is attached only on the full-invalidation pass.
        if ((dirtyFlags & 0x4L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.mboundView0, this.mCallback7);
        }
    }

    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.veldatia.one.ui.viewmodel.DietPlanVM vm = mVm;
        // Both fields are read at click time, so the click reports the food that is bound now,
        // even if it is null.
        com.belnofen.common_library.model.other.DietPlanRecipesFood data = mData;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // Without a view model the click is dropped.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            vm.dietPlanItemClick(data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
