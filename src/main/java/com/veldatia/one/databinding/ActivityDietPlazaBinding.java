/*
 * Declares the view references and the DietPlazaVM variable for the activity_diet_plaza layout,
 * plus static factories that inflate or bind that layout and return it as this type. Each inflate
 * and bind overload without a DataBindingComponent fills in the library's default component and
 * delegates to the overload that takes one, so the layout id is used in only three places.
 * Subclasses supply setVm and fill the view fields through the protected constructor.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.DietPlazaVM;
import com.veldatia.one.widgets.DietPlazaFilterView;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public abstract class ActivityDietPlazaBinding extends ViewDataBinding {
    /**
     * Each view field is final and set once in the constructor from the views the subclass looked
     * up; the fields are public so callers can reach views directly.
     */
    @NonNull
    public final LinearLayout activityDietPlazaRoot;
    @NonNull
    public final FrameLayout flArrowBack;
    @NonNull
    public final ImageView ivFilterDirection;
    @NonNull
    public final TabLayout layoutTab;
    @NonNull
    public final LinearLayout llFilter;
    @NonNull
    public final TextView tvFilterName;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final DietPlazaFilterView viewDietPlazaFilter;
    @NonNull
    public final ViewPagerFixed vpDietPlaza;
    /**
     * Holds the model last passed to setVm and is null until one is set; the annotation lets
     * changes to it be reported through property notifications.
     */
    @Bindable
    protected DietPlazaVM mVm;

    protected ActivityDietPlazaBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , LinearLayout activityDietPlazaRoot
            , FrameLayout flArrowBack
            , ImageView ivFilterDirection
            , TabLayout layoutTab
            , LinearLayout llFilter
            , TextView tvFilterName
            , TextView tvTitle
            , DietPlazaFilterView viewDietPlazaFilter
            , ViewPagerFixed vpDietPlaza
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityDietPlazaRoot = activityDietPlazaRoot;
        this.flArrowBack = flArrowBack;
        this.ivFilterDirection = ivFilterDirection;
        this.layoutTab = layoutTab;
        this.llFilter = llFilter;
        this.tvFilterName = tvFilterName;
        this.tvTitle = tvTitle;
        this.viewDietPlazaFilter = viewDietPlazaFilter;
        this.vpDietPlaza = vpDietPlaza;
    }

    /**
     * ActivityDietPlazaBindingImpl implements this by storing the model, marking it dirty and
     * scheduling a pass.
     */
    public abstract void setVm(@Nullable DietPlazaVM Vm);

    @Nullable
    public DietPlazaVM getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityDietPlazaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDietPlazaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the layout's binding being this type or a subclass of it.
        return (ActivityDietPlazaBinding) DataBindingUtil.<ActivityDietPlazaBinding>inflate(inflater, R.layout.activity_diet_plaza, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDietPlazaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDietPlazaBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passing no parent and false returns a detached view that has no parent layout
        // parameters.
        return (ActivityDietPlazaBinding) DataBindingUtil.<ActivityDietPlazaBinding>inflate(inflater, R.layout.activity_diet_plaza, null, false, bindingComponent);
    }

    public static ActivityDietPlazaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDietPlazaBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view that already shows activity_diet_plaza instead of inflating a new one.
        return (ActivityDietPlazaBinding)bind(bindingComponent, view, R.layout.activity_diet_plaza);
    }
}
