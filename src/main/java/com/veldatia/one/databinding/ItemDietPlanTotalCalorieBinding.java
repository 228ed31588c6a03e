/*
 * Defines the typed binding for the diet-plan total-calorie row: one text view plus a
 * DietPlanRecipesTotalCalorie variable, with setData left to a subclass. The inflate overloads
 * create a new tree from R.layout.item_diet_plan_total_calorie and the bind overloads wrap an
 * existing one. The overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.model.other.DietPlanRecipesTotalCalorie;

public abstract class ItemDietPlanTotalCalorieBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTotalCalorie;
    @Bindable
    protected DietPlanRecipesTotalCalorie mData;

    /**
     * tvTotalCalorie is found by the subclass in the inflated tree before this constructor runs.
     */
    protected ItemDietPlanTotalCalorieBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                              TextView tvTotalCalorie) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTotalCalorie = tvTotalCalorie;
    }

    public abstract void setData(@Nullable DietPlanRecipesTotalCalorie data);

    @Nullable
    public DietPlanRecipesTotalCalorie getData() {
        return mData;
    }

    @NonNull
    public static ItemDietPlanTotalCalorieBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root,
                                                          boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDietPlanTotalCalorieBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root,
                                                          boolean attachToRoot,
                                                          @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only lends layout parameters. The cast holds because the
        // binding class is chosen from this layout id.
        return (ItemDietPlanTotalCalorieBinding) DataBindingUtil.<ItemDietPlanTotalCalorieBinding>inflate(inflater,
                R.layout.item_diet_plan_total_calorie, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDietPlanTotalCalorieBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDietPlanTotalCalorieBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable DataBindingComponent component) {
        // A null parent and attachToRoot false leave the new root detached until the caller adds
        // it somewhere.
        return (ItemDietPlanTotalCalorieBinding) DataBindingUtil.<ItemDietPlanTotalCalorieBinding>inflate(inflater,
                R.layout.item_diet_plan_total_calorie, null, false, component);
    }

    public static ItemDietPlanTotalCalorieBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDietPlanTotalCalorieBinding bind(@NonNull View view,
                                                       @Nullable DataBindingComponent component) {
        // The view must be the root of item_diet_plan_total_calorie, since the layout id selects
        // the binding class that is returned.
        return (ItemDietPlanTotalCalorieBinding) bind(component, view, R.layout.item_diet_plan_total_calorie);
    }
}
