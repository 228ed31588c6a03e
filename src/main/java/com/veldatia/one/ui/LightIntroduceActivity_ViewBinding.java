/*
 * Looks up three required TextViews in LightIntroduceActivity's view tree and assigns them to its
 * fields, then clears them again on unbind.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class LightIntroduceActivity_ViewBinding implements Unbinder {
    private LightIntroduceActivity target;

    @UiThread
    public LightIntroduceActivity_ViewBinding(LightIntroduceActivity target) {
        // Uses the window's decor view as the search root, so the ids are found anywhere in the
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LightIntroduceActivity_ViewBinding(LightIntroduceActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a TextView; the quoted field name appears
        // in that error.
        target.tvGreen = Utils.findRequiredViewAsType(source, R.id.tv_green, "field 'tvGreen'", TextView.class);
        target.tvYellow = Utils.findRequiredViewAsType(source, R.id.tv_yellow, "field 'tvYellow'", TextView.class);
        target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LightIntroduceActivity target = this.target;
        // The target is cleared first, so a second unbind call throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGreen = null;
        target.tvYellow = null;
        target.tvRed = null;
    }
}
