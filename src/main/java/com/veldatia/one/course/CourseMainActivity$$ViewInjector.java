/*
 * Binds the views of CourseMainActivity's layout to its fields and wires its two click handlers.
 * inject looks up each id in source through the Finder, casts the view to the field's declared
 * type and assigns it to target; if a view is missing, findRequiredView fails with the quoted
 * description, which names the field. The ll_next_week and change_course_level views both forward
 * clicks to target.onClick, which tells them apart by view id. reset nulls every bound field but
 * leaves the click listeners on the views.
 */
package com.veldatia.one.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CourseMainActivity$$ViewInjector<T extends CourseMainActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup, so each find-and-cast pair must stay together: the listener
        // calls below act on whichever view was found just before them.
        View view;
        view = finder.findRequiredView(source, R.id.ll_courses, "field 'llCourses'");
        target.llCourses = finder.castView(view, R.id.ll_courses, "field 'llCourses'");
        view = finder.findRequiredView(source, R.id.ll_history, "field 'llHistory'");
        target.llHistory = finder.castView(view, R.id.ll_history, "field 'llHistory'");
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
        view = finder.findRequiredView(source, R.id.tv_course_week, "field 'tvCourseWeek'");
        target.tvCourseWeek = finder.castView(view, R.id.tv_course_week, "field 'tvCourseWeek'");
        view = finder.findRequiredView(source, R.id.tv_course_time, "field 'tvCourseTime'");
        target.tvCourseTime = finder.castView(view, R.id.tv_course_time, "field 'tvCourseTime'");
        // The description names both the field and onClick, so a missing view reports both uses in
        // its error.
        view = finder.findRequiredView(source, R.id.ll_next_week, "field 'llNextWeek' and method 'onClick'");
        target.llNextWeek = finder.castView(view, R.id.ll_next_week, "field 'llNextWeek'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // start two next-week screens or two reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.course_level, "field 'tvCourseLevel'");
        target.tvCourseLevel = finder.castView(view, R.id.course_level, "field 'tvCourseLevel'");
        view = finder.findRequiredView(source, R.id.change_course_level, "field 'tvChangeCourseLevel' and method 'onClick'");
        target.tvChangeCourseLevel = finder.castView(view, R.id.change_course_level, "field 'tvChangeCourseLevel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_week_des, "field 'tvWeekDes'");
        target.tvWeekDes = finder.castView(view, R.id.tv_week_des, "field 'tvWeekDes'");
        view = finder.findRequiredView(source, R.id.ll_level, "field 'llLevel'");
        target.llLevel = finder.castView(view, R.id.ll_level, "field 'llLevel'");
    }

    /**
     * Only the fields are cleared; the listeners set in inject stay on the views and still hold
     * target.
     */
    @Override
    public void reset(T target) {
        target.llCourses = null;
        target.llHistory = null;
        target.scrollview = null;
        target.tvCourseWeek = null;
        target.tvCourseTime = null;
        target.llNextWeek = null;
        target.tvCourseLevel = null;
        target.tvChangeCourseLevel = null;
        target.tvWeekDes = null;
        target.llLevel = null;
    }
}
