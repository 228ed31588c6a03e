/*
 * Wires the change-level view and the next-week row of a CourseMainActivity to that activity's
 * onClick, and undoes this on unbind. The constructor looks up each view under the source view,
 * keeps it in a field and gives it a debouncing listener that forwards the clicked view. unbind
 * clears both listeners and fields, and it may run only once.
 */
package com.veldatia.one.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class CourseMainActivity_ViewBinding implements Unbinder {
  private CourseMainActivity target;

  private View viewChangeCourseLevel;

  private View viewLlNextWeek;

  @UiThread
  public CourseMainActivity_ViewBinding(CourseMainActivity target) {
    // With no source view given, the activity's window decor view is searched, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseMainActivity_ViewBinding(final CourseMainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.change_course_level, "method 'onClick'");
    viewChangeCourseLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next_week, "method 'onClick'");
    viewLlNextWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseMainActivity target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewChangeCourseLevel.setOnClickListener(null);
    viewChangeCourseLevel = null;
    viewLlNextWeek.setOnClickListener(null);
    viewLlNextWeek = null;
  }
}
