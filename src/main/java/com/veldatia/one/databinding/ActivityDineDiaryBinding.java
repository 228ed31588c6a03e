/*
 * Declares the view references and a bindable click listener for the activity_dine_diary layout,
 * together with the binding of an included calendar layout. Static factories inflate or bind that
 * layout and return it as this type. Overloads without a DataBindingComponent use the library
 * default and delegate to the ones that take one. The concrete subclass supplies setClick and
 * passes the views to the protected constructor.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

public abstract class ActivityDineDiaryBinding extends ViewDataBinding {
    @NonNull
    public final SuperButton btnRecord;
    @NonNull
    public final ConstraintLayout constraintLayoutRecord;
    /**
     * The included calendar layout is exposed as its own binding, not as a plain view.
     */
    @NonNull
    public final LayoutDineDiaryCalendarBinding include;
    @NonNull
    public final ImageView ivEmpty;
    @NonNull
    public final LinearLayout llPicLayout;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    public final TextView tvFeature;
    @NonNull
    public final TextView tvTodayNoteTitle;
    /**
     * Listener last passed to setClick, null until one is set; the annotation lets its changes be
     * reported through property notifications.
     */
    @Bindable
    protected View.OnClickListener mClick;

    protected ActivityDineDiaryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , SuperButton btnRecord
            , ConstraintLayout constraintLayoutRecord
            , LayoutDineDiaryCalendarBinding include
            , ImageView ivEmpty
            , LinearLayout llPicLayout
            , TextView tvEmpty
            , TextView tvFeature
            , TextView tvTodayNoteTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRecord = btnRecord;
        this.constraintLayoutRecord = constraintLayoutRecord;
        this.include = include;
        // Registers the included binding as a child of this one, tying it to this binding's rebind
        // cycle; this has to come after the field is assigned.
        setContainedBinding(this.include);
        this.ivEmpty = ivEmpty;
        this.llPicLayout = llPicLayout;
        this.tvEmpty = tvEmpty;
        this.tvFeature = tvFeature;
        this.tvTodayNoteTitle = tvTodayNoteTitle;
    }

    public abstract void setClick(@Nullable View.OnClickListener Click);

    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    @NonNull
    public static ActivityDineDiaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDineDiaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the layout resolving to this binding type.
        return (ActivityDineDiaryBinding) DataBindingUtil.<ActivityDineDiaryBinding>inflate(inflater, R.layout.activity_dine_diary, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDineDiaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDineDiaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent the view is returned detached and gets no parent layout parameters.
        return (ActivityDineDiaryBinding) DataBindingUtil.<ActivityDineDiaryBinding>inflate(inflater, R.layout.activity_dine_diary, null, false, bindingComponent);
    }

    public static ActivityDineDiaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDineDiaryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view that already shows activity_dine_diary instead of inflating a new one.
        return (ActivityDineDiaryBinding)bind(bindingComponent, view, R.layout.activity_dine_diary);
    }
}
