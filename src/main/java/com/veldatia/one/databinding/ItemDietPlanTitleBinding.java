/*
 * Defines the typed binding for the diet-plan title row: it holds the calorie and title text views
 * and the DietPlanRecipesTitle variable, while a subclass supplies setData and the view updates.
 * The inflate overloads build a new view tree from R.layout.item_diet_plan_title, and the bind
 * overloads wrap an existing one. Each overload without a component argument delegates with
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
import com.belnofen.common_library.model.other.DietPlanRecipesTitle;

public abstract class ItemDietPlanTitleBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCalorie;
    @NonNull
    public final TextView tvTitle;
    @Bindable
    protected DietPlanRecipesTitle mData;

    /**
     * The two text views arrive already found in the inflated tree, and _localFieldCount passes
     * through to ViewDataBinding unchanged.
     */
    protected ItemDietPlanTitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                       TextView tvCalorie, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCalorie = tvCalorie;
        this.tvTitle = tvTitle;
    }

    public abstract void setData(@Nullable DietPlanRecipesTitle data);

    @Nullable
    public DietPlanRecipesTitle getData() {
        return mData;
    }

    @NonNull
    public static ItemDietPlanTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root,
                                                   boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDietPlanTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root,
                                                   boolean attachToRoot,
                                                   @Nullable DataBindingComponent component) {
        // The cast depends on DataBindingUtil creating the binding class registered for this
        // layout id. When attachToRoot is false, root only supplies layout parameters and the new
        // view is not added to it.
        return (ItemDietPlanTitleBinding) DataBindingUtil.<ItemDietPlanTitleBinding>inflate(inflater,
                R.layout.item_diet_plan_title, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDietPlanTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDietPlanTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable DataBindingComponent component) {
        // Passes a null parent and attachToRoot false, so the returned root view is detached and
        // has no parent layout parameters until a caller adds it.
        return (ItemDietPlanTitleBinding) DataBindingUtil.<ItemDietPlanTitleBinding>inflate(inflater,
                R.layout.item_diet_plan_title, null, false, component);
    }

    public static ItemDietPlanTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDietPlanTitleBinding bind(@NonNull View view,
                                                @Nullable DataBindingComponent component) {
        // The view must be the root of an item_diet_plan_title layout, because the layout id
        // decides which binding class is returned for it.
        return (ItemDietPlanTitleBinding) bind(component, view, R.layout.item_diet_plan_title);
    }
}
