/*
 * Wires the address row's views into the adapter's fields and clears them again. The constructor
 * looks up each required view by id under the given source view, checked against its expected
 * type; unbind then nulls those fields and may run only once.
 */
package com.veldatia.one.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veldatia.one.R;

public class SelectAddressAdapter_ViewBinding implements Unbinder {
  private SelectAddressAdapter target;

  @UiThread
  public SelectAddressAdapter_ViewBinding(final SelectAddressAdapter target, View source) {
    this.target = target;

    // If the view is missing or has another type, the lookup throws, and the quoted field name
    // goes into the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvAddrDetail = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail, "field 'tvAddrDetail'", TextView.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddressAdapter target = this.target;
    // target is cleared before the fields, so a second unbind finds null here and throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhoneNum = null;
    target.tvAddrDetail = null;
    target.cbSelect = null;
    target.rlItem = null;
    target.divider = null;
  }
}
