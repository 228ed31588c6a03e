/*
 * Finds the toolbar, app bar and list views in the inflated layout by id and assigns them to the
 * fragment's fields, failing if any of them is missing; unbind clears them again.
 */
package com.veldatia.one.app.tools.sleep.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SleepRecordMusicFragment_ViewBinding implements Unbinder {
    private SleepRecordMusicFragment target;

    @UiThread
    public SleepRecordMusicFragment_ViewBinding(SleepRecordMusicFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepRecordMusicFragment target = this.target;
        // A second unbind throws because target is cleared on the first call; the fields are then
        // nulled so the fragment no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.rv = null;
    }
}
