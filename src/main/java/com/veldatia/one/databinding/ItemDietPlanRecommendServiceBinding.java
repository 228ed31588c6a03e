/*
 * Declares the handle for a tag text view and two bindable variables, a DietPlanVM and a SKU, for
 * the recommended-service item layout. The setters are abstract, so the concrete subclass decides
 * whether assigning a variable schedules a rebind. Every inflate and bind helper resolves to
 * item_diet_plan_recommend_service and uses the default binding component when none is given.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.ui.viewmodel.DietPlanVM;
import com.belnofen.common_library.model.other.SKU;

public abstract class ItemDietPlanRecommendServiceBinding extends android.databinding.ViewDataBinding {
    /**
     * This is the only view the layout exposes by field.
     */
    @NonNull
    public final android.widget.TextView tvTag;

    /**
     * Assigned only through the subclass setters; the getters return the last stored value, which
     * may be null.
     */
    @Bindable
    protected DietPlanVM mVm;
    @Bindable
    protected SKU mData;

    /**
     * The view arrives already looked up so the field can be final; localFieldCount is how many
     * observable fields the subclass tracks.
     */
    protected ItemDietPlanRecommendServiceBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                                  android.widget.TextView tvTag) {
        super(bindingComponent, root, localFieldCount);
        this.tvTag = tvTag;
    }
    public abstract void setVm(@Nullable DietPlanVM Vm);
    @Nullable
    public DietPlanVM getVm() {
        return mVm;
    }

    /**
     * Implementations should schedule a rebind so the tag reflects the new SKU.
     */
    public abstract void setData(@Nullable SKU data);
    @Nullable
    public SKU getData() {
        return mData;
    }

    @NonNull
    public static ItemDietPlanRecommendServiceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDietPlanRecommendServiceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding; attachToRoot works as it
        // does for LayoutInflater.
        return android.databinding.DataBindingUtil.<ItemDietPlanRecommendServiceBinding>inflate(inflater, com.veldatia.one.R.layout.item_diet_plan_recommend_service, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemDietPlanRecommendServiceBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDietPlanRecommendServiceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the view is not attached and gets no parent layout params.
        return android.databinding.DataBindingUtil.<ItemDietPlanRecommendServiceBinding>inflate(inflater, com.veldatia.one.R.layout.item_diet_plan_recommend_service, null, false, bindingComponent);
    }
    public static ItemDietPlanRecommendServiceBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDietPlanRecommendServiceBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only for a view inflated from item_diet_plan_recommend_service.
        return (ItemDietPlanRecommendServiceBinding)bind(bindingComponent, view, com.veldatia.one.R.layout.item_diet_plan_recommend_service);
    }

}
