/*
 * Fills SportRestActivity's view fields from a root view, sends taps on view_button to its
 * onClick, and clears everything again in unbind. The one-argument constructor uses the window's
 * decor view as the root. unbind may run only once.
 */
package com.veldatia.one.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SportRestActivity_ViewBinding implements Unbinder {
  private SportRestActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the target's own field has been
   * cleared.
   */
  private View viewButtonView;

  @UiThread
  public SportRestActivity_ViewBinding(SportRestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportRestActivity_ViewBinding(final SportRestActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the layout lacks the id, so layout and fields must stay in step.
    view = Utils.findRequiredView(source, R.id.view_button, "field 'viewButton' and method 'onClick'");
    target.viewButton = Utils.castView(view, R.id.view_button, "field 'viewButton'", LinearLayout.class);
    viewButtonView = view;
    // The debouncing listener filters repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tvTick'", TextView.class);
    target.iv_clock_complete = Utils.findRequiredViewAsType(source, R.id.iv_clock_complete, "field 'iv_clock_complete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportRestActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewButton = null;
    target.tvTick = null;
    target.iv_clock_complete = null;

    // Detaching the listener stops the view from keeping the activity reachable through the
    // listener's captured target.
    viewButtonView.setOnClickListener(null);
    viewButtonView = null;
  }
}
