/*
 * Declares the view handles and bindable variables for the daily-course item layout: an icon, two
 * row containers and three text views, plus a course home view model and a daily course record.
 * The setters are abstract, so the concrete subclass decides whether assigning a variable
 * schedules a rebind. Every inflate and bind helper resolves to item_course_daily and uses the
 * default binding component when none is given.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.model.course.HomeCourseDaily;
import com.veldatia.one.ui.viewmodel.CourseHomeVM;

public abstract class ItemCourseDailyBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.LinearLayout llItem;
    @NonNull
    public final android.widget.LinearLayout llMore;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvNumber;
    @NonNull
    public final android.widget.TextView tvSubName;

    /**
     * Assigned only through the subclass setters; the getters return whatever was last stored,
     * including null.
     */
    @Bindable
    protected CourseHomeVM mVm;
    @Bindable
    protected HomeCourseDaily mDailyCourse;

    /**
     * The views arrive already looked up so the fields can be final; localFieldCount is how many
     * observable fields the subclass tracks.
     */
    protected ItemCourseDailyBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     android.widget.ImageView ivIcon,
                                     android.widget.LinearLayout llItem,
                                     android.widget.LinearLayout llMore,
                                     android.widget.TextView tvName,
                                     android.widget.TextView tvNumber,
                                     android.widget.TextView tvSubName) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.llItem = llItem;
        this.llMore = llMore;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
        this.tvSubName = tvSubName;
    }
    /**
     * The implementation decides whether a new view model marks the views dirty.
     */
    public abstract void setVm(@Nullable CourseHomeVM Vm);
    @Nullable
    public CourseHomeVM getVm() {
        return mVm;
    }

    /**
     * Implementations should trigger a rebind so the row reflects the new course.
     */
    public abstract void setDailyCourse(@Nullable HomeCourseDaily dailyCourse);
    @Nullable
    public HomeCourseDaily getDailyCourse() {
        return mDailyCourse;
    }

    @NonNull
    public static ItemCourseDailyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCourseDailyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding created for it; attachToRoot
        // behaves as it does for LayoutInflater.
        return android.databinding.DataBindingUtil.<ItemCourseDailyBinding>inflate(inflater, com.veldatia.one.R.layout.item_course_daily, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCourseDailyBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCourseDailyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the root view is neither attached nor given layout params from a parent.
        return android.databinding.DataBindingUtil.<ItemCourseDailyBinding>inflate(inflater, com.veldatia.one.R.layout.item_course_daily, null, false, bindingComponent);
    }
    public static ItemCourseDailyBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCourseDailyBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Wraps a view that is already inflated; the cast holds only when that view came from
        // item_course_daily.
        return (ItemCourseDailyBinding)bind(bindingComponent, view, com.veldatia.one.R.layout.item_course_daily);
    }

}
