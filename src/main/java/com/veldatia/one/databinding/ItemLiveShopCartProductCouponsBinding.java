/*
 * Declares the container and status views and two bindable variables, a coupon entity and a click
 * listener, for the item_live_shop_cart_product_coupons layout. It also provides static helpers
 * that inflate or bind that layout through DataBindingUtil. The subclass applies texts taken from
 * the coupon to views this class does not expose. The status view is exposed but is not bound to
 * any variable here.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.live.entity.LiveShopCartCoupon;

/**
 * Base binding for item_live_shop_cart_product_coupons: one coupon (data) with its status button.
 */
public abstract class ItemLiveShopCartProductCouponsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout layoutContainer;
    @NonNull
    public final TextView tvStatus;

    /**
     * Coupon last passed to setData; null until set, in which case the bound texts are cleared.
     */
    @Bindable
    protected LiveShopCartCoupon mData;

    /**
     * Click listener for the row container, stored by setClick.
     */
    @Bindable
    protected OnClickListener mClick;

    protected ItemLiveShopCartProductCouponsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout layoutContainer, TextView tvStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContainer = layoutContainer;
        this.tvStatus = tvStatus;
    }

    /**
     * Implementations store the coupon, mark it dirty and request a rebind; the views update on
     * the next binding pass.
     */
    public abstract void setData(@Nullable LiveShopCartCoupon data);

    @Nullable
    public LiveShopCartCoupon getData() {
        return mData;
    }

    public abstract void setClick(@Nullable OnClickListener click);

    @Nullable
    public OnClickListener getClick() {
        return mClick;
    }

    @NonNull
    public static ItemLiveShopCartProductCouponsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Both parent-taking forms end here; the component may be null.
     */
    @NonNull
    public static ItemLiveShopCartProductCouponsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemLiveShopCartProductCouponsBinding>inflate(inflater, R.layout.item_live_shop_cart_product_coupons, root, attachToRoot, component);
    }

    @NonNull
    public static ItemLiveShopCartProductCouponsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLiveShopCartProductCouponsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Detached inflation: no parent and no attachment.
        return DataBindingUtil.<ItemLiveShopCartProductCouponsBinding>inflate(inflater, R.layout.item_live_shop_cart_product_coupons, null, false, component);
    }

    public static ItemLiveShopCartProductCouponsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Relies on the view having come from this layout for the cast to succeed.
     */
    public static ItemLiveShopCartProductCouponsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ItemLiveShopCartProductCouponsBinding) bind(component, view, R.layout.item_live_shop_cart_product_coupons);
    }
}
