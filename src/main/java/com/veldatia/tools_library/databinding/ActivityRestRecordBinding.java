/*
 * Gives the rest timer screen a typed handle on its inflated layout. It holds the layout's views,
 * including the two wheels that pick the hour and minute, and the RestRecordVM the layout binds
 * to. The static inflate and bind methods all end in DataBindingUtil, which goes through the
 * module's mapper and returns the generated ActivityRestRecordBindingImpl. Overloads that take no
 * component use the default DataBindingComponent.
 */
package com.veldatia.tools_library.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.belnofen.common_library.widgets.MontserratMediumTextView;
import com.veldatia.core.widgets.wheelview.WheelView;
import com.veldatia.tools_library.R;
import com.veldatia.tools_library.sleep_record.bean.RestRecordVM;

/**
 * Base binding for activity_rest_record: the rest timer screen bound to its RestRecordVM.
 */
public abstract class ActivityRestRecordBinding extends ViewDataBinding {
    /**
     * Each view field is set once, in the constructor, from the views inflated for this layout,
     * and is never reassigned.
     */
    @NonNull
    public final ImageView ivRestSwitch;
    @NonNull
    public final LinearLayout llAlarmMusic;
    @NonNull
    public final LinearLayout llRestTime;
    @NonNull
    public final LinearLayout llSleepTime;
    @NonNull
    public final SuperButton sbtAlarmSwitch;
    @NonNull
    public final SuperButton sbtAlarmTip;
    @NonNull
    public final Toolbar toolbarRest;
    @NonNull
    public final TextView tvMusicName;
    @NonNull
    public final TextView tvRecordRest;
    @NonNull
    public final TextView tvRestStatus;
    @NonNull
    public final MontserratMediumTextView tvRestTimeColon;
    @NonNull
    public final MontserratMediumTextView tvRestTimeHour;
    @NonNull
    public final MontserratMediumTextView tvRestTimeMinute;
    @NonNull
    public final TextView tvWake;
    @NonNull
    public final WheelView wheelTimeHour;
    @NonNull
    public final WheelView wheelTimeMinute;

    /**
     * Holds the view model that setViewModel stores. It is null until setViewModel is first
     * called, so getViewModel may return null.
     */
    @Bindable
    protected RestRecordVM mViewModel;

    /**
     * _localFieldCount is the number of observable values the binding tracks; it is handed
     * straight to ViewDataBinding.
     */
    protected ActivityRestRecordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivRestSwitch, LinearLayout llAlarmMusic, LinearLayout llRestTime, LinearLayout llSleepTime, SuperButton sbtAlarmSwitch, SuperButton sbtAlarmTip, Toolbar toolbarRest, TextView tvMusicName, TextView tvRecordRest, TextView tvRestStatus, MontserratMediumTextView tvRestTimeColon, MontserratMediumTextView tvRestTimeHour, MontserratMediumTextView tvRestTimeMinute, TextView tvWake, WheelView wheelTimeHour, WheelView wheelTimeMinute) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRestSwitch = ivRestSwitch;
        this.llAlarmMusic = llAlarmMusic;
        this.llRestTime = llRestTime;
        this.llSleepTime = llSleepTime;
        this.sbtAlarmSwitch = sbtAlarmSwitch;
        this.sbtAlarmTip = sbtAlarmTip;
        this.toolbarRest = toolbarRest;
        this.tvMusicName = tvMusicName;
        this.tvRecordRest = tvRecordRest;
        this.tvRestStatus = tvRestStatus;
        this.tvRestTimeColon = tvRestTimeColon;
        this.tvRestTimeHour = tvRestTimeHour;
        this.tvRestTimeMinute = tvRestTimeMinute;
        this.tvWake = tvWake;
        this.wheelTimeHour = wheelTimeHour;
        this.wheelTimeMinute = wheelTimeMinute;
    }

    /**
     * The generated subclass stores the model here and schedules the layout's expressions to be
     * evaluated again.
     */
    public abstract void setViewModel(@Nullable RestRecordVM viewModel);

    @Nullable
    public RestRecordVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityRestRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRestRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The layout is inflated and bound in one step, and attachToRoot decides whether the
        // result is added to root.
        return DataBindingUtil.<ActivityRestRecordBinding>inflate(inflater, R.layout.activity_rest_record, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRestRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRestRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent, any layout parameters on the layout's root view are dropped, and the
        // caller attaches the view itself.
        return DataBindingUtil.<ActivityRestRecordBinding>inflate(inflater, R.layout.activity_rest_record, null, false, component);
    }

    public static ActivityRestRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflated activity_rest_record. The mapper throws if it has
     * no tag or if its tag is not layout/activity_rest_record_0.
     */
    public static ActivityRestRecordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityRestRecordBinding) bind(component, view, R.layout.activity_rest_record);
    }
}
