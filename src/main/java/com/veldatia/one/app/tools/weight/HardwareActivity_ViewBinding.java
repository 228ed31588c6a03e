/*
 * Binds seven views of a HardwareActivity's layout to its fields and releases them with the same
 * Unbinder pattern: the one-argument constructor searches from the window decor view, the
 * two-argument one does the required lookups, and unbind clears target before nulling each field.
 */
package com.veldatia.one.app.tools.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HardwareActivity_ViewBinding implements Unbinder {
    private HardwareActivity target;

    @UiThread
    public HardwareActivity_ViewBinding(HardwareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HardwareActivity_ViewBinding(HardwareActivity target, View source) {
        this.target = target;

        // Field names here differ from the ids, e.g. tvScaleName comes from R.id.tv_scale_name;
        // the quoted text names the field, not the id, and only appears in the failure message.
        target.tvScaleName = Utils.findRequiredViewAsType(source, R.id.tv_scale_name, "field 'tvScaleName'", TextView.class);
        target.tvScaleGo = Utils.findRequiredViewAsType(source, R.id.tv_scale_go, "field 'tvScaleGo'", TextView.class);
        target.tvScaleStatus = Utils.findRequiredViewAsType(source, R.id.tv_scale_status, "field 'tvScaleStatus'", TextView.class);
        target.rlScale = Utils.findRequiredViewAsType(source, R.id.rl_scale, "field 'rlScale'", RelativeLayout.class);
        target.rl_watch = Utils.findRequiredViewAsType(source, R.id.rl_watch, "field 'rl_watch'", RelativeLayout.class);
        target.tv_watch_status = Utils.findRequiredViewAsType(source, R.id.tv_watch_status, "field 'tv_watch_status'", TextView.class);
        target.tv_configure_wifi = Utils.findRequiredViewAsType(source, R.id.tv_configure_wifi, "field 'tv_configure_wifi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HardwareActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of repeating the
        // clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvScaleName = null;
        target.tvScaleGo = null;
        target.tvScaleStatus = null;
        target.rlScale = null;
        target.rl_watch = null;
        target.tv_watch_status = null;
        target.tv_configure_wifi = null;
    }
}
