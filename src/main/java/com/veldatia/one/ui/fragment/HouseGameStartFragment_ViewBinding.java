/*
 * Binds a HouseGameStartFragment's four images into its fields. The start image is both a field
 * and a click target whose debounced taps reach onViewClicked with the tapped view, and unbind
 * clears the fields and the listener.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import com.veldatia.one.R;

public class HouseGameStartFragment_ViewBinding implements Unbinder {
  private HouseGameStartFragment target;

  private View viewImgStart;

  @UiThread
  public HouseGameStartFragment_ViewBinding(final HouseGameStartFragment target, View source) {
    this.target = target;

    View view;
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgHouse = Utils.findRequiredViewAsType(source, R.id.img_house, "field 'imgHouse'", ImageView.class);
    // img_start is looked up once as a plain view for the listener and then cast for the field, so
    // one lookup serves both and a wrong type fails with the field's name in the message.
    view = Utils.findRequiredView(source, R.id.img_start, "field 'imgStart' and method 'onViewClicked'");
    target.imgStart = Utils.castView(view, R.id.img_start, "field 'imgStart'", ImageView.class);
    viewImgStart = view;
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
    HouseGameStartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTitle = null;
    target.imgBg = null;
    target.imgHouse = null;
    // The fragment's imgStart and this class's viewImgStart refer to the same view, and both are
    // cleared.
    target.imgStart = null;

    viewImgStart.setOnClickListener(null);
    viewImgStart = null;
  }
}
