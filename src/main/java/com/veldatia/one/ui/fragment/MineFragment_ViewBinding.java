/*
 * Routes taps from ten rows and labels of a MineFragment's layout to its single onClick method,
 * passing the tapped view so that method can branch on the id. No view is stored into the
 * fragment's fields. Instead, this class keeps each clickable view itself so that unbind can
 * detach the listeners and drop the references.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target makes any later unbind throw instead of running twice.
   */
  private MineFragment target;

  /**
   * One field per clickable view, needed only so that unbind can reach it again.
   */
  private View viewRlDietSport;

  private View viewRlWeight;

  private View viewRlAddWeight;

  private View viewRlMeasure;

  private View viewRlAddMeasure;

  private View viewRlPeroid;

  private View viewRlDiamond;

  private View viewRlHealthReport;

  private View viewRlMyCollect;

  private View viewTvSetTarget;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming the onClick method in the
    // message, so every one of the ten views must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.rl_diet_sport, "method 'onClick'");
    viewRlDietSport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weight, "method 'onClick'");
    viewRlWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_weight and rl_add_weight are separate targets that onClick must tell apart by id, as with
    // the measure pair below.
    view = Utils.findRequiredView(source, R.id.rl_add_weight, "method 'onClick'");
    viewRlAddWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_measure, "method 'onClick'");
    viewRlMeasure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_measure, "method 'onClick'");
    viewRlAddMeasure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is split across two lines but is the same R.id.rl_peroid reference as the one-line
    // form.
    view = Utils.findRequiredView(source, R.id
            .rl_peroid, "method 'onClick'");
    viewRlPeroid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_diamond, "method 'onClick'");
    viewRlDiamond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_health_report, "method 'onClick'");
    viewRlHealthReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_collect, "method 'onClick'");
    viewRlMyCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_target, "method 'onClick'");
    viewTvSetTarget = view;
    // All ten listeners are DebouncingOnClickListener, which shares one enabled flag across
    // instances, so a tap on one row briefly ignores taps on every other.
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
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No fragment fields were assigned, so there is nothing to null on the target; only the
    // listeners below are removed.
    this.target = null;


    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener.
    viewRlDietSport.setOnClickListener(null);
    viewRlDietSport = null;
    viewRlWeight.setOnClickListener(null);
    viewRlWeight = null;
    viewRlAddWeight.setOnClickListener(null);
    viewRlAddWeight = null;
    viewRlMeasure.setOnClickListener(null);
    viewRlMeasure = null;
    viewRlAddMeasure.setOnClickListener(null);
    viewRlAddMeasure = null;
    viewRlPeroid.setOnClickListener(null);
    viewRlPeroid = null;
    viewRlDiamond.setOnClickListener(null);
    viewRlDiamond = null;
    viewRlHealthReport.setOnClickListener(null);
    viewRlHealthReport = null;
    viewRlMyCollect.setOnClickListener(null);
    viewRlMyCollect = null;
    viewTvSetTarget.setOnClickListener(null);
    viewTvSetTarget = null;
  }
}
