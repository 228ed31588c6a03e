/*
 * Declares the view handles of the item_shop_new_user_product_v786 layout, a product card with a
 * container, an image and two texts. It also provides static helpers that inflate that layout or
 * bind an existing view through DataBindingUtil. The binding has no variables, so no setter or
 * rebind step changes these views. Any content must be set on the public fields directly.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;

/**
 * Base binding for item_shop_new_user_product_v786: one newcomer product card. It has no variables.
 */
public abstract class ItemShopNewUserProductV786Binding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clProduct;
    @NonNull
    public final ImageView imgGoodsDetail;
    @NonNull
    public final TextView tvGoodsShortName;
    @NonNull
    public final TextView tvGoodsTag;

    /**
     * Stores the four views passed in; they are final, so they stay the same for the life of the
     * binding.
     */
    protected ItemShopNewUserProductV786Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clProduct, ImageView imgGoodsDetail, TextView tvGoodsShortName, TextView tvGoodsTag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clProduct = clProduct;
        this.imgGoodsDetail = imgGoodsDetail;
        this.tvGoodsShortName = tvGoodsShortName;
        this.tvGoodsTag = tvGoodsTag;
    }

    @NonNull
    public static ItemShopNewUserProductV786Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Creates the view from the layout with the given component and attaches it to root only when
     * attachToRoot is true.
     */
    @NonNull
    public static ItemShopNewUserProductV786Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemShopNewUserProductV786Binding>inflate(inflater, R.layout.item_shop_new_user_product_v786, root, attachToRoot, component);
    }

    @NonNull
    public static ItemShopNewUserProductV786Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so the returned root is detached.
     */
    @NonNull
    public static ItemShopNewUserProductV786Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemShopNewUserProductV786Binding>inflate(inflater, R.layout.item_shop_new_user_product_v786, null, false, component);
    }

    public static ItemShopNewUserProductV786Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast expects a view that was laid out from item_shop_new_user_product_v786.
     */
    public static ItemShopNewUserProductV786Binding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ItemShopNewUserProductV786Binding) bind(component, view, R.layout.item_shop_new_user_product_v786);
    }
}
