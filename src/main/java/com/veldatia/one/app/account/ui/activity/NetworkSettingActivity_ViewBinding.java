/*
 * Binds NetworkSettingActivity's HTTPS checkbox field to the matching view in the activity's
 * layout on construction, and nulls that field again in unbind. Each binder serves one activity
 * instance and can be unbound only once.
 */
package com.veldatia.one.app.account.ui.activity;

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
        target.cbOpenHttps = Utils.findRequiredViewAsType(source, R.id.cb_open_https, "field 'cbOpenHttps'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NetworkSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the field means a second unbind call hits the null check above
        // and throws rather than doing nothing.
        this.target = null;
        target.cbOpenHttps = null;
    }
}
