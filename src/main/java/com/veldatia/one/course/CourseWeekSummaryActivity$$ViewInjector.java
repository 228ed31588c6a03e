/*
 * Binds the eight views in which CourseWeekSummaryActivity shows a week summary, and nulls them on
 * reset. inject runs from ButterKnife.inject(this) in the activity's onCreate, with the activity
 * as the source. Each id is looked up in the content view and cast to the field's type.
 */
package com.veldatia.one.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CourseWeekSummaryActivity$$ViewInjector<T extends com.veldatia.one.course.CourseWeekSummaryActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required: a missing id stops binding with an error that names the field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_courses, "field 'llCourses'");
        target.llCourses = (LinearLayout) finder.castView(view, R.id.ll_courses, "field 'llCourses'");
        // The id scrollview must name a PullToRefreshScrollView in the layout, or castView fails.
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = (PullToRefreshScrollView) finder.castView(view, R.id.scrollview, "field 'scrollview'");
        // The id content binds to llContent, the area that is later captured as an image for
        // sharing.
        view = finder.findRequiredView(source, R.id.content, "field 'llContent'");
        target.llContent = (LinearLayout) finder.castView(view, R.id.content, "field 'llContent'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_persist, "field 'tvPersist'");
        target.tvPersist = (TextView) finder.castView(view, R.id.tv_persist, "field 'tvPersist'");
        view = finder.findRequiredView(source, R.id.iv_good, "field 'ivGood'");
        target.ivGood = (ImageView) finder.castView(view, R.id.iv_good, "field 'ivGood'");
        view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
        target.tvDetail = (TextView) finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
        view = finder.findRequiredView(source, R.id.pb_progress, "field 'pbProgress'");
        target.pbProgress = (ProgressBar) finder.castView(view, R.id.pb_progress, "field 'pbProgress'");
    }

    /**
     * Clears all eight fields so the activity drops its references to the inflated views.
     */
    @Override public void reset(T target) {
        target.llCourses = null;
        target.scrollview = null;
        target.llContent = null;
        target.tvTime = null;
        target.tvPersist = null;
        target.ivGood = null;
        target.tvDetail = null;
        target.pbProgress = null;
    }
}
