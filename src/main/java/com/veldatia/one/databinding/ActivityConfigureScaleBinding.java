/*
 * Abstract binding for the configure-scale layout. It holds a background image, a ripple animation
 * view, three text views (hint, progress and searching), a rounded progress image, a plain
 * progress background view and one bindable view-model slot. Instances come from the static
 * inflate and bind factories. These resolve to DataBindingUtil with the activity_configure_scale
 * layout, and use the default component when none is given. The concrete subclass implements
 * setViewModel.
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
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.ConfigureScaleVM;
import com.makeramen.roundedimageview.RoundedImageView;
import com.skyfishjy.library.RippleBackground;

public abstract class ActivityConfigureScaleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBg;
    @NonNull
    public final RippleBackground ripple;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvSearching;
    @NonNull
    public final RoundedImageView viewProgress;
    @NonNull
    public final View viewProgressBg;
    /**
     * Returned by getViewModel and assigned through the subclass's setViewModel. It is null until
     * a model is set.
     */
    @Bindable
    protected ConfigureScaleVM mViewModel;

    /**
     * Stores the views the subclass located. Argument order must match the order the subclass
     * passes them in, or fields get the wrong views.
     */
    protected ActivityConfigureScaleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView ivBg, RippleBackground ripple, TextView tvHint, TextView tvProgress, TextView tvSearching, RoundedImageView viewProgress, View viewProgressBg) {
        super(bindingComponent, root, localFieldCount);
        this.ivBg = ivBg;
        this.ripple = ripple;
        this.tvHint = tvHint;
        this.tvProgress = tvProgress;
        this.tvSearching = tvSearching;
        this.viewProgress = viewProgress;
        this.viewProgressBg = viewProgressBg;
    }

    @Nullable
    public ConfigureScaleVM getViewModel() {
        return mViewModel;
    }

    /**
     * Only the concrete subclass defines how storing the model affects the views.
     */
    public abstract void setViewModel(@Nullable ConfigureScaleVM viewModel);


    @NonNull
    public static ActivityConfigureScaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfigureScaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true, the hierarchy is added to root. Otherwise root only supplies
        // layout parameters.
        return (ActivityConfigureScaleBinding) DataBindingUtil.<ActivityConfigureScaleBinding>inflate(inflater, R.layout.activity_configure_scale, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityConfigureScaleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfigureScaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller places the root view.
        return (ActivityConfigureScaleBinding) DataBindingUtil.<ActivityConfigureScaleBinding>inflate(inflater, R.layout.activity_configure_scale, null, false, bindingComponent);
    }

    public static ActivityConfigureScaleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityConfigureScaleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps an already-inflated view of this layout instead of inflating again.
        return (ActivityConfigureScaleBinding) bind(bindingComponent, view, R.layout.activity_configure_scale);
    }

}
