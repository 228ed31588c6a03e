/*
 * Abstract binding for the configure-complete layout, holding a status image, a status text and a
 * view-stub proxy for content inflated later. It declares no bindable variables. The static
 * inflate and bind factories all go through DataBindingUtil with the activity_configure_complete
 * layout, and use the default component when none is given.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;

public abstract class ActivityConfigureCompleteBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivConfigureStatus;
    @NonNull
    public final TextView tvConfigureStatus;
    /**
     * Wraps a ViewStub so its content can be inflated on demand. Until then the proxy's binding is
     * null.
     */
    @NonNull
    public final ViewStubProxy viewStubContent;

    /**
     * The subclass builds the proxy around the stub before passing it here.
     */
    protected ActivityConfigureCompleteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView ivConfigureStatus, TextView tvConfigureStatus, ViewStubProxy viewStubContent) {
        super(bindingComponent, root, localFieldCount);
        this.ivConfigureStatus = ivConfigureStatus;
        this.tvConfigureStatus = tvConfigureStatus;
        this.viewStubContent = viewStubContent;
    }


    @NonNull
    public static ActivityConfigureCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfigureCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // If attachToRoot is true, the result is added to root. Otherwise root only supplies
        // layout parameters.
        return (ActivityConfigureCompleteBinding) DataBindingUtil.<ActivityConfigureCompleteBinding>inflate(inflater, R.layout.activity_configure_complete, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityConfigureCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfigureCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent. The caller attaches the returned root itself.
        return (ActivityConfigureCompleteBinding) DataBindingUtil.<ActivityConfigureCompleteBinding>inflate(inflater, R.layout.activity_configure_complete, null, false, bindingComponent);
    }

    public static ActivityConfigureCompleteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityConfigureCompleteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view already inflated from this layout rather than creating a new one.
        return (ActivityConfigureCompleteBinding) bind(bindingComponent, view, R.layout.activity_configure_complete);
    }

}
