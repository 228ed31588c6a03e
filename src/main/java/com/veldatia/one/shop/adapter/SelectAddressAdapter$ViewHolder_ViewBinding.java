/*
 * Attaches the address row holder's fields to views found by id inside the row, and detaches them
 * again on unbind. The constructor fills every field and fails with the given field description if
 * a required view is absent. unbind clears the same six fields and works only once, because it
 * nulls its target and throws on a second call.
 */
package com.veldatia.one.shop.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SelectAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectAddressAdapter.ViewHolder target;

  @UiThread
  public SelectAddressAdapter$ViewHolder_ViewBinding(SelectAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvAddrDetail = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail, "field 'tvAddrDetail'", TextView.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    // The divider is fetched as a plain View, so no type cast is checked for it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddressAdapter.ViewHolder target = this.target;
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
