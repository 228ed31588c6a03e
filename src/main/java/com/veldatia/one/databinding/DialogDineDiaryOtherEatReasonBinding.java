/*
 * Binds the views of the dialog_dine_diary_other_eat_reason layout to typed, final fields: a
 * SuperButton, an EditText, an ImageView, a RecyclerView and three TextViews under a root
 * ConstraintLayout. The static inflate and bind helpers pass this layout id to DataBindingUtil or
 * ViewDataBinding, which build the concrete subclass and return it cast to this type. The
 * constructor fills every field once, and callers then reach the views through these fields
 * instead of looking them up by id.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

/**
 * Abstract so callers see only the view fields, while the subclass keeps the dirty-flag and rebind
 * bookkeeping.
 */
public abstract class DialogDineDiaryOtherEatReasonBinding extends ViewDataBinding {
    @NonNull
    public final SuperButton btnSure;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final RecyclerView rvLabelsLayout;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final TextView tvLength;
    @NonNull
    public final TextView tvTitle;

    /**
     * Receives views already located in the inflated hierarchy; _localFieldCount tells the base
     * class how many observable fields to track, and the subclass passes zero.
     */
    protected DialogDineDiaryOtherEatReasonBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SuperButton btnSure, ConstraintLayout constraintLayout, EditText etContent, ImageView ivClose, RecyclerView rvLabelsLayout, TextView tvLabel, TextView tvLength, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSure = btnSure;
        this.constraintLayout = constraintLayout;
        this.etContent = etContent;
        this.ivClose = ivClose;
        this.rvLabelsLayout = rvLabelsLayout;
        this.tvLabel = tvLabel;
        this.tvLength = tvLength;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogDineDiaryOtherEatReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null unless one was set, then delegates to the
        // four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogDineDiaryOtherEatReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The cast holds only because this layout id makes DataBindingUtil build this binding
        // type; a non-null root supplies layout params even when attachToRoot is false.
        return (DialogDineDiaryOtherEatReasonBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_dine_diary_other_eat_reason, root, attachToRoot, component);
    }

    @NonNull
    public static DialogDineDiaryOtherEatReasonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogDineDiaryOtherEatReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the root element's layout params are
        // not applied and the caller must add the root view to a container itself.
        return (DialogDineDiaryOtherEatReasonBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_dine_diary_other_eat_reason, null, false, component);
    }

    public static DialogDineDiaryOtherEatReasonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogDineDiaryOtherEatReasonBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view must be the root of this layout, otherwise the cast throws ClassCastException.
        return (DialogDineDiaryOtherEatReasonBinding) bind(component, view, R.layout.dialog_dine_diary_other_eat_reason);
    }
}
