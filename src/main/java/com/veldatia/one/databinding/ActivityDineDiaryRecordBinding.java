/*
 * Exposes the two views of activity_dine_diary_record as final fields. It also gives static entry
 * points that either inflate that layout or attach to a view already inflated from it, and a
 * subclass fills the fields from its mapped views. The overloads without a component use
 * DataBindingUtil's default one.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldatia.one.R;

/**
 * Base binding for activity_dine_diary_record: the scrolling column the record views are added to.
 */
public abstract class ActivityDineDiaryRecordBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llRecordLayout;
    @NonNull
    public final NestedScrollView scrollLayout;

    /**
     * The local field count passed up tells the base class how many observables the subclass may
     * register.
     */
    protected ActivityDineDiaryRecordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout llRecordLayout, NestedScrollView scrollLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRecordLayout = llRecordLayout;
        this.scrollLayout = scrollLayout;
    }

    @NonNull
    public static ActivityDineDiaryRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDineDiaryRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ActivityDineDiaryRecordBinding>inflate(inflater, R.layout.activity_dine_diary_record, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityDineDiaryRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDineDiaryRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflating with no parent and attachToRoot false returns a detached view, so the layout
        // params on the file's root element are not applied.
        return DataBindingUtil.<ActivityDineDiaryRecordBinding>inflate(inflater, R.layout.activity_dine_diary_record, null, false, component);
    }

    /**
     * For a view already inflated from activity_dine_diary_record; it inflates nothing.
     */
    public static ActivityDineDiaryRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDineDiaryRecordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityDineDiaryRecordBinding) bind(component, view, R.layout.activity_dine_diary_record);
    }
}
