/*
 * Holds final references to the five views of the guide layout and offers static factories that
 * either inflate that layout or wrap a view that is already inflated. Every factory ends in a
 * DataBindingUtil call with the same layout id. The overloads that take no component pass
 * DataBindingUtil's default component, so a caller only has to choose whether to attach the result
 * to a parent. There are no variables, so nothing has to be set before the binding is used.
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
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.belnofen.common_library.widgets.MontserratRegularTextView;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.veldatia.one.R;

/**
 * Base binding for activity_guide_v2: the guide pages, their indicator dots and the skip view. It has no variables.
 */
public abstract class ActivityGuideV2Binding extends ViewDataBinding {
    @NonNull
    public final ViewPagerFixed banner;
    @NonNull
    public final LinearLayout indicator;
    @NonNull
    public final View jumpView;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final MontserratRegularTextView tvTitle;

    /**
     * The concrete binding calls this after it has located the views in the inflated layout, and
     * _localFieldCount goes unchanged to the ViewDataBinding base.
     */
    protected ActivityGuideV2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ViewPagerFixed banner, LinearLayout indicator, View jumpView, LottieAnimationView lottieView, MontserratRegularTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.indicator = indicator;
        this.jumpView = jumpView;
        this.lottieView = lottieView;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivityGuideV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view
        // comes back unattached, as LayoutInflater does.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGuideV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ActivityGuideV2Binding>inflate(inflater, R.layout.activity_guide_v2, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityGuideV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGuideV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Passes a null parent and false, so the returned root has no parent and gets no layout
        // parameters from one.
        return DataBindingUtil.<ActivityGuideV2Binding>inflate(inflater, R.layout.activity_guide_v2, null, false, component);
    }

    public static ActivityGuideV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGuideV2Binding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps a view that was already inflated from activity_guide_v2 instead of inflating a new
        // one, and the cast assumes the lookup by this layout id yields a subclass of this type.
        return (ActivityGuideV2Binding) bind(component, view, R.layout.activity_guide_v2);
    }
}
