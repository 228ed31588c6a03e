/*
 * Declares the typed binding for one build entry, exposing three non-null text views for its
 * title, time and content and no bindable variables. Static factories either inflate
 * view_pyger_builds or bind a view already inflated from it. Each overload lacking a
 * DataBindingComponent substitutes DataBindingUtil's default and delegates to the overload that
 * names the layout.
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
import android.widget.TextView;

import com.veldatia.one.R;

/**
 * Base binding for view_pyger_builds: one build of the test distribution list.
 */
public abstract class ViewPygerBuildsBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;

    /**
     * The parameters come in content, time, title order, and the subclass must pass the mapped
     * views in that same order.
     */
    protected ViewPygerBuildsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvContent, TextView tvTime, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvContent = tvContent;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ViewPygerBuildsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewPygerBuildsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // root supplies layout params for the inflated view even when attachToRoot is false.
        return DataBindingUtil.<ViewPygerBuildsBinding>inflate(inflater, R.layout.view_pyger_builds, root, attachToRoot, component);
    }

    @NonNull
    public static ViewPygerBuildsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewPygerBuildsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates detached with no parent; the caller attaches the root.
        return DataBindingUtil.<ViewPygerBuildsBinding>inflate(inflater, R.layout.view_pyger_builds, null, false, component);
    }

    public static ViewPygerBuildsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewPygerBuildsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only when view came from view_pyger_builds.
        return (ViewPygerBuildsBinding) bind(component, view, R.layout.view_pyger_builds);
    }
}
