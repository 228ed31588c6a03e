/*
 * Wraps the six views of view_dine_diary_eat_status_mark: root container, status background image,
 * button row, spacer, status text and title. It offers the same inflate and bind factories as the
 * other bindings in this package. Overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and call the overload that takes one, ending in
 * DataBindingUtil.inflate or ViewDataBinding.bind with this layout id. The returned object is cast
 * to this type, and its final fields are filled once by the Impl subclass's constructor.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public abstract class ViewDineDiaryEatStatusMarkBinding extends ViewDataBinding {
    @NonNull
    public final ShadowConstraintLayout constraintLayoutTop;
    @NonNull
    public final ImageView ivStatusBg;
    @NonNull
    public final LinearLayout layoutButtons;
    @NonNull
    public final Space space;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvTitle;

    /**
     * The six view parameters must arrive in this order. The subclass supplies them from slots 0,
     * 4, 5, 2, 3 and 1 of its mapped array.
     */
    protected ViewDineDiaryEatStatusMarkBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ShadowConstraintLayout constraintLayoutTop, ImageView ivStatusBg, LinearLayout layoutButtons, Space
            space, TextView tvStatus, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.constraintLayoutTop = constraintLayoutTop;
        this.ivStatusBg = ivStatusBg;
        this.layoutButtons = layoutButtons;
        this.space = space;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ViewDineDiaryEatStatusMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Fills in the default component so callers that do not use a custom DataBindingComponent
        // need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDineDiaryEatStatusMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout and returns its binding. With attachToRoot true, the root view is
        // also added to root.
        return (ViewDineDiaryEatStatusMarkBinding) DataBindingUtil.inflate(inflater,
                R.layout.view_dine_diary_eat_status_mark, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewDineDiaryEatStatusMarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDineDiaryEatStatusMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable
    DataBindingComponent bindingComponent) {
        // Builds a detached view with no parent, so no parent layout parameters are applied.
        return (ViewDineDiaryEatStatusMarkBinding) DataBindingUtil.inflate(inflater,
                R.layout.view_dine_diary_eat_status_mark, null, false, bindingComponent);
    }

    public static ViewDineDiaryEatStatusMarkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDineDiaryEatStatusMarkBinding bind(@NonNull View view, @Nullable DataBindingComponent
            bindingComponent) {
        // Requires a view inflated from view_dine_diary_eat_status_mark. Binding another layout's
        // view does not yield this type.
        return (ViewDineDiaryEatStatusMarkBinding) bind(bindingComponent, view, R.layout
                .view_dine_diary_eat_status_mark);
    }
}
