/*
 * Declares the typed views and bindable variables of the home course lesson row, plus static ways
 * to get one: inflate item_home_course_lesson, or bind to a view that already exists. A subclass
 * supplies setVm and setData, which store the CourseHomeVM and HomeCourseLessons that the getters
 * return. The views are fixed once in the constructor. Every inflate overload ends in
 * DataBindingUtil, and the overloads without a component argument use the default binding
 * component.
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
 * 首页-课程-课程list-课list
 */
public abstract class ItemHomeCourseLessonBinding extends ViewDataBinding {
    /**
     * Set once by the constructor from the subclass's mapped slots. tvCourseNum and tvLearnNumber
     * are found by id only, and no expression in the subclass writes them.
     */
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.LinearLayout llItem;
    @NonNull
    public final android.widget.TextView tvCourseNum;
    @NonNull
    public final android.widget.TextView tvLearnNumber;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final android.widget.TextView tvSubName;
    // variables
    @Bindable
    protected com.veldatia.one.ui.viewmodel.CourseHomeVM mVm;
    /**
     * Protected so the subclass setter can write it directly before setting its dirty bit. The
     * getter only returns the last value set, which may be null.
     */
    @Bindable
    protected com.veldatia.one.model.course.HomeCourseLessons mData;

    /**
     * localFieldCount is the number of observable fields the subclass tracks, and the
     * implementation passes 0.
     */
    protected ItemHomeCourseLessonBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView ivIcon
        , android.widget.LinearLayout llItem
        , android.widget.TextView tvCourseNum
        , android.widget.TextView tvLearnNumber
        , android.widget.TextView tvName
        , android.widget.TextView tvPrice
        , android.widget.TextView tvSubName
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.llItem = llItem;
        this.tvCourseNum = tvCourseNum;
        this.tvLearnNumber = tvLearnNumber;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.tvSubName = tvSubName;
    }
    public abstract void setVm(@Nullable com.veldatia.one.ui.viewmodel.CourseHomeVM Vm);
    @Nullable
    public com.veldatia.one.ui.viewmodel.CourseHomeVM getVm() {
        return mVm;
    }
    public abstract void setData(@Nullable com.veldatia.one.model.course.HomeCourseLessons Data);
    @Nullable
    public com.veldatia.one.model.course.HomeCourseLessons getData() {
        return mData;
    }

    @NonNull
    public static ItemHomeCourseLessonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeCourseLessonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemHomeCourseLessonBinding>inflate(inflater, com.veldatia.one.R.layout.item_home_course_lesson, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHomeCourseLessonBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeCourseLessonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns a detached view. Layout params that depend
        // on a parent are not applied until the caller adds the view.
        return DataBindingUtil.<ItemHomeCourseLessonBinding>inflate(inflater, com.veldatia.one.R.layout.item_home_course_lesson, null, false, bindingComponent);
    }
    public static ItemHomeCourseLessonBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeCourseLessonBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Works only on a view inflated from item_home_course_lesson, since the result is cast to
        // this type.
        return (ItemHomeCourseLessonBinding)bind(bindingComponent, view, com.veldatia.one.R.layout.item_home_course_lesson);
    }

}
