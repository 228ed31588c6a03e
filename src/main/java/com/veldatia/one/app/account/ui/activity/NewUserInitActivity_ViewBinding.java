/*
 * Binds the activity's progressView from R.id.progress, searching the window's decor view unless
 * another root view is given. unbind() clears the binding again.
 */
package com.veldatia.one.app.account.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.app.common.widget.ProgressView;

public class NewUserInitActivity_ViewBinding implements Unbinder {
    private NewUserInitActivity target;

    @UiThread
    public NewUserInitActivity_ViewBinding(NewUserInitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewUserInitActivity_ViewBinding(NewUserInitActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field, when the view is missing or of another
        // type.
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", ProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewUserInitActivity target = this.target;
        // A second unbind() throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressView = null;
    }
}
