/*
 * Declares the view handles of a cart product row for the item_live_shop_cart_product layout and
 * one bindable click listener. It also provides static helpers that inflate the layout or bind an
 * existing view through DataBindingUtil. Only the listener is bindable. The image, name, price,
 * number and tag texts are exposed as public fields, so any content for them must be set on the
 * views directly rather than through the binding.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;

/**
 * Base binding for item_live_shop_cart_product: one product of the live shop cart.
 */
public abstract class ItemLiveShopCartProductBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivProductImg;
    @NonNull
    public final ConstraintLayout layoutContainer;
    @NonNull
    public final TextView tvNumber;
    @NonNull
    public final TextView tvProductName;
    @NonNull
    public final TextView tvProductPrice;
    @NonNull
    public final TextView tvProductTag;

    /**
     * Listener last passed to setClick, null until then. The subclass writes it and getClick
     * returns it.
     */
    @Bindable
    protected OnClickListener mClick;

    /**
     * _localFieldCount is forwarded to the base class; the subclass passes 0.
     */
    protected ItemLiveShopCartProductBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivProductImg, ConstraintLayout layoutContainer, TextView tvNumber, TextView tvProductName, TextView tvProductPrice, TextView tvProductTag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivProductImg = ivProductImg;
        this.layoutContainer = layoutContainer;
        this.tvNumber = tvNumber;
        this.tvProductName = tvProductName;
        this.tvProductPrice = tvProductPrice;
        this.tvProductTag = tvProductTag;
    }

    public abstract void setClick(@Nullable OnClickListener click);

    @Nullable
    public OnClickListener getClick() {
        return mClick;
    }

    /**
     * Delegates to the four-argument form with the default component, so both create the view from
     * the same layout id.
     */
    @NonNull
    public static ItemLiveShopCartProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLiveShopCartProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemLiveShopCartProductBinding>inflate(inflater, R.layout.item_live_shop_cart_product, root, attachToRoot, component);
    }

    /**
     * Delegates with the default component and no parent view.
     */
    @NonNull
    public static ItemLiveShopCartProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent and attachToRoot false, the returned root view is not attached to any
     * view group.
     */
    @NonNull
    public static ItemLiveShopCartProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemLiveShopCartProductBinding>inflate(inflater, R.layout.item_live_shop_cart_product, null, false, component);
    }

    /**
     * Wraps a view already inflated from item_live_shop_cart_product, using the default component.
     */
    public static ItemLiveShopCartProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLiveShopCartProductBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ItemLiveShopCartProductBinding) bind(component, view, R.layout.item_live_shop_cart_product);
    }
}
