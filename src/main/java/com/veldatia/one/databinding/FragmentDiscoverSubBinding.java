/*
 * Declares the binding for the discover sub-page layout. It exposes a banner, a RecyclerView, a
 * NestedScrollView and a SwipeRefreshLayout, and it holds a DiscoverSubVM in mVm. An implementing
 * subclass supplies setVm and the binding logic. The static inflate and bind overloads resolve
 * through DataBindingUtil and R.layout.fragment_discover_sub, and overloads without a component
 * fall back to the default component.
 */
package com.veldatia.one.databinding;

public abstract class FragmentDiscoverSubBinding extends android.databinding.ViewDataBinding {

    /**
     * The implementation's setVm assigns this field. getVm returns it directly and gives null
     * until one is set.
     */
    @android.databinding.Bindable
    protected com.veldatia.one.ui.viewmodel.DiscoverSubVM mVm;

    // views
    @android.support.annotation.NonNull
    public final com.veldatia.one.app.common.widget.CommonBanner bannerView;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView rv;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.NestedScrollView scrollView;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.SwipeRefreshLayout srl;

    /**
     * The views must be passed in the order declared here. localFieldCount tells the base class
     * how many observable slots the subclass uses.
     */
    protected FragmentDiscoverSubBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root_, int localFieldCount
        , com.veldatia.one.app.common.widget.CommonBanner bannerView
        , android.support.v7.widget.RecyclerView rv
        , android.support.v4.widget.NestedScrollView scrollView
        , android.support.v4.widget.SwipeRefreshLayout srl
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.bannerView = bannerView;
        this.rv = rv;
        this.scrollView = scrollView;
        this.srl = srl;
    }
    /**
     * This method is left abstract so the implementation can mark its dirty bits and request a
     * rebind.
     */
    public abstract void setVm(@android.support.annotation.Nullable com.veldatia.one.ui.viewmodel.DiscoverSubVM Vm);

    @android.support.annotation.Nullable
    public com.veldatia.one.ui.viewmodel.DiscoverSubVM getVm() {
        return mVm;
    }

    @android.support.annotation.NonNull
    public static FragmentDiscoverSubBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentDiscoverSubBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates fragment_discover_sub into root and attaches it only if attachToRoot is true.
        // The result is cast to this binding type.
        return (FragmentDiscoverSubBinding)android.databinding.DataBindingUtil.<FragmentDiscoverSubBinding>inflate(inflater, com.veldatia.one.R.layout.fragment_discover_sub, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentDiscoverSubBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentDiscoverSubBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent and returned unattached.
        return (FragmentDiscoverSubBinding)android.databinding.DataBindingUtil.<FragmentDiscoverSubBinding>inflate(inflater, com.veldatia.one.R.layout.fragment_discover_sub, null, false, bindingComponent);
    }
    public static FragmentDiscoverSubBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDiscoverSubBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The given view must be the root of an inflated fragment_discover_sub. No new inflation
        // happens here.
        return (FragmentDiscoverSubBinding)bind(bindingComponent, view, com.veldatia.one.R.layout.fragment_discover_sub);
    }
}
