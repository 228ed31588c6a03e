/*
 * Binds DailySignRemindFragment's message text and two buttons to the fragment. The constructor
 * looks up each view and fails if a required id is missing, then routes both button clicks to the
 * fragment's onClick. unbind undoes this and may be called only once.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.veldatia.one.R;

public class DailySignRemindFragment_ViewBinding implements Unbinder {
  private DailySignRemindFragment target;

  private View viewBtnCancel;

  private View viewBtnPos;

  @UiThread
  public DailySignRemindFragment_ViewBinding(final DailySignRemindFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, when the id is absent or the view is not a TextView.
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txtMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    // Both buttons call the same onClick and pass the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pos, "method 'onClick'");
    viewBtnPos = view;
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
    DailySignRemindFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the field and both listeners, so the views no longer point back at the fragment.
    target.txtMsg = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnPos.setOnClickListener(null);
    viewBtnPos = null;
  }
}
