/*
 * Binds BabyAddActivity's flContainer to the view with id fl_container, looking it up in the
 * activity's decor view unless a source view is given. unbind() clears the field and the target,
 * and a second unbind() throws IllegalStateException.
 */
package com.veldatia.one.app.tools.baby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class BabyAddActivity_ViewBinding implements Unbinder {
    private BabyAddActivity target;

    @UiThread
    public BabyAddActivity_ViewBinding(BabyAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BabyAddActivity_ViewBinding(BabyAddActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a FrameLayout.
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flContainer = null;
    }
}
