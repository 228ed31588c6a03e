/*
 * Binds NetworkSettingActivity's checkbox field to the view with id cb_open_https and clears it on
 * unbind. The one-argument constructor looks the view up from the activity's decor view.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class NetworkSettingActivity_ViewBinding implements Unbinder {
  private NetworkSettingActivity target;

  @UiThread
  public NetworkSettingActivity_ViewBinding(NetworkSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkSettingActivity_ViewBinding(NetworkSettingActivity target, View source) {
    this.target = target;

    // Throws when the view is missing or is not a CheckBox, naming the field in the message.
    target.cbOpenHttps = Utils.findRequiredViewAsType(source, R.id.cb_open_https, "field 'cbOpenHttps'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkSettingActivity target = this.target;
    // Unbinding a second time throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbOpenHttps = null;
  }
}
