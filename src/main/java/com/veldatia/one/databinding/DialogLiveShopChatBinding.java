/*
 * Exposes the views of dialog_live_shop_chat as typed fields: a LinearLayout root, two
 * ConstraintLayouts, two RecyclerViews and a MontserratSemiBoldTextView. Nothing in the layout is
 * bound to data, so the code using the binding fills the lists and the title through these fields.
 * The static inflate and bind helpers each pass this layout id to the data binding utilities and
 * cast the result to this type.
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
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;

/**
 * The binding itself assigns nothing to these views; adapters, text and visibility come from the
 * code that holds it.
 */
public abstract class DialogLiveShopChatBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutContainer;
    @NonNull
    public final ConstraintLayout layoutProduct;
    @NonNull
    public final ConstraintLayout layoutTop;
    @NonNull
    public final RecyclerView rvCoupons;
    @NonNull
    public final RecyclerView rvProducts;
    @NonNull
    public final MontserratSemiBoldTextView tvTitle;

    /**
     * Takes views already found by mapping; _localFieldCount is the number of observed fields the
     * base class allocates, and it is zero here.
     */
    protected DialogLiveShopChatBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutContainer, ConstraintLayout layoutProduct, ConstraintLayout layoutTop, RecyclerView rvCoupons, RecyclerView rvProducts, MontserratSemiBoldTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContainer = layoutContainer;
        this.layoutProduct = layoutProduct;
        this.layoutTop = layoutTop;
        this.rvCoupons = rvCoupons;
        this.rvProducts = rvProducts;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogLiveShopChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null, and delegates to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLiveShopChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The cast is valid only because this layout id produces this binding type.
        return (DialogLiveShopChatBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_live_shop_chat, root, attachToRoot, component);
    }

    @NonNull
    public static DialogLiveShopChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLiveShopChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without a parent, so the caller attaches the root, and the root's own layout
        // params are ignored.
        return (DialogLiveShopChatBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_live_shop_chat, null, false, component);
    }

    public static DialogLiveShopChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogLiveShopChatBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Throws ClassCastException unless the view is the root of this layout.
        return (DialogLiveShopChatBinding) bind(component, view, R.layout.dialog_live_shop_chat);
    }
}
