/*
 * Looks up SleepRecordDetailFragment's toolbar, app bar and view stub under the given source view,
 * by the ids toolbar_detail, appbar_detail and viewStub. The binding holds the fragment until
 * unbind.
 */
package com.veldatia.one.app.tools.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

/**
 * Binds the three view fields of SleepRecordDetailFragment by id and clears them in unbind.
 */
public class SleepRecordDetailFragment_ViewBinding implements Unbinder {
    /**
     * This is null after unbind, which is how a repeated unbind is detected.
     */
    private SleepRecordDetailFragment target;

    @UiThread
    public SleepRecordDetailFragment_ViewBinding(SleepRecordDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent under source or the view has another type, so the
        // layout must contain all three views.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_detail, "field 'toolbar'",
                Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar_detail, "field 'appbar'",
                AppBarLayout.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'viewStub'",
                ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepRecordDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before the fields, so the binding no longer refers to the fragment.
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.viewStub = null;
    }
}
