/*
 * Declares the view handles and bindable variables for a diet-plan food item layout: an arrow and
 * an icon image, a name and a units text view, plus a DietPlanVM and a DietPlanRecipesFood record.
 * The setters are abstract, so the concrete subclass decides whether assigning a variable
 * schedules a rebind. Every inflate and bind helper resolves to item_diet_plan_food and uses the
 * default binding component when none is given.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.ui.viewmodel.DietPlanVM;
import com.belnofen.common_library.model.other.DietPlanRecipesFood;

public abstract class ItemDietPlanFoodBinding extends android.databinding.ViewDataBinding {
    /**
     * Held for direct access even though no expression writes to it.
     */
    @NonNull
    public final android.widget.ImageView ivArrow;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvUnits;

    /**
     * Assigned only through the subclass setters; the getters return the last stored value, which
     * may be null.
     */
    @Bindable
    protected DietPlanVM mVm;
    @Bindable
    protected DietPlanRecipesFood mData;

    /**
     * The views are supplied already looked up, which lets the fields stay final.
     */
    protected ItemDietPlanFoodBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                      android.widget.ImageView ivArrow,
                                      android.widget.ImageView ivIcon,
                                      android.widget.TextView tvName,
                                      android.widget.TextView tvUnits) {
        super(bindingComponent, root, localFieldCount);
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.tvUnits = tvUnits;
    }
    /**
     * The implementation decides which dirty bit a new view model sets.
     */
    public abstract void setVm(@Nullable DietPlanVM Vm);
    @Nullable
    public DietPlanVM getVm() {
        return mVm;
    }

    /**
     * Implementations should schedule a rebind so the row shows the new food.
     */
    public abstract void setData(@Nullable DietPlanRecipesFood data);
    @Nullable
    public DietPlanRecipesFood getData() {
        return mData;
    }

    @NonNull
    public static ItemDietPlanFoodBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDietPlanFoodBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding; attachToRoot works as it
        // does for LayoutInflater.
        return android.databinding.DataBindingUtil.<ItemDietPlanFoodBinding>inflate(inflater, com.veldatia.one.R.layout.item_diet_plan_food, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemDietPlanFoodBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDietPlanFoodBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the view is not attached and gets no parent layout params.
        return android.databinding.DataBindingUtil.<ItemDietPlanFoodBinding>inflate(inflater, com.veldatia.one.R.layout.item_diet_plan_food, null, false, bindingComponent);
    }
    public static ItemDietPlanFoodBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDietPlanFoodBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only for a view inflated from item_diet_plan_food.
        return (ItemDietPlanFoodBinding)bind(bindingComponent, view, com.veldatia.one.R.layout.item_diet_plan_food);
    }

}
