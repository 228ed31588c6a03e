/*
 * Holds the views of one course row, filled by ButterKnife through the generated injector,
 * together with the row's root view.
 */
package com.veldatia.one.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.one.R;

public class CourseViewHolder {

    @InjectView(R.id.tv_course_week)
    TextView tvCourseWeek;
    @InjectView(R.id.iv_course)
    ImageView ivCourse;
    @InjectView(R.id.tv_course_name)
    TextView tvCourseName;
    @InjectView(R.id.tv_course_des)
    TextView tvCourseDes;
    @InjectView(R.id.tick)
    ImageView ivTick;
    @InjectView(R.id.tv_course_date)
    TextView tvCourseDate;
    @InjectView(R.id.fl_course_play)
    FrameLayout flCoursePlay;
    @InjectView(R.id.tv_play_hint)
    TextView tvPlayHint;
    @InjectView(R.id.iv_play_logo)
    ImageView ivPlayLogo;
    @InjectView(R.id.ll_item_view)
    LinearLayout llItemView;
    @InjectView(R.id.iv_expand)
    ImageView ivExpand;
    @InjectView(R.id.tick_hint)
    TextView tvTickHint;
    @InjectView(R.id.rl_right)
    RelativeLayout rlRight;

    private View mView;

    /**
     * Package-private, so only code in this package builds holders; injection runs first and fails
     * if the view lacks any annotated id.
     */
    CourseViewHolder(View view) {
        ButterKnife.inject(this, view);
        mView = view;
    }

    /**
     * Returns the row root, where CourseWeekSummaryActivity stores the expand or shrink state tag.
     */
    public View getView() {
        return mView;
    }
}
