/*
 * Binds DiamondExchangeResultActivity's header image, title and content TextViews, and two
 * Buttons, operate and close. Taps on both buttons go to onViewClicked(View). Because they share
 * that handler, the activity tells them apart by the view passed in. unbind clears the five fields
 * and both listeners, once only.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.veldatia.one.R;

public class DiamondExchangeResultActivity_ViewBinding implements Unbinder {
  private DiamondExchangeResultActivity target;

  /**
   * Listener-holding references for the two buttons. unbind still needs them after the activity's
   * btOperate and btClose fields are nulled.
   */
  private View viewBtOperate;

  private View viewBtClose;

  @UiThread
  public DiamondExchangeResultActivity_ViewBinding(DiamondExchangeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondExchangeResultActivity_ViewBinding(final DiamondExchangeResultActivity target, View source) {
    this.target = target;

    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The description names both the field and the method, so a missing bt_operate reports both
    // bindings it breaks.
    view = Utils.findRequiredView(source, R.id.bt_operate, "field 'btOperate' and method 'onViewClicked'");
    target.btOperate = Utils.castView(view, R.id.bt_operate, "field 'btOperate'", Button.class);
    viewBtOperate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped button, which lets the shared handler branch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", Button.class);
    viewBtClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondExchangeResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.btOperate = null;
    target.btClose = null;

    // Detaching the listeners drops the references they hold to the activity, so the buttons no
    // longer keep it reachable.
    viewBtOperate.setOnClickListener(null);
    viewBtOperate = null;
    viewBtClose.setOnClickListener(null);
    viewBtClose = null;
  }
}
