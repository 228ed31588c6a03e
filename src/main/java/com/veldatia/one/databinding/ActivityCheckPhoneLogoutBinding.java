/*
 * Abstract binding for the check-phone-logout layout. It exposes eight views (two buttons, two
 * edit texts and four text views) and one bindable click-listener slot. The static inflate and
 * bind factories all delegate to DataBindingUtil with the activity_check_phone_logout layout, and
 * use the default binding component when none is passed. The concrete subclass implements
 * setClick, and getClick returns whatever listener was last stored there, or null.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.one.R;

public abstract class ActivityCheckPhoneLogoutBinding extends ViewDataBinding {
    @NonNull
    public final Button btnBind;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final Button getAuthCodeBtn;
    @NonNull
    public final EditText passWord;
    @NonNull
    public final TextView tvLoginTitle;
    @NonNull
    public final TextView tvPassword;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvTitle;
    /**
     * Click listener stored through setClick. It is null until a caller provides one.
     */
    @Bindable
    protected View.OnClickListener mClick;

    /**
     * Receives views that the subclass has already located. The parameter order must match the
     * order in which the subclass passes them from its bindings array, or the fields would get the
     * wrong views.
     */
    protected ActivityCheckPhoneLogoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button btnBind, EditText etCode, Button getAuthCodeBtn, EditText passWord, TextView tvLoginTitle, TextView tvPassword, TextView tvPhone, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.btnBind = btnBind;
        this.etCode = etCode;
        this.getAuthCodeBtn = getAuthCodeBtn;
        this.passWord = passWord;
        this.tvLoginTitle = tvLoginTitle;
        this.tvPassword = tvPassword;
        this.tvPhone = tvPhone;
        this.tvTitle = tvTitle;
    }

    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    /**
     * Only the concrete subclass defines what storing the listener does.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);


    @NonNull
    public static ActivityCheckPhoneLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCheckPhoneLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // If attachToRoot is true, the new hierarchy is added to root. Otherwise root only
        // supplies layout parameters.
        return (ActivityCheckPhoneLogoutBinding) DataBindingUtil.<ActivityCheckPhoneLogoutBinding>inflate(inflater, R.layout.activity_check_phone_logout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCheckPhoneLogoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCheckPhoneLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, so the caller must add the returned root view to a
        // hierarchy.
        return (ActivityCheckPhoneLogoutBinding) DataBindingUtil.<ActivityCheckPhoneLogoutBinding>inflate(inflater, R.layout.activity_check_phone_logout, null, false, bindingComponent);
    }

    public static ActivityCheckPhoneLogoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCheckPhoneLogoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps an existing view inflated from this layout instead of inflating a new one.
        return (ActivityCheckPhoneLogoutBinding) bind(bindingComponent, view, R.layout.activity_check_phone_logout);
    }

}
