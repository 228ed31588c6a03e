/*
 * Butter Knife binding for a share dialog. Seven buttons, six share or save targets plus cancel,
 * all call the dialog's onViewClicked with the tapped view, which must tell them apart by id. No
 * fields are injected. The constructor needs all seven ids in the layout, and unbind, allowed
 * once, removes each listener and forgets each view.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  /**
   * Each view is kept only so that unbind can remove its listener.
   */
  private View viewShareWeichar;

  private View viewShareMoment;

  private View viewShareQq;

  private View viewShareWeibo;

  private View viewShareSave;

  private View viewShareBoohee;

  private View viewBtCancel;

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the method in that error.
    view = Utils.findRequiredView(source, R.id.share_weichar, "method 'onViewClicked'");
    viewShareWeichar = view;
    // The listener is debounced, so a quick double tap on a share target reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_moment, "method 'onViewClicked'");
    viewShareMoment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'onViewClicked'");
    viewShareWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_save, "method 'onViewClicked'");
    viewShareSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_boohee, "method 'onViewClicked'");
    viewShareBoohee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
    viewBtCancel = view;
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
    ShareDialog target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Listeners are removed before the references are dropped, since the views may outlive this
    // binding and would otherwise keep the dialog reachable.
    viewShareWeichar.setOnClickListener(null);
    viewShareWeichar = null;
    viewShareMoment.setOnClickListener(null);
    viewShareMoment = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareWeibo.setOnClickListener(null);
    viewShareWeibo = null;
    viewShareSave.setOnClickListener(null);
    viewShareSave = null;
    viewShareBoohee.setOnClickListener(null);
    viewShareBoohee = null;
    viewBtCancel.setOnClickListener(null);
    viewBtCancel = null;
  }
}
