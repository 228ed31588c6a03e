/*
 * Fills the diet-plan title row. setData stores the DietPlanRecipesTitle, marks a dirty bit and
 * requests a rebind; executeBindings later reads the name and calorie and pushes them into tvTitle
 * and a formatted tvCalorie string. Every change meets in mDirtyFlags, which is guarded by this
 * object's lock: bit 0x1 means the data changed and 0x2 means a full invalidation. The constructor
 * captures the views and then calls invalidateAll, so the first pass fills both texts.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.utils.databinding.DataBindingExKt;
import com.belnofen.common_library.model.other.DietPlanRecipesTitle;

public class ItemDietPlanTitleBindingImpl extends ItemDietPlanTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemDietPlanTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings collects three views: slot 0 is the root ConstraintLayout, slot 1 the title
        // and slot 2 the calorie text, which is the order the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3 , sIncludes, sViewsWithIds));
    }
    private ItemDietPlanTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // View tags are reset once the views are captured, and setRootTag links this binding to
        // its root view.
        this.mboundView0.setTag(null);
        this.tvCalorie.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The all-bits start value of mDirtyFlags is set before this body runs, and invalidateAll
        // here replaces it with 0x2.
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
        // Only variable id 4 is accepted and routed to setData. Any other id returns false, so the
        // caller learns this layout has no such variable.
        if (4 == variableId) {
            setData((DietPlanRecipesTitle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable DietPlanRecipesTitle Data) {
        this.mData = Data;
        synchronized(this) {
            // The bit is ORed in so a pending invalidation bit 0x2 survives until the next
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id 4 that setVariable accepts, then schedules executeBindings
        // instead of touching the views here.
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
            // Flags are copied and cleared under the lock, so a setData during this pass sets a
            // fresh bit and causes another pass rather than being lost.
            mDirtyFlags = 0;
        }
        DietPlanRecipesTitle data = mData;
        int dataGetCalorie = 0;
        java.lang.String dataName = null;
        java.lang.Integer integerValueOfDataGetCalorie = null;
        java.lang.String androidStringDietPlanCalorieDataGetCalorie = null;

        // Either bit passes the 0x3 mask. After setData the flags are 0x1 and after invalidateAll
        // they are 0x2, and both refresh the texts.
        if ((dirtyFlags & 0x3L) != 0) {

                // With null data the name stays null and the calorie stays 0, so tvCalorie still
                // shows the format filled with 0.
                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                    // read data.calorie
                    dataGetCalorie = data.getCalorie();
                }

                // Boxed because getString takes its format arguments as objects. A calorie of 350
                // yields R.string.diet_plan_calorie formatted with 350.
                integerValueOfDataGetCalorie = java.lang.Integer.valueOf(dataGetCalorie);
                // format R.string.diet_plan_calorie with data.calorie
                androidStringDietPlanCalorieDataGetCalorie = tvCalorie.getResources().getString(R.string.diet_plan_calorie, integerValueOfDataGetCalorie);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            DataBindingExKt.setText(this.tvCalorie, androidStringDietPlanCalorieDataGetCalorie);
            DataBindingExKt.setText(this.tvTitle, dataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
