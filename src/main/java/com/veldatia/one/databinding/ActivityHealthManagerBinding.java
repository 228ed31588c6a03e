/*
 * Defines the typed handle for the activity_health_manager layout, with a RecyclerView, a
 * SuperButton and a TextView exposed as public final fields. The static inflate overloads inflate
 * that layout through DataBindingUtil, and the bind overloads attach to a view that has already
 * been inflated. Overloads without a DataBindingComponent fill in DataBindingUtil's default
 * component and then delegate to the full form. The concrete subclass supplies the views to the
 * protected constructor after it has mapped them from the hierarchy.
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
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

public abstract class ActivityHealthManagerBinding extends ViewDataBinding {
    /**
     * The view fields are assigned once in the constructor. The generated subclass fills them from
     * mapBindings slots, which is why they are marked NonNull.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SuperButton sbtEdit;
    @NonNull
    public final TextView tvTips;
    /**
     * _localFieldCount sizes the base class's table of observed fields. The subclass passes 0.
     */
    protected ActivityHealthManagerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , SuperButton sbtEdit
        , TextView tvTips
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.sbtEdit = sbtEdit;
        this.tvTips = tvTips;
    }

    /**
     * Uses the default component, so a call with a null root and attachToRoot false returns a
     * binding whose root view is not attached anywhere.
     */
    @NonNull
    public static ActivityHealthManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates R.layout.activity_health_manager and builds the binding. With
     * attachToRoot true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityHealthManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityHealthManagerBinding>inflate(inflater, R.layout.activity_health_manager, root, attachToRoot, bindingComponent);
    }
    /**
     * The variant without a parent inflates detached, like passing a null root and false.
     */
    @NonNull
    public static ActivityHealthManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hard-codes a null parent and false, so layout params from a parent are not applied.
     */
    @NonNull
    public static ActivityHealthManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityHealthManagerBinding>inflate(inflater, R.layout.activity_health_manager, null, false, bindingComponent);
    }
    /**
     * Looks up or creates the binding for a view that is already inflated, using the default
     * component.
     */
    public static ActivityHealthManagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * ViewDataBinding.bind checks the view against R.layout.activity_health_manager before the
     * result is cast to this type.
     */
    public static ActivityHealthManagerBinding bind(@NonNull View view,
                                                    @Nullable DataBindingComponent bindingComponent) {
        return (ActivityHealthManagerBinding)bind(bindingComponent, view, R.layout.activity_health_manager);
    }
}
