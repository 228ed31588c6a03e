/*
 * Binds the thirteen views of a course row into a CourseViewHolder and clears those bindings
 * again. ButterKnife runs inject when the holder's constructor calls ButterKnife.inject, passing
 * the row view as the source. Each field is looked up by its resource id and then cast to the
 * field's declared type. reset nulls the same fields so the holder stops referencing the row's
 * views.
 */
package com.veldatia.one.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.one.R;

/**
 * The generic bound lets the same injector serve CourseViewHolder or any subclass of it.
 */
public class CourseViewHolder$$ViewInjector<T extends com.veldatia.one.course.CourseViewHolder> implements ButterKnife.Injector<T> {
    /**
     * source is the row view given to ButterKnife.inject, and finder performs the lookups within
     * it.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so a
        // layout missing any of these ids breaks binding at once instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.tv_course_week, "field 'tvCourseWeek'");
        target.tvCourseWeek = (TextView) finder.castView(view, R.id.tv_course_week, "field 'tvCourseWeek'");
        view = finder.findRequiredView(source, R.id.iv_course, "field 'ivCourse'");
        target.ivCourse = (ImageView) finder.castView(view, R.id.iv_course, "field 'ivCourse'");
        view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tvCourseName'");
        target.tvCourseName = (TextView) finder.castView(view, R.id.tv_course_name, "field 'tvCourseName'");
        view = finder.findRequiredView(source, R.id.tv_course_des, "field 'tvCourseDes'");
        target.tvCourseDes = (TextView) finder.castView(view, R.id.tv_course_des, "field 'tvCourseDes'");
        // The ids tick and tick_hint differ from their field names; the quoted description names
        // the field, so an error points to it.
        view = finder.findRequiredView(source, R.id.tick, "field 'ivTick'");
        target.ivTick = (ImageView) finder.castView(view, R.id.tick, "field 'ivTick'");
        view = finder.findRequiredView(source, R.id.tv_course_date, "field 'tvCourseDate'");
        target.tvCourseDate = (TextView) finder.castView(view, R.id.tv_course_date, "field 'tvCourseDate'");
        view = finder.findRequiredView(source, R.id.fl_course_play, "field 'flCoursePlay'");
        target.flCoursePlay = (FrameLayout) finder.castView(view, R.id.fl_course_play, "field 'flCoursePlay'");
        view = finder.findRequiredView(source, R.id.tv_play_hint, "field 'tvPlayHint'");
        target.tvPlayHint = (TextView) finder.castView(view, R.id.tv_play_hint, "field 'tvPlayHint'");
        view = finder.findRequiredView(source, R.id.iv_play_logo, "field 'ivPlayLogo'");
        target.ivPlayLogo = (ImageView) finder.castView(view, R.id.iv_play_logo, "field 'ivPlayLogo'");
        view = finder.findRequiredView(source, R.id.ll_item_view, "field 'llItemView'");
        target.llItemView = (LinearLayout) finder.castView(view, R.id.ll_item_view, "field 'llItemView'");
        view = finder.findRequiredView(source, R.id.iv_expand, "field 'ivExpand'");
        target.ivExpand = (ImageView) finder.castView(view, R.id.iv_expand, "field 'ivExpand'");
        view = finder.findRequiredView(source, R.id.tick_hint, "field 'tvTickHint'");
        target.tvTickHint = (TextView) finder.castView(view, R.id.tick_hint, "field 'tvTickHint'");
        view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
        target.rlRight = (RelativeLayout) finder.castView(view, R.id.rl_right, "field 'rlRight'");
    }

    /**
     * Nulls every field that inject set, in the same order.
     */
    @Override public void reset(T target) {
        target.tvCourseWeek = null;
        target.ivCourse = null;
        target.tvCourseName = null;
        target.tvCourseDes = null;
        target.ivTick = null;
        target.tvCourseDate = null;
        target.flCoursePlay = null;
        target.tvPlayHint = null;
        target.ivPlayLogo = null;
        target.llItemView = null;
        target.ivExpand = null;
        target.tvTickHint = null;
        target.rlRight = null;
    }
}
