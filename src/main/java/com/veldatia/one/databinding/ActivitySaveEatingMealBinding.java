/*
 * Abstract binding for the save-meal layout, keeping references to five views and one binding
 * variable, a SaveDietMealVM. Creation goes through the static inflate and bind factories, which
 * defer to DataBindingUtil with this layout's id and yield the concrete subclass. Callers then
 * supply the view model through setVm, and the subclass turns it into view updates.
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
import android.widget.ScrollView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.SaveDietMealVM;

public abstract class ActivitySaveEatingMealBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView dbRoot;
    @NonNull
    public final ImageView ivBg;
    @NonNull
    public final ImageView ivHint;
    @NonNull
    public final LinearLayout llContent;
    @Bindable
    protected SaveDietMealVM mVm;
    @NonNull
    public final SuperButton sbtSave;

    /**
     * Implemented by the subclass, which stores the value in mVm and schedules a rebind; null is
     * accepted.
     */
    public abstract void setVm(@Nullable SaveDietMealVM saveDietMealVM);

    protected ActivitySaveEatingMealBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ScrollView dbRoot, ImageView ivBg, ImageView ivHint, LinearLayout llContent, SuperButton sbtSave) {
        super(bindingComponent, root, localFieldCount);
        this.dbRoot = dbRoot;
        this.ivBg = ivBg;
        this.ivHint = ivHint;
        this.llContent = llContent;
        this.sbtSave = sbtSave;
    }

    @Nullable
    public SaveDietMealVM getVm() {
        // Returns whatever setVm last stored, or null before the first call.
        return this.mVm;
    }

    @NonNull
    public static ActivitySaveEatingMealBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySaveEatingMealBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Same inflation path as the other overloads. Root only gives layout parameters unless
        // attachToRoot is true.
        return (ActivitySaveEatingMealBinding) DataBindingUtil.inflate(inflater, R.layout.activity_save_eating_meal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySaveEatingMealBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySaveEatingMealBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySaveEatingMealBinding) DataBindingUtil.inflate(inflater, R.layout.activity_save_eating_meal, null, false, bindingComponent);
    }

    public static ActivitySaveEatingMealBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySaveEatingMealBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must come from this layout, because the library picks the binding class from
        // the tag on the layout's root view.
        return (ActivitySaveEatingMealBinding) bind(bindingComponent, view, R.layout.activity_save_eating_meal);
    }
}
