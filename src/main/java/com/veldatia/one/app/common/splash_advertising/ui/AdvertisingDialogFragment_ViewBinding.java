/*
 * Puts the views under the given root into the dialog fragment's fields and sends taps on the
 * countdown container and on the tips text to the fragment's onClick. The constructor looks up
 * each id in source. findRequiredView throws when an id is absent, and castView throws when the
 * view has the wrong type. The two clickable views stay in fields so that unbind can detach their
 * listeners. unbind is meant to run once: it nulls the fragment's view fields and listeners, and a
 * second call throws.
 */
package com.veldatia.one.app.common.splash_advertising.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.veldatia.boohee_shop.R;
import com.veldatia.countdownview.CountDownTextView;

public class AdvertisingDialogFragment_ViewBinding implements Unbinder {
  private AdvertisingDialogFragment target;

  private View viewLlCountdown;

  private View viewTvAdvTips;

  @UiThread
  public AdvertisingDialogFragment_ViewBinding(final AdvertisingDialogFragment target, View source) {
    this.target = target;

    View view;
    target.ivAdContent = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.ivAdContent, "field 'ivAdContent'", ImageView.class);
    // This id backs both a field and a click handler, so the view is found once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, com.veldatia.one.R.id.ll_countdown, "field 'countDownViewContainer' and method 'onClick'");
    target.countDownViewContainer = Utils.castView(view, com.veldatia.one.R.id.ll_countdown, "field 'countDownViewContainer'", LinearLayout.class);
    viewLlCountdown = view;
    // The debouncing listener ignores further taps until it re-enables itself on the main thread,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id comes from the shop module's R class, unlike the other ids here.
    target.countDownTextView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'countDownTextView'", CountDownTextView.class);
    view = Utils.findRequiredView(source, com.veldatia.one.R.id.tv_adv_tips, "field 'tv_adv_tips' and method 'onClick'");
    target.tv_adv_tips = Utils.castView(view, com.veldatia.one.R.id.tv_adv_tips, "field 'tv_adv_tips'", TextView.class);
    viewTvAdvTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAdTitle = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_ad_title, "field 'tvAdTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisingDialogFragment target = this.target;
    // A null target means unbind already ran. Failing here stops a second call from reaching the
    // listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdContent = null;
    target.countDownViewContainer = null;
    target.countDownTextView = null;
    target.tv_adv_tips = null;
    target.tvAdTitle = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners, which
    // reference the fragment.
    viewLlCountdown.setOnClickListener(null);
    viewLlCountdown = null;
    viewTvAdvTips.setOnClickListener(null);
    viewTvAdvTips = null;
  }
}
