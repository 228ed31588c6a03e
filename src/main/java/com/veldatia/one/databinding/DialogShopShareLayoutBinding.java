/*
 * Declares the view handles and one bindable variable, a click listener, for the
 * dialog_shop_share_layout layout, plus static inflate and bind entry points. Callers set the
 * listener through setClick, which the concrete subclass implements. It stores the listener in
 * mClick and schedules a rebind that applies it to the close view and the share views. The four
 * inflate overloads end in DataBindingUtil.inflate and the two bind overloads in
 * ViewDataBinding.bind, each casting to this type.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratRegularTextView;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;

public abstract class DialogShopShareLayoutBinding extends ViewDataBinding {
    /**
     * Written by setClick in the subclass and read by executeBindings; it is null until a caller
     * sets it, and binding a null value clears the views' click handlers.
     */
    @Bindable
    protected OnClickListener mClick;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivShareCircle;
    @NonNull
    public final ImageView ivShareQQ;
    @NonNull
    public final ImageView ivShareSina;
    @NonNull
    public final ImageView ivShareWx;
    @NonNull
    public final MontserratRegularTextView tvShareCircle;
    @NonNull
    public final MontserratRegularTextView tvShareQQ;
    @NonNull
    public final MontserratRegularTextView tvShareSina;
    @NonNull
    public final MontserratRegularTextView tvShareWx;
    @NonNull
    public final MontserratSemiBoldTextView tvTitle;

    /**
     * Implementations must store the listener and trigger a rebind so the views pick it up;
     * assigning mClick alone would not reach the views.
     */
    public abstract void setClick(@Nullable OnClickListener onClickListener);

    /**
     * i is passed to ViewDataBinding as the observed local field count, and the subclass passes 0.
     * tvTitle is the only view here that never receives the click listener.
     */
    protected DialogShopShareLayoutBinding(DataBindingComponent dataBindingComponent, View view, int i,
            ImageView ivClose, ImageView ivShareCircle, ImageView ivShareQQ, ImageView ivShareSina, ImageView ivShareWx,
            MontserratRegularTextView tvShareCircle, MontserratRegularTextView tvShareQQ,
            MontserratRegularTextView tvShareSina, MontserratRegularTextView tvShareWx,
            MontserratSemiBoldTextView tvTitle) {
        super(dataBindingComponent, view, i);
        this.ivClose = ivClose;
        this.ivShareCircle = ivShareCircle;
        this.ivShareQQ = ivShareQQ;
        this.ivShareSina = ivShareSina;
        this.ivShareWx = ivShareWx;
        this.tvShareCircle = tvShareCircle;
        this.tvShareQQ = tvShareQQ;
        this.tvShareSina = tvShareSina;
        this.tvShareWx = tvShareWx;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the last listener given to setClick, or null if none was set.
     */
    @Nullable
    public OnClickListener getClick() {
        return this.mClick;
    }

    /**
     * Uses the default component and forwards z as the attach-to-parent flag, so with z true the
     * root is added to viewGroup.
     */
    @NonNull
    public static DialogShopShareLayoutBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogShopShareLayoutBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z, @Nullable DataBindingComponent dataBindingComponent) {
        // The cast holds only when the layout resolves to a subclass of this type.
        return (DialogShopShareLayoutBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_shop_share_layout, viewGroup, z, dataBindingComponent);
    }

    @NonNull
    public static DialogShopShareLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as the two-argument overload below, with the library's default component filled in.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false, so the root is returned detached and the caller must attach
     * it.
     */
    @NonNull
    public static DialogShopShareLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        return (DialogShopShareLayoutBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_shop_share_layout, null, false, dataBindingComponent);
    }

    /**
     * Delegates with the default component.
     */
    public static DialogShopShareLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing view by the dialog_shop_share_layout id and casts the result to this type.
     */
    public static DialogShopShareLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        return (DialogShopShareLayoutBinding) bind(dataBindingComponent, view, R.layout.dialog_shop_share_layout);
    }
}
