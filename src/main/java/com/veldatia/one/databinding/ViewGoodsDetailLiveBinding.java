/*
 * Declares the typed binding for the floating live entry of the goods detail screen. It holds no
 * view fields, so callers reach its content only through getRoot. Its static factories either
 * inflate view_goods_detail_live or bind a view already inflated from it. Each overload without a
 * component fills in DataBindingUtil's default component and delegates, so only the
 * component-taking versions name the layout.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;

/**
 * Base binding for view_goods_detail_live, the floating live entry of the goods detail page. It has no variables.
 */
public abstract class ViewGoodsDetailLiveBinding extends ViewDataBinding {

    /**
     * Passes the local field count straight up; the generated subclass supplies 0 because nothing
     * observable is bound.
     */
    protected ViewGoodsDetailLiveBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ViewGoodsDetailLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewGoodsDetailLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // root supplies layout params for the inflated view even when attachToRoot is false.
        return DataBindingUtil.<ViewGoodsDetailLiveBinding>inflate(inflater, R.layout.view_goods_detail_live, root, attachToRoot, component);
    }

    @NonNull
    public static ViewGoodsDetailLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewGoodsDetailLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Uses a null parent and no attachment, so the returned binding's root is not yet part of
        // any view tree.
        return DataBindingUtil.<ViewGoodsDetailLiveBinding>inflate(inflater, R.layout.view_goods_detail_live, null, false, component);
    }

    public static ViewGoodsDetailLiveBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewGoodsDetailLiveBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ViewGoodsDetailLiveBinding) bind(component, view, R.layout.view_goods_detail_live);
    }
}
