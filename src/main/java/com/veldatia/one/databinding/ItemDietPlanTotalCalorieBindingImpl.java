/*
 * Shows the total calorie of a diet plan. setData stores the value, sets dirty bit 0x1 and
 * requests a rebind; executeBindings then formats the calorie into the single text view.
 * mDirtyFlags, guarded by this object's lock, also holds 0x2 for a full invalidation, which the
 * constructor triggers so the view is filled on the first pass.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.utils.databinding.DataBindingExKt;
import com.belnofen.common_library.model.other.DietPlanRecipesTotalCalorie;

public class ItemDietPlanTotalCalorieBindingImpl extends ItemDietPlanTotalCalorieBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ItemDietPlanTotalCalorieBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Only one slot is mapped: slot 0 is tvTotalCalorie, which is itself the layout's root
        // view, so no separate root field is kept.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1 , sIncludes, sViewsWithIds));
    }
    private ItemDietPlanTotalCalorieBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[0]
            );
        this.tvTotalCalorie.setTag(null);
        setRootTag(root);
        // The all-bits initial value of mDirtyFlags is replaced here by 0x2, so the first
        // executeBindings performs a full refresh.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 4 goes to setData. Any other id returns false and nothing is changed.
        if (4 == variableId) {
            setData((DietPlanRecipesTotalCalorie) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable DietPlanRecipesTotalCalorie Data) {
        this.mData = Data;
        synchronized(this) {
            // ORing keeps any pending 0x2 bit. The views are updated later by executeBindings, not
            // in this method.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setData during this pass sets a new bit and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        DietPlanRecipesTotalCalorie data = mData;
        int dataGetCalorie = 0;
        java.lang.String androidStringDietPlanTotalCalorieDataGetCalorie = null;
        java.lang.Integer integerValueOfDataGetCalorie = null;

        // Either the data bit 0x1 or the invalidation bit 0x2 passes the 0x3 mask and reformats
        // the text.
        if ((dirtyFlags & 0x3L) != 0) {

                // Null data leaves the calorie at 0, so the text still shows the total-calorie
                // format filled with 0.
                if (data != null) {
                    // read data.calorie
                    dataGetCalorie = data.getCalorie();
                }

                // Boxed for getString's object arguments. A total of 1800 yields
                // R.string.diet_plan_total_calorie formatted with 1800.
                integerValueOfDataGetCalorie = java.lang.Integer.valueOf(dataGetCalorie);
                // format R.string.diet_plan_total_calorie with data.calorie
                androidStringDietPlanTotalCalorieDataGetCalorie = tvTotalCalorie.getResources().getString(R.string.diet_plan_total_calorie, integerValueOfDataGetCalorie);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            DataBindingExKt.setText(this.tvTotalCalorie, androidStringDietPlanTotalCalorieDataGetCalorie);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
