/*
 * Binds HardwareDebugActivity's log TextView and its ScrollView, and routes taps on btn_send to
 * the activity's OnClick(View). The send button has no field in the activity. Its only reference
 * is kept here so that unbind can remove the listener.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ScrollView;
import android.widget.TextView;
import com.veldatia.one.R;

public class HardwareDebugActivity_ViewBinding implements Unbinder {
  private HardwareDebugActivity target;

  private View viewBtnSend;

  @UiThread
  public HardwareDebugActivity_ViewBinding(HardwareDebugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HardwareDebugActivity_ViewBinding(final HardwareDebugActivity target, View source) {
    this.target = target;

    View view;
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    // Found without a cast because the view is bound only as a click source; the description
    // therefore mentions just the method.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'OnClick'");
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HardwareDebugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLog = null;
    target.svContent = null;

    // Detaching the listener releases its captured reference to the activity.
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
  }
}
