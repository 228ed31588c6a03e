/*
 * Butter Knife binding for a tools screen that makes eight row layouts clickable. Every row goes
 * to the fragment's single onClick with the tapped view, so onClick must branch on the view id.
 * Nothing is injected into fields; the constructor only finds views and sets debouncing listeners,
 * and it remembers each view so unbind can detach it. All eight ids must be present in the
 * inflated layout, and unbind may run once.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ToolsFragment_ViewBinding implements Unbinder {
  private ToolsFragment target;

  /**
   * Held only so that unbind can clear its listener; the same holds for the seven fields below.
   */
  private View viewRlDietSport;

  private View viewRlWeight;

  private View viewRlAddWeight;

  private View viewRlMeasure;

  private View viewRlAddMeasure;

  private View viewRlPeroid;

  private View viewRlSearchFood;

  private View viewRlMyFood;

  @UiThread
  public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if rl_diet_sport is absent, and the description names onClick in the error.
    view = Utils.findRequiredView(source, R.id.rl_diet_sport, "method 'onClick'");
    viewRlDietSport = view;
    // Debouncing drops a tap that comes before the previous one has been handled, so a fast double
    // tap does not call onClick twice.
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
    view = Utils.findRequiredView(source, R.id.rl_peroid, "method 'onClick'");
    viewRlPeroid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search_food, "method 'onClick'");
    viewRlSearchFood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_food, "method 'onClick'");
    viewRlMyFood = view;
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
    ToolsFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Each listener is removed before its view reference is dropped, so views that outlive the
    // binding no longer point back to the fragment.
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
    viewRlSearchFood.setOnClickListener(null);
    viewRlSearchFood = null;
    viewRlMyFood.setOnClickListener(null);
    viewRlMyFood = null;
  }
}
