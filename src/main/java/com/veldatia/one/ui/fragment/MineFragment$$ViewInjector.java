/*
 * Binds MineFragment's layout views and click handlers for ButterKnife. inject looks up each
 * required view by id in source. It casts and stores the six views that have fields on the target,
 * and attaches a debouncing click listener that forwards to target.onClick for the ten clickable
 * views. reset undoes only the field half, nulling those six fields after the fragment's view is
 * destroyed; the listeners stay on the views themselves.
 */
package com.veldatia.one.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * The fields it writes have no access modifier on MineFragment, so this class must sit in the same
 * package to assign them directly.
 */
public class MineFragment$$ViewInjector<T extends MineFragment> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call throws when the id is not found in source, with the description
   * string in its message, so a layout missing any of these ids stops binding at that call rather
   * than leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_can_calory, "field 'tv_can_calory'");
    target.tv_can_calory = (TextView) finder.castView(view, R.id.tv_can_calory, "field 'tv_can_calory'");
    view = (View) finder.findRequiredView(source, R.id.tv_peroid_des, "field 'tv_peroid_des'");
    target.tv_peroid_des = (TextView) finder.castView(view, R.id.tv_peroid_des, "field 'tv_peroid_des'");
    // rl_peroid is both a field and a click target, so the one found view is cast for the field
    // and then given a listener.
    view = (View) finder.findRequiredView(source, R.id.rl_peroid, "field 'rl_peroid' and method 'onClick'");
    target.rl_peroid = (RelativeLayout) finder.castView(view, R.id.rl_peroid, "field 'rl_peroid'");
    // DebouncingOnClickListener ignores a further click that arrives before it re-enables itself
    // on the main thread, so a fast double tap does not call target.onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_weight_des, "field 'tv_weight_des'");
    target.tv_weight_des = (TextView) finder.castView(view, R.id.tv_weight_des, "field 'tv_weight_des'");
    view = (View) finder.findRequiredView(source, R.id.divider_measure, "field 'divider_measure'");
    // No castView here because the field's declared type is plain View.
    target.divider_measure = view;
    view = (View) finder.findRequiredView(source, R.id.mine_refreshview, "field 'mPullRefreshScrollView'");
    target.mPullRefreshScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.mine_refreshview, "field 'mPullRefreshScrollView'");
    // From here on the views are click-only: they are looked up to attach a listener and never
    // stored, so reset has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.tv_set_target, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_diet_sport, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_weight, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_add_weight, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_measure, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_add_measure, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_diamond, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_health_report, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_my_collect, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Called through ButterKnife.reset from onDestroyView; afterwards these six fields are null,
   * which is why the fragment's async callbacks check them before use.
   */
  @Override public void reset(T target) {
    target.tv_can_calory = null;
    target.tv_peroid_des = null;
    target.rl_peroid = null;
    target.tv_weight_des = null;
    target.divider_measure = null;
    target.mPullRefreshScrollView = null;
  }
}
