/*
 * Wires a HabitTargetChooseDialog to its layout: the constructor looks up the recycler and the
 * progress bar into the dialog's fields and sends confirm-button taps to onViewClicked, and unbind
 * undoes both so the dialog no longer holds its views.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import com.veldatia.one.R;

public class HabitTargetChooseDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null here means the bindings were already released and a second unbind
   * throws.
   */
  private HabitTargetChooseDialog target;

  private View viewBtnConfirm;

  @UiThread
  public HabitTargetChooseDialog_ViewBinding(final HabitTargetChooseDialog target, View source) {
    this.target = target;

    View view;
    target.rcyChooseHabit = Utils.findRequiredViewAsType(source, R.id.rcy_choose_habit, "field 'rcyChooseHabit'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewBtnConfirm = view;
    // The listener is debounced, so a quick double tap does not call onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HabitTargetChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyChooseHabit = null;
    target.progressBar = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
