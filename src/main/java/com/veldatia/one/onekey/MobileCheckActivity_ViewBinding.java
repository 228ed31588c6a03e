/*
 * Routes clicks on three views, bt_captcha, tv_voice_captcha and bt_next, to the one
 * MobileCheckActivity.onClick. That method tells them apart by the view it is given. Each view is
 * kept in a field so unbind can take its listener off again.
 */
package com.veldatia.one.onekey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class MobileCheckActivity_ViewBinding implements Unbinder {
  private MobileCheckActivity target;

  private View viewBtCaptcha;

  private View viewTvVoiceCaptcha;

  private View viewBtNext;

  @UiThread
  public MobileCheckActivity_ViewBinding(MobileCheckActivity target) {
    // Searching the decor view needs the activity's content already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileCheckActivity_ViewBinding(final MobileCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The text "method 'onClick'"
    // names the use in that error.
    view = Utils.findRequiredView(source, R.id.bt_captcha, "method 'onClick'");
    viewBtCaptcha = view;
    // The debouncing listener drops a repeat click that comes in before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice_captcha, "method 'onClick'");
    viewTvVoiceCaptcha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    viewBtNext = view;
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
    MobileCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the listeners, so a second unbind fails at the check above and
    // never reaches the null fields.
    this.target = null;


    // Each of the three views loses its listener, so none of them keeps the activity reachable.
    viewBtCaptcha.setOnClickListener(null);
    viewBtCaptcha = null;
    viewTvVoiceCaptcha.setOnClickListener(null);
    viewTvVoiceCaptcha = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
