/*
 * Binds the bt_submit view to ServiceBookActivity.onClick. unbind removes the listener and drops
 * both references.
 */
package com.veldatia.one.onekey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ServiceBookActivity_ViewBinding implements Unbinder {
  private ServiceBookActivity target;

  private View viewBtSubmit;

  @UiThread
  public ServiceBookActivity_ViewBinding(ServiceBookActivity target) {
    // The decor view is searched, so the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceBookActivity_ViewBinding(final ServiceBookActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if bt_submit is not in the layout.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onClick'");
    viewBtSubmit = view;
    // Debouncing keeps a quick double tap from submitting twice through onClick.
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
    ServiceBookActivity target = this.target;
    // Each binding can be unbound only once; the next call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;
  }
}
