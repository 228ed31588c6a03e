/*
 * Fills a daily course row from a HomeCourseDaily: the thumbnail goes to the icon, the title and
 * subtitle go to two text views, and the learning count is formatted through a string resource.
 * Only setDailyCourse and full invalidation mark the row dirty. setVm just stores the view model,
 * and since no observable fields are watched, onFieldChange never asks for work. executeBindings
 * takes a snapshot of the dirty bits, clears them under the lock, then writes all four views
 * together.
 */
package com.veldatia.one.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.R;

public class ItemCourseDailyBindingImpl extends ItemCourseDailyBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // ll_more and ll_item have ids but no expressions, so they take slots 5 and 6, after the
        // bound views in slots 0 to 4.
        sViewsWithIds.put(R.id.ll_more, 5);
        sViewsWithIds.put(R.id.ll_item, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemCourseDailyBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCourseDailyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 means no observable fields are tracked. The slots are mapped by position:
        // icon 1, item row 6, more row 5, name 2, number 4, subtitle 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.ivIcon.setTag(null);
        // The root LinearLayout sits at slot 0 and is kept privately, because the base class
        // exposes no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvNumber.setTag(null);
        this.tvSubName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 marks full invalidation and 0x2 a new daily course; nothing here sets 0x1.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 is vm and id 7 is dailyCourse; any other id is rejected with false.
        if (6 == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.CourseHomeVM) variable);
        }
        else if (7 == variableId) {
            setDailyCourse((com.veldatia.one.model.course.HomeCourseDaily) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.CourseHomeVM Vm) {
        // No dirty bit or notification is set, so a new view model alone neither refreshes the row
        // nor informs property observers.
        this.mVm = Vm;
    }
    @Override
    public void setDailyCourse(@Nullable com.veldatia.one.model.course.HomeCourseDaily DailyCourse) {
        this.mDailyCourse = DailyCourse;
        synchronized (this) {
            // 0x2 falls inside the 0x6 mask checked in executeBindings, so the next pass rewrites
            // every view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification can make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldatia.one.model.course.HomeCourseDaily dailyCourse = mDailyCourse;
        java.lang.String dailyCourseGetSubTitle = null;
        long dailyCourseGetLearningCount = 0;
        java.lang.String dailyCourseGetThumbUrl = null;
        java.lang.String dailyCourseNumberAndroidStringCourseHomeDailyNumDailyCourseLearningCountAndroidLongDailyCourseLearningCount = null;
        java.lang.String dailyCourseGetTitle = null;

        // 0x6 is 0x2|0x4, so the course values are read after a new course or a full invalidation.
        if ((dirtyFlags & 0x6L) != 0) {


                // A null course leaves the strings null and the count at 0, so tvNumber still
                // shows the resource text with 0. A count of 12 is passed as a long into
                // course_home_daily_num.
                if (dailyCourse != null) {
                    // read dailyCourse.learningCount
                    dailyCourseGetLearningCount = dailyCourse.getLearning_count();
                    // read dailyCourse.getThumb_url()
                    dailyCourseGetThumbUrl = dailyCourse.getThumb_url();
                    // read dailyCourse.title
                    dailyCourseGetTitle = dailyCourse.getTitle();
                    // read dailyCourse.getSub_title()
                    dailyCourseGetSubTitle = dailyCourse.getSub_title();
                }


                // read tvNumber.getResources().getString(R.string.course_home_daily_num, dailyCourse.learningCount)
                dailyCourseNumberAndroidStringCourseHomeDailyNumDailyCourseLearningCountAndroidLongDailyCourseLearningCount = tvNumber.getResources().getString(com.veldatia.one.R.string.course_home_daily_num, dailyCourseGetLearningCount);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // All four widgets are written together; with a null course the icon gets a null url
            // and the labels get null text.
            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.ivIcon, dailyCourseGetThumbUrl, null, 0, null, 4);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvName, dailyCourseGetTitle);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvNumber, dailyCourseNumberAndroidStringCourseHomeDailyNumDailyCourseLearningCountAndroidLongDailyCourseLearningCount);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvSubName, dailyCourseGetSubTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
