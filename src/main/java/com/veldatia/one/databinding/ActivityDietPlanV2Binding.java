/*
 * Declares the abstract binding for the activity_diet_plan_v2 layout. It holds a final reference
 * to each of fifteen views plus the bindable DietPlanVM variable. Its static factories inflate the
 * layout, or bind an already inflated view, through DataBindingUtil and cast the result to this
 * type. Subclasses supply setVm and the logic that applies the view model to the views.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ActivityDietPlanV2Binding extends ViewDataBinding {

    @NonNull
    public final Button btSelect;
    @NonNull
    public final View chargeDate;
    @NonNull
    public final ConstraintLayout clBottom;
    @NonNull
    public final CoordinatorLayout dietPlanRoot;
    @NonNull
    public final FrameLayout flDate;
    @NonNull
    public final View freeDate;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final ImageView ivRight;
    @NonNull
    public final LinearLayout llLeft;
    @NonNull
    public final LinearLayout llRight;
    @NonNull
    public final RecyclerView rvPlan;
    @NonNull
    public final RecyclerView rvServiceInfo;
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final TextView tvRight;
    @NonNull
    public final TextView tvTitle;
    // variables
    @Bindable
    protected com.veldatia.one.ui.viewmodel.DietPlanVM mVm;

    /**
     * _localFieldCount is passed on to the base class as the number of observable slots the
     * subclass will register; each view argument is stored as given.
     */
    protected ActivityDietPlanV2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button btSelect
        , View chargeDate
        , ConstraintLayout clBottom
        , CoordinatorLayout dietPlanRoot
        , FrameLayout flDate
        , View freeDate
        , ImageView ivLeft
        , ImageView ivRight
        , LinearLayout llLeft
        , LinearLayout llRight
        , RecyclerView rvPlan
        , RecyclerView rvServiceInfo
        , TextView tvLeft
        , TextView tvRight
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btSelect = btSelect;
        this.chargeDate = chargeDate;
        this.clBottom = clBottom;
        this.dietPlanRoot = dietPlanRoot;
        this.flDate = flDate;
        this.freeDate = freeDate;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.llLeft = llLeft;
        this.llRight = llRight;
        this.rvPlan = rvPlan;
        this.rvServiceInfo = rvServiceInfo;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }
    public abstract void setVm(@Nullable com.veldatia.one.ui.viewmodel.DietPlanVM Vm);
    /**
     * Returns whatever was last stored in mVm, which is null until a view model is set.
     */
    @Nullable
    public com.veldatia.one.ui.viewmodel.DietPlanVM getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityDietPlanV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form, using the default component held by
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDietPlanV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated layout is added to root. DataBindingUtil picks the
        // binding class from the layout id, so activity_diet_plan_v2 must be the layout this type
        // belongs to.
        return (ActivityDietPlanV2Binding)android.databinding.DataBindingUtil.<ActivityDietPlanV2Binding>inflate(inflater, com.veldatia.one.R.layout.activity_diet_plan_v2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDietPlanV2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityDietPlanV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // view hierarchy itself.
        return (ActivityDietPlanV2Binding)android.databinding.DataBindingUtil.<ActivityDietPlanV2Binding>inflate(inflater, com.veldatia.one.R.layout.activity_diet_plan_v2, null, false, bindingComponent);
    }
    public static ActivityDietPlanV2Binding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDietPlanV2Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds to a view that is already inflated from activity_diet_plan_v2, instead of
        // inflating a new one.
        return (ActivityDietPlanV2Binding)bind(bindingComponent, view, com.veldatia.one.R.layout.activity_diet_plan_v2);
    }
}
