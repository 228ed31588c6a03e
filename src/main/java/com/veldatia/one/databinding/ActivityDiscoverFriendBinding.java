/*
 * Declares the four views of activity_discover_friend and the DiscoverFriendVM variable, and
 * leaves setVm to a subclass. It also offers static inflate and bind entry points, and the
 * subclass passes its mapped views to the constructor. getVm returns whatever setVm stored, which
 * is null until one is set. Overloads without a component use DataBindingUtil's default one, and
 * those without a parent inflate the layout detached.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.DiscoverFriendVM;

/**
 * Base binding for activity_discover_friend: the refreshable list of recommended users and the follow-all button, bound to DiscoverFriendVM (vm).
 */
public abstract class ActivityDiscoverFriendBinding extends ViewDataBinding {
    @NonNull
    public final TextView btAllFocus;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final SwipeRefreshLayout srl;
    @NonNull
    public final TextView tvEmpty;

    @Bindable
    protected DiscoverFriendVM mVm;

    /**
     * All four views are final, so a binding never swaps them after construction.
     */
    protected ActivityDiscoverFriendBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btAllFocus, RecyclerView rv, SwipeRefreshLayout srl, TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btAllFocus = btAllFocus;
        this.rv = rv;
        this.srl = srl;
        this.tvEmpty = tvEmpty;
    }

    /**
     * Implementations store the vm in mVm and schedule a rebind. Passing null clears the listeners
     * and hands the list view a null list.
     */
    public abstract void setVm(@Nullable DiscoverFriendVM vm);

    @Nullable
    public DiscoverFriendVM getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityDiscoverFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDiscoverFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ActivityDiscoverFriendBinding>inflate(inflater, R.layout.activity_discover_friend, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityDiscoverFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDiscoverFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ActivityDiscoverFriendBinding>inflate(inflater, R.layout.activity_discover_friend, null, false, component);
    }

    public static ActivityDiscoverFriendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id ties the view to activity_discover_friend, and the cast assumes that the
     * binding built for it is of this type.
     */
    public static ActivityDiscoverFriendBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityDiscoverFriendBinding) bind(component, view, R.layout.activity_discover_friend);
    }
}
