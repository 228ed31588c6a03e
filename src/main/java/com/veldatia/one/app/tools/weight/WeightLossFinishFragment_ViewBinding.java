/*
 * Binds WeightLossFinishFragment's views and taps to its inflated layout with ButterKnife, and
 * undoes that in unbind. The constructor fills the fragment's view fields and sends taps on the
 * close icon and on the share text to the fragment's one onClick, which has to tell them apart by
 * view id. The two tapped views are held here so that unbind can detach their listeners. unbind
 * can succeed only once per binding.
 */
package com.veldatia.one.app.tools.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veldatia.boohee_shop.R;

public class WeightLossFinishFragment_ViewBinding implements Unbinder {
  private WeightLossFinishFragment target;

  private View viewIvClose;

  private View viewTvShare;

  @UiThread
  public WeightLossFinishFragment_ViewBinding(final WeightLossFinishFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, when the layout lacks the id, so a layout that
    // drops this view fails at binding time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // DebouncingOnClickListener ignores a second tap that follows too quickly, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.rlPanel = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
    // The share view has no field on the fragment; this is the only reference kept, and unbind
    // needs it.
    view = Utils.findRequiredView(source, com.veldatia.one.R.id.tv_share, "method 'onClick'");
    viewTvShare = view;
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
    WeightLossFinishFragment target = this.target;
    // A second call finds target already null and throws, since the fields below were cleared by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.tvWeight = null;
    target.iv_background = null;
    target.tv_unit = null;
    target.rlPanel = null;

    // Listeners are detached so the views no longer call back into a fragment whose fields are now
    // null.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
