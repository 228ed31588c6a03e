/*
 * Declares the view fields, the included progress binding and the view-model slot for the diet
 * clock-in layout. It also provides static factories that inflate or bind that layout into this
 * type. A concrete subclass supplies the resolved views through the protected constructor and
 * implements setViewModel. The inflate and bind overloads all funnel into DataBindingUtil or
 * ViewDataBinding.bind with R.layout.activity_diet_clock_in, using either the given
 * DataBindingComponent or the default one.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.core.web.CommonWebView;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.punch.diet.viewmodel.ClockInVM;

public abstract class ActivityDietClockInBinding extends ViewDataBinding {
    /**
     * getViewModel reads this field, and only the subclass's setViewModel writes it.
     */
    @Bindable
    protected ClockInVM mViewModel;
    @NonNull
    public final FrameLayout flContent;
    @NonNull
    public final FrameLayout flTopContent;
    /**
     * This is the binding of an included layout, not a plain view. Reach its inner views through
     * it.
     */
    @NonNull
    public final IncludeClockInProgressBinding includeClockInProgress;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivClockInGuide;
    @NonNull
    public final ImageView ivClockInHistoryEmpty;
    @NonNull
    public final ImageView ivClockInSuccessTip;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final ImageView ivSetting;
    /**
     * The remaining fields are fixed at construction and stay valid for the binding's lifetime,
     * while the view model may change.
     */
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final NestedScrollView nestedScrollview;
    @NonNull
    public final RecyclerView rvClockInDate;
    @NonNull
    public final RecyclerView rvClockInHistory;
    @NonNull
    public final SuperButton sbtActivityClick;
    @NonNull
    public final SuperButton sbtActivityDayTip;
    @NonNull
    public final SuperButton sbtChallengeDescription;
    @NonNull
    public final SuperButton sbtChallengeHistory;
    @NonNull
    public final SuperButton sbtClockInBottom;
    @NonNull
    public final SuperButton sbtClockInCount;
    @NonNull
    public final SuperButton sbtClockInHistory;
    @NonNull
    public final TextView tvClockInStatus;
    /**
     * Typed as a plain View because only its generic view behaviour is exposed.
     */
    @NonNull
    public final View viewPlaceHolder;
    /**
     * A CommonWebView from the core module, held like any other view in the layout.
     */
    @NonNull
    public final CommonWebView webView;

    /**
     * The parameter order must match the subclass's super call, since the views are assigned by
     * position.
     */
    protected ActivityDietClockInBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flContent, FrameLayout flTopContent, IncludeClockInProgressBinding includeClockInProgress, ImageView ivBack, ImageView ivClockInGuide, ImageView ivClockInHistoryEmpty, ImageView ivClockInSuccessTip, ImageView ivCover, ImageView ivSetting, LinearLayout llContent, NestedScrollView nestedScrollview, RecyclerView rvClockInDate, RecyclerView rvClockInHistory, SuperButton sbtActivityClick, SuperButton sbtActivityDayTip, SuperButton sbtChallengeDescription, SuperButton sbtChallengeHistory, SuperButton sbtClockInBottom, SuperButton sbtClockInCount, SuperButton sbtClockInHistory, TextView tvClockInStatus, View viewPlaceHolder, CommonWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContent = flContent;
        this.flTopContent = flTopContent;
        this.includeClockInProgress = includeClockInProgress;
        // Registers the included binding as contained in this one, so it is tied to this binding
        // rather than managed on its own.
        setContainedBinding(this.includeClockInProgress);
        this.ivBack = ivBack;
        this.ivClockInGuide = ivClockInGuide;
        this.ivClockInHistoryEmpty = ivClockInHistoryEmpty;
        this.ivClockInSuccessTip = ivClockInSuccessTip;
        this.ivCover = ivCover;
        this.ivSetting = ivSetting;
        this.llContent = llContent;
        this.nestedScrollview = nestedScrollview;
        this.rvClockInDate = rvClockInDate;
        this.rvClockInHistory = rvClockInHistory;
        this.sbtActivityClick = sbtActivityClick;
        this.sbtActivityDayTip = sbtActivityDayTip;
        this.sbtChallengeDescription = sbtChallengeDescription;
        this.sbtChallengeHistory = sbtChallengeHistory;
        this.sbtClockInBottom = sbtClockInBottom;
        this.sbtClockInCount = sbtClockInCount;
        this.sbtClockInHistory = sbtClockInHistory;
        this.tvClockInStatus = tvClockInStatus;
        this.viewPlaceHolder = viewPlaceHolder;
        this.webView = webView;
    }

    @Nullable
    public ClockInVM getViewModel() {
        return mViewModel;
    }

    /**
     * The implementation stores the model and schedules a rebind instead of updating views
     * directly.
     */
    public abstract void setViewModel(@Nullable ClockInVM clockInVM);

    @NonNull
    public static ActivityDietClockInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDietClockInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With root non-null and attachToRoot true, the layout is added to root as it is inflated.
        return (ActivityDietClockInBinding) DataBindingUtil.<ActivityDietClockInBinding>inflate(inflater, R.layout.activity_diet_clock_in, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityDietClockInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDietClockInBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates detached with no parent, leaving the caller to place the root view.
        return (ActivityDietClockInBinding) DataBindingUtil.<ActivityDietClockInBinding>inflate(inflater, R.layout.activity_diet_clock_in, null, false, component);
    }

    /**
     * For a view already inflated from activity_diet_clock_in that still needs its binding object.
     */
    public static ActivityDietClockInBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDietClockInBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Delegates to ViewDataBinding's static bind with this layout's id, passing along the
        // given component.
        return (ActivityDietClockInBinding) bind(component, view, R.layout.activity_diet_clock_in);
    }
}
