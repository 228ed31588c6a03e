/*
 * Defines the typed binding for one meal card in the diet plaza: references to the card's image,
 * identity view, view-count group and four text views, plus two bindable variables.
 * DietPlazaCategoryVM is the object clicks are forwarded to, and DietPlazaMealItem holds the shown
 * meal. Subclasses implement both setters. The inflate and bind overloads create or wrap an
 * item_diet_plaza_meal view tree, using DataBindingUtil.getDefaultComponent() when no component is
 * passed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.DietPlazaCategoryVM;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.model.other.DietPlazaCategory;

public abstract class ItemDietPlazaMealBinding extends ViewDataBinding {
    @NonNull
    public final IdentityView identityView;
    @NonNull
    public final ImageView ivMeal;
    @NonNull
    public final LinearLayout llViewCount;
    @NonNull
    public final TextView tvMealCalory;
    @NonNull
    public final TextView tvMealName;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvViewCount;
    /**
     * In the subclass shown here, vm is read only when the card is clicked, so changing it does
     * not reformat any text.
     */
    @Bindable
    protected DietPlazaCategoryVM mVm;
    /**
     * The meal shown on the card. The subclass reads name, calories and user_name from it, and it
     * is also the argument passed to vm on click.
     */
    @Bindable
    protected DietPlazaCategory.DietPlazaMealItem mData;

    /**
     * All seven views are found in the inflated tree by the subclass. Their parameter order must
     * match the order the subclass passes them.
     */
    protected ItemDietPlazaMealBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                       IdentityView identityView, ImageView ivMeal, LinearLayout llViewCount, TextView tvMealCalory,
                                       TextView tvMealName, TextView tvUserName, TextView tvViewCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.identityView = identityView;
        this.ivMeal = ivMeal;
        this.llViewCount = llViewCount;
        this.tvMealCalory = tvMealCalory;
        this.tvMealName = tvMealName;
        this.tvUserName = tvUserName;
        this.tvViewCount = tvViewCount;
    }

    /**
     * Subclass stores the view model and marks it dirty.
     */
    public abstract void setVm(@Nullable DietPlazaCategoryVM vm);

    @Nullable
    public DietPlazaCategoryVM getVm() {
        return mVm;
    }

    /**
     * Subclass stores the meal and marks it dirty so the texts are refreshed.
     */
    public abstract void setData(@Nullable DietPlazaCategory.DietPlazaMealItem data);

    @Nullable
    public DietPlazaCategory.DietPlazaMealItem getData() {
        return mData;
    }

    @NonNull
    public static ItemDietPlazaMealBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root,
                                                   boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDietPlazaMealBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root,
                                                   boolean attachToRoot,
                                                   @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout parameters. The cast holds because
        // the binding class is chosen by this layout id.
        return (ItemDietPlazaMealBinding) DataBindingUtil.<ItemDietPlazaMealBinding>inflate(inflater,
                R.layout.item_diet_plaza_meal, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDietPlazaMealBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDietPlazaMealBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable DataBindingComponent component) {
        // A null parent and attachToRoot false return a detached root view.
        return (ItemDietPlazaMealBinding) DataBindingUtil.<ItemDietPlazaMealBinding>inflate(inflater,
                R.layout.item_diet_plaza_meal, null, false, component);
    }

    public static ItemDietPlazaMealBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDietPlazaMealBinding bind(@NonNull View view,
                                                @Nullable DataBindingComponent component) {
        // The view must be the root of item_diet_plaza_meal for the layout id to select this
        // binding class.
        return (ItemDietPlazaMealBinding) bind(component, view, R.layout.item_diet_plaza_meal);
    }
}
