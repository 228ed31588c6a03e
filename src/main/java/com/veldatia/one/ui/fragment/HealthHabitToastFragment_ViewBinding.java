/*
 * ButterKnife view binding for HealthHabitToastFragment. The constructor looks up seven required
 * views by id and stores them in the target's fields; unbind clears them and may run only once.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HealthHabitToastFragment_ViewBinding implements Unbinder {
    private HealthHabitToastFragment target;

    @UiThread
    public HealthHabitToastFragment_ViewBinding(HealthHabitToastFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.viewFinish = Utils.findRequiredViewAsType(source, R.id.view_finish, "field 'viewFinish'", LinearLayout.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
        target.viewProgress = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'viewProgress'", LinearLayout.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        target.ivDiamond = Utils.findRequiredViewAsType(source, R.id.iv_diamond, "field 'ivDiamond'", ImageView.class);
        target.viewDiamond = Utils.findRequiredViewAsType(source, R.id.view_diamond, "field 'viewDiamond'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthHabitToastFragment target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeated unbind fails instead of clearing
        // them twice.
        this.target = null;

        target.viewFinish = null;
        target.tvProgress = null;
        target.pbProgress = null;
        target.viewProgress = null;
        target.ivAdd = null;
        target.ivDiamond = null;
        target.viewDiamond = null;
    }
}
