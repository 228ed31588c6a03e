/*
 * Declares the replay list screen's binding: final references to a RecyclerView and the
 * SmartRefreshLayout around it, and no variables. Callers get an instance from one of the static
 * factories. The two inflate paths differ only in whether a parent and attach flag are given. Both
 * bind paths wrap a view already inflated from activity_live_replay_list. Every overload without a
 * component substitutes DataBindingUtil's default one.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veldatia.one.R;

/**
 * Base binding for activity_live_replay_list: the refreshable list of replays. It has no variables.
 */
public abstract class ActivityLiveReplayListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * The concrete binding supplies the list and refresh views it found, with _localFieldCount
     * going unchanged to the base.
     */
    protected ActivityLiveReplayListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static ActivityLiveReplayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the parent only lends layout parameters and the returned view
        // is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLiveReplayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ActivityLiveReplayListBinding>inflate(inflater, R.layout.activity_live_replay_list, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLiveReplayListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLiveReplayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without any parent, so the returned root has no layout parameters from a
        // container.
        return DataBindingUtil.<ActivityLiveReplayListBinding>inflate(inflater, R.layout.activity_live_replay_list, null, false, component);
    }

    public static ActivityLiveReplayListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLiveReplayListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast relies on the lookup by activity_live_replay_list returning this binding's
        // subclass.
        return (ActivityLiveReplayListBinding) bind(component, view, R.layout.activity_live_replay_list);
    }
}
