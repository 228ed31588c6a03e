/*
 * Declares the view fields and view-model slot of the Wi-Fi configuration layout, plus static
 * factories that inflate or bind that layout into this type. A concrete subclass fills the fields
 * through the protected constructor and implements setViewModel. Callers obtain instances through
 * inflate or bind, which go through DataBindingUtil with either a supplied DataBindingComponent or
 * the default one.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.ConfigureWifiVM;

public abstract class ActivityConfigureWifiBinding extends ViewDataBinding {
    /**
     * getViewModel reads this field. The subclass's setViewModel writes it and schedules the view
     * update.
     */
    @Bindable
    protected ConfigureWifiVM mViewModel;
    /**
     * The view references are final and set once at construction, while the view model can be
     * swapped at any time.
     */
    @NonNull
    public final EditText editPassword;
    @NonNull
    public final ImageView iv1;
    @NonNull
    public final ImageView iv2;
    @NonNull
    public final ImageView iv3;
    @NonNull
    public final TextView tvChangeWifi;
    @NonNull
    public final SuperButton tvConnect;
    @NonNull
    public final TextView tvWifiName;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
     * already resolved from the inflated layout.
     */
    protected ActivityConfigureWifiBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText editPassword, ImageView iv1, ImageView iv2, ImageView iv3, TextView tvChangeWifi, SuperButton tvConnect, TextView tvWifiName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editPassword = editPassword;
        this.iv1 = iv1;
        this.iv2 = iv2;
        this.iv3 = iv3;
        this.tvChangeWifi = tvChangeWifi;
        this.tvConnect = tvConnect;
        this.tvWifiName = tvWifiName;
    }

    @Nullable
    public ConfigureWifiVM getViewModel() {
        return mViewModel;
    }

    /**
     * The implementation stores the model and requests a rebind rather than updating views at
     * once.
     */
    public abstract void setViewModel(@Nullable ConfigureWifiVM configureWifiVM);

    @NonNull
    public static ActivityConfigureWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfigureWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // Every inflate overload ends in one of the two DataBindingUtil calls on
        // R.layout.activity_configure_wifi.
        return (ActivityConfigureWifiBinding) DataBindingUtil.<ActivityConfigureWifiBinding>inflate(inflater, R.layout.activity_configure_wifi, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityConfigureWifiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfigureWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // A null parent and false leave the inflated root detached, so the caller must add it to a
        // view hierarchy.
        return (ActivityConfigureWifiBinding) DataBindingUtil.<ActivityConfigureWifiBinding>inflate(inflater, R.layout.activity_configure_wifi, null, false, component);
    }

    /**
     * Use this for a view already inflated from activity_configure_wifi without a binding.
     */
    public static ActivityConfigureWifiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityConfigureWifiBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Delegates to ViewDataBinding's static bind with this layout's id, passing along the
        // given component.
        return (ActivityConfigureWifiBinding) bind(component, view, R.layout.activity_configure_wifi);
    }
}
