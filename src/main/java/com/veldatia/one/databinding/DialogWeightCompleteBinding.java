/*
 * Declares typed handles to the five named views of the dialog_weight_complete layout, plus the
 * static entry points that inflate or bind it. The views are two SuperButton buttons, an image and
 * two text views. Every inflate overload ends in DataBindingUtil.inflate and every bind overload
 * in ViewDataBinding.bind, casting the result to this abstract type. No bindable variables are
 * declared, so callers set texts and click listeners on the fields themselves.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

public abstract class DialogWeightCompleteBinding extends ViewDataBinding {
    @NonNull
    public final SuperButton btnCancel;
    @NonNull
    public final SuperButton btnReset;
    @NonNull
    public final ImageView ivTop;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTip;

    /**
     * i goes to ViewDataBinding as the observed local field count, and the subclass passes 0. The
     * fields are final, so each view must be supplied here already cast.
     */
    protected DialogWeightCompleteBinding(DataBindingComponent dataBindingComponent, View view, int i,
            SuperButton btnCancel, SuperButton btnReset, ImageView ivTop, TextView tvContent, TextView tvTip) {
        super(dataBindingComponent, view, i);
        this.btnCancel = btnCancel;
        this.btnReset = btnReset;
        this.ivTop = ivTop;
        this.tvContent = tvContent;
        this.tvTip = tvTip;
    }

    /**
     * Uses the default component and forwards z as the attach-to-parent flag, so with z true the
     * root is added to viewGroup.
     */
    @NonNull
    public static DialogWeightCompleteBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWeightCompleteBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z, @Nullable DataBindingComponent dataBindingComponent) {
        return (DialogWeightCompleteBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_weight_complete, viewGroup, z, dataBindingComponent);
    }

    /**
     * Same as the two-argument overload below, with the default component filled in.
     */
    @NonNull
    public static DialogWeightCompleteBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null parent and a false attach flag mean the root comes back detached.
     */
    @NonNull
    public static DialogWeightCompleteBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        return (DialogWeightCompleteBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_weight_complete, null, false, dataBindingComponent);
    }

    public static DialogWeightCompleteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the binding that ViewDataBinding.bind returns for the dialog_weight_complete id.
     */
    public static DialogWeightCompleteBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        return (DialogWeightCompleteBinding) bind(dataBindingComponent, view, R.layout.dialog_weight_complete);
    }
}
