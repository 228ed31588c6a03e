/*
 * Holds typed references to the views of the activity_sleep_daily layout, plus the SleepDailyVM
 * model, for a concrete subclass to fill through the constructor and to bind through setViewModel.
 * The static inflate overloads inflate that layout with DataBindingUtil, with or without a parent,
 * and use the default component when none is given. The bind overloads attach to a view that is
 * already inflated. The layout resource is fixed, so every factory returns a binding for that one
 * layout.
 */
package com.veldatia.tools_library.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.tools_library.R;
import com.veldatia.tools_library.sleep_record.bean.SleepDailyVM;
import com.belnofen.sleep_library.widget.GradientProgressView;
import com.belnofen.common_library.widgets.MontserratRegularTextView;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;
import com.belnofen.common_library.widgets.shadow.ShadowLinearLayout;

/**
 * Every view field is final and set once in the constructor, so mViewModel is the only state here
 * that changes.
 */
public abstract class ActivitySleepDailyBinding extends ViewDataBinding {

    @NonNull
    public final ShadowConstraintLayout constraintSleepGetup;
    @NonNull
    public final ShadowConstraintLayout constraintSleepProgress;
    @NonNull
    public final FrameLayout flSleepNoteTips;
    @NonNull
    public final ImageView icGetup;
    @NonNull
    public final ImageView icSleep;
    @NonNull
    public final ImageView ivEditNotes;
    @NonNull
    public final ImageView ivEditTime;
    @NonNull
    public final ShadowLinearLayout llNotes;
    @NonNull
    public final GradientProgressView progressSleep1;
    @NonNull
    public final GradientProgressView progressSleep2;
    @NonNull
    public final GradientProgressView progressSleep3;
    @NonNull
    public final RecyclerView rvSleepReview;
    @NonNull
    public final RecyclerView rvWeekUpFeel;
    @NonNull
    public final SuperButton sbtSave;
    @NonNull
    public final TextView tvGetupDate;
    @NonNull
    public final MontserratRegularTextView tvGetupTime;
    @NonNull
    public final TextView tvNotesTips;
    @NonNull
    public final TextView tvSleepAllTime;
    @NonNull
    public final TextView tvSleepDate;
    @NonNull
    public final TextView tvSleepNotes;
    @NonNull
    public final MontserratSemiBoldTextView tvSleepProgress1;
    @NonNull
    public final MontserratSemiBoldTextView tvSleepProgress2;
    @NonNull
    public final MontserratSemiBoldTextView tvSleepProgress3;
    @NonNull
    public final TextView tvSleepReview;
    @NonNull
    public final TextView tvSleepStatus1;
    @NonNull
    public final TextView tvSleepStatus2;
    @NonNull
    public final TextView tvSleepStatus3;
    @NonNull
    public final MontserratRegularTextView tvSleepTime;
    @NonNull
    public final TextView tvSleepTips;
    @NonNull
    public final TextView tvSource;
    @NonNull
    public final TextView tvWeekUpFeel;
    @NonNull
    public final View viewLine;
    /**
     * Returned by getViewModel; it stays null until a model is stored, and subclasses can write it
     * directly because it is protected.
     */
    @Bindable
    protected SleepDailyVM mViewModel;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observed fields the subclass
     * tracks, and each view argument is stored in its matching field.
     */
    protected ActivitySleepDailyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ShadowConstraintLayout constraintSleepGetup, ShadowConstraintLayout constraintSleepProgress, FrameLayout flSleepNoteTips, ImageView icGetup, ImageView icSleep, ImageView ivEditNotes, ImageView ivEditTime, ShadowLinearLayout llNotes, GradientProgressView progressSleep1, GradientProgressView progressSleep2, GradientProgressView progressSleep3, RecyclerView rvSleepReview, RecyclerView rvWeekUpFeel, SuperButton sbtSave, TextView tvGetupDate, MontserratRegularTextView tvGetupTime, TextView tvNotesTips, TextView tvSleepAllTime, TextView tvSleepDate, TextView tvSleepNotes, MontserratSemiBoldTextView tvSleepProgress1, MontserratSemiBoldTextView tvSleepProgress2, MontserratSemiBoldTextView tvSleepProgress3, TextView tvSleepReview, TextView tvSleepStatus1, TextView tvSleepStatus2, TextView tvSleepStatus3, MontserratRegularTextView tvSleepTime, TextView tvSleepTips, TextView tvSource, TextView tvWeekUpFeel, View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintSleepGetup = constraintSleepGetup;
        this.constraintSleepProgress = constraintSleepProgress;
        this.flSleepNoteTips = flSleepNoteTips;
        this.icGetup = icGetup;
        this.icSleep = icSleep;
        this.ivEditNotes = ivEditNotes;
        this.ivEditTime = ivEditTime;
        this.llNotes = llNotes;
        this.progressSleep1 = progressSleep1;
        this.progressSleep2 = progressSleep2;
        this.progressSleep3 = progressSleep3;
        this.rvSleepReview = rvSleepReview;
        this.rvWeekUpFeel = rvWeekUpFeel;
        this.sbtSave = sbtSave;
        this.tvGetupDate = tvGetupDate;
        this.tvGetupTime = tvGetupTime;
        this.tvNotesTips = tvNotesTips;
        this.tvSleepAllTime = tvSleepAllTime;
        this.tvSleepDate = tvSleepDate;
        this.tvSleepNotes = tvSleepNotes;
        this.tvSleepProgress1 = tvSleepProgress1;
        this.tvSleepProgress2 = tvSleepProgress2;
        this.tvSleepProgress3 = tvSleepProgress3;
        this.tvSleepReview = tvSleepReview;
        this.tvSleepStatus1 = tvSleepStatus1;
        this.tvSleepStatus2 = tvSleepStatus2;
        this.tvSleepStatus3 = tvSleepStatus3;
        this.tvSleepTime = tvSleepTime;
        this.tvSleepTips = tvSleepTips;
        this.tvSource = tvSource;
        this.tvWeekUpFeel = tvWeekUpFeel;
        this.viewLine = viewLine;
    }

    /**
     * Implemented by the concrete binding, and declared to accept null.
     */
    public abstract void setViewModel(@Nullable SleepDailyVM viewModel);

    /**
     * Returns the last stored model, or null if none has been set.
     */
    @Nullable
    public SleepDailyVM getViewModel() {
        return mViewModel;
    }

    /**
     * Passes the default component, so it behaves like the four-argument form with that component.
     */
    @NonNull
    public static ActivitySleepDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root supplies the layout parameters, and attachToRoot decides whether the inflated tree is
     * added to it.
     */
    @NonNull
    public static ActivitySleepDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySleepDailyBinding>inflate(inflater, R.layout.activity_sleep_daily, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching, using the default component.
     */
    @NonNull
    public static ActivitySleepDailyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the parentless form, but with a caller-chosen component.
     */
    @NonNull
    public static ActivitySleepDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySleepDailyBinding>inflate(inflater, R.layout.activity_sleep_daily, null, false, bindingComponent);
    }

    /**
     * Binds an existing view using the default component.
     */
    public static ActivitySleepDailyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view is expected to be the root of activity_sleep_daily, and the result of the base bind
     * is cast to this type.
     */
    public static ActivitySleepDailyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySleepDailyBinding) bind(bindingComponent, view, R.layout.activity_sleep_daily);
    }
}
