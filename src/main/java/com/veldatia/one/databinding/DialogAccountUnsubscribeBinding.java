/*
 * Gives typed access to the three views of the account unsubscribe dialog layout and offers static
 * inflate and bind entry points. Each overload fills in missing arguments, getting the binding
 * component from DataBindingUtil when none is passed. It then ends in DataBindingUtil or
 * ViewDataBinding with R.layout.dialog_account_unsubscribe, which creates the concrete subclass
 * that is cast back to this type.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

/**
 * Abstract; the subclass that matches the layout supplies the rebind bookkeeping.
 */
public abstract class DialogAccountUnsubscribeBinding extends ViewDataBinding {
    @NonNull
    public final SuperButton btnCancel;
    @NonNull
    public final SuperButton btnSure;
    @NonNull
    public final TextView tvContent;

    /**
     * Positional: superButton becomes btnCancel and superButton2 becomes btnSure, so swapping the
     * arguments swaps the buttons.
     */
    protected DialogAccountUnsubscribeBinding(DataBindingComponent dataBindingComponent, View view, int i, SuperButton superButton, SuperButton superButton2, TextView textView) {
        super(dataBindingComponent, view, i);
        this.btnCancel = superButton;
        this.btnSure = superButton2;
        this.tvContent = textView;
    }

    @NonNull
    public static DialogAccountUnsubscribeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAccountUnsubscribeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable DataBindingComponent dataBindingComponent) {
        // With z true the new root is attached to viewGroup. Otherwise viewGroup, if non-null,
        // only shapes the root's layout params.
        return (DialogAccountUnsubscribeBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_account_unsubscribe, viewGroup, z, dataBindingComponent);
    }

    @NonNull
    public static DialogAccountUnsubscribeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAccountUnsubscribeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates detached and without a parent; the caller places the returned root.
        return (DialogAccountUnsubscribeBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_account_unsubscribe, null, false, dataBindingComponent);
    }

    public static DialogAccountUnsubscribeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogAccountUnsubscribeBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // The view is expected to be the root of a dialog_account_unsubscribe inflation; the given
        // component is passed along.
        return (DialogAccountUnsubscribeBinding) bind(dataBindingComponent, view, R.layout.dialog_account_unsubscribe);
    }
}
