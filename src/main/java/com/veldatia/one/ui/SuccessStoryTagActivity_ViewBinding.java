/*
 * Binds the one LinearLayout that SuccessStoryTagActivity uses as llContent. The layout must
 * contain this id, or the constructor throws. unbind clears the field once, and a second call
 * throws.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SuccessStoryTagActivity_ViewBinding implements Unbinder {
    private SuccessStoryTagActivity target;

    @UiThread
    public SuccessStoryTagActivity_ViewBinding(SuccessStoryTagActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SuccessStoryTagActivity_ViewBinding(SuccessStoryTagActivity target, View source) {
        this.target = target;

        // The lookup also checks that the found view is a LinearLayout before it is assigned.
        target.llContent = Utils.findRequiredViewAsType(source, 2131297569, "field 'llContent'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        SuccessStoryTagActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;
    }
}
