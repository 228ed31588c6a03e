/*
 * Declares the views and bindable variables of the course list title row, whose layout is
 * item_home_course_title, along with the static inflate and bind entry points. It exposes a "more"
 * LinearLayout and a title TextView, both fixed once by the constructor. It also holds a
 * CourseHomeVM and a HomeCourseTitle, which a subclass stores through setVm and setData. Overloads
 * without a component argument fall back to DataBindingUtil's default component.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 首页-课程-课程list-title
 */
public abstract class ItemHomeCourseTitleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llMore;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Bindable
    protected com.veldatia.one.ui.viewmodel.CourseHomeVM mVm;
    /**
     * Protected so the subclass setter writes it before setting its dirty bit. getData returns
     * whatever was last set, including null.
     */
    @Bindable
    protected com.veldatia.one.model.course.HomeCourseTitle mData;

    protected ItemHomeCourseTitleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout llMore
        , android.widget.TextView tvTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.llMore = llMore;
        this.tvTitle = tvTitle;
    }
    public abstract void setVm(@Nullable com.veldatia.one.ui.viewmodel.CourseHomeVM Vm);
    @Nullable
    public com.veldatia.one.ui.viewmodel.CourseHomeVM getVm() {
        return mVm;
    }
    public abstract void setData(@Nullable com.veldatia.one.model.course.HomeCourseTitle Data);
    @Nullable
    public com.veldatia.one.model.course.HomeCourseTitle getData() {
        return mData;
    }

    @NonNull
    public static ItemHomeCourseTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeCourseTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemHomeCourseTitleBinding>inflate(inflater, com.veldatia.one.R.layout.item_home_course_title, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHomeCourseTitleBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeCourseTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns a view that is not attached to any parent.
        // The caller must add it to a container.
        return DataBindingUtil.<ItemHomeCourseTitleBinding>inflate(inflater, com.veldatia.one.R.layout.item_home_course_title, null, false, bindingComponent);
    }
    public static ItemHomeCourseTitleBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeCourseTitleBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Valid only for a view inflated from item_home_course_title, because the result is cast
        // to this type.
        return (ItemHomeCourseTitleBinding)bind(bindingComponent, view, com.veldatia.one.R.layout.item_home_course_title);
    }

}
