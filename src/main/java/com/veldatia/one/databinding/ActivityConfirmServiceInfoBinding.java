/*
 * Holds typed references to the views of the activity_confirm_service_info layout and to the
 * ConfirmServiceInfoVM model that layout binds to. Every static inflate and bind method resolves
 * to a DataBindingUtil or ViewDataBinding call on that layout and casts the result to this type.
 * These methods use the default binding component unless a caller passes one. setVm is left to a
 * concrete subclass, and getVm reads back the stored model.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.ConfirmServiceInfoVM;

public abstract class ActivityConfirmServiceInfoBinding extends ViewDataBinding {
    @NonNull
    public final Button btCommit;
    @NonNull
    public final ConstraintLayout clConfirmServiceInfo;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etWechar;
    @NonNull
    public final TextView tvBeginDate;
    @NonNull
    public final TextView tvBeginDateHint;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvService;
    @NonNull
    public final TextView tvServiceDate;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvWechar;
    @Bindable
    protected ConfirmServiceInfoVM mVm;

    /**
     * Each view reference is stored once in a final field; the component, root view and local
     * field count go to ViewDataBinding.
     */
    protected ActivityConfirmServiceInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button btCommit, ConstraintLayout clConfirmServiceInfo, View divider1, View divider2, View divider3, EditText etPhone, EditText etWechar, TextView tvBeginDate, TextView tvBeginDateHint, TextView tvPhone, TextView tvService, TextView tvServiceDate, TextView tvTitle, TextView tvWechar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btCommit = btCommit;
        this.clConfirmServiceInfo = clConfirmServiceInfo;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.etPhone = etPhone;
        this.etWechar = etWechar;
        this.tvBeginDate = tvBeginDate;
        this.tvBeginDateHint = tvBeginDateHint;
        this.tvPhone = tvPhone;
        this.tvService = tvService;
        this.tvServiceDate = tvServiceDate;
        this.tvTitle = tvTitle;
        this.tvWechar = tvWechar;
    }

    public abstract void setVm(@Nullable ConfirmServiceInfoVM vm);

    @Nullable
    public ConfirmServiceInfoVM getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityConfirmServiceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, so both overloads follow
        // the same inflation path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmServiceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // root and attachToRoot are passed straight through, so with attachToRoot true the new
        // layout is added to root.
        return (ActivityConfirmServiceInfoBinding)DataBindingUtil.<ActivityConfirmServiceInfoBinding>inflate(inflater, R.layout.activity_confirm_service_info, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityConfirmServiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Ends in the overload below, which inflates with no parent and attachToRoot false, so the
        // caller must attach the returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmServiceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (ActivityConfirmServiceInfoBinding)DataBindingUtil.<ActivityConfirmServiceInfoBinding>inflate(inflater, R.layout.activity_confirm_service_info, null, false, component);
    }

    /**
     * For a view already inflated from this layout; it binds that view with the default component
     * instead of inflating again.
     */
    public static ActivityConfirmServiceInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityConfirmServiceInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Uses ViewDataBinding's static bind helper, given this layout's id.
        return (ActivityConfirmServiceInfoBinding)bind(component, view, R.layout.activity_confirm_service_info);
    }
}
