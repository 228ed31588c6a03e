/*
 * Connects a HealthHabitActivity to its layout by looking up three views by id into the activity's
 * fields and routing two clickable views to the activity's onClick through debouncing listeners,
 * which drop rapid repeat clicks. unbind reverses all of this: it nulls the fields and removes the
 * listeners. A second call to unbind throws because target is already null.
 */
package com.veldatia.one.app.tools.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HealthHabitActivity_ViewBinding implements Unbinder {
  private HealthHabitActivity target;

  private View view2131296911;

  private View view2131297056;

  @UiThread
  public HealthHabitActivity_ViewBinding(HealthHabitActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set, as
    // HealthHabitActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHabitActivity_ViewBinding(final HealthHabitActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing under source or the view has another type.
    target.rvHealthHabit = Utils.findRequiredViewAsType(source, R.id.rv_health_habit, "field 'rvHealthHabit'", RecyclerView.class);
    target.imgHouseGame = Utils.findRequiredViewAsType(source, R.id.img_house_game, "field 'imgHouseGame'", ImageView.class);
    target.mLlNotificationPrompt = Utils.findRequiredViewAsType(source, R.id.ll_notification_prompt, "field 'mLlNotificationPrompt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_turn_on, "method 'onClick'");
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_notification, "method 'onClick'");
    view2131297056 = view;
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
    HealthHabitActivity target = this.target;
    // Clearing target first makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHealthHabit = null;
    target.imgHouseGame = null;
    target.mLlNotificationPrompt = null;

    // Listeners are removed so the views no longer call into the unbound activity.
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
