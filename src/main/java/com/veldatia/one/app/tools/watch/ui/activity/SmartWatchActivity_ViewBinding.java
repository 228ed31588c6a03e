/*
 * Fills the view fields of a SmartWatchActivity from its layout and clears them again, following
 * ButterKnife's Unbinder contract. The one-argument constructor passes the activity's window decor
 * view as the search root to the other constructor, which looks up each id under that root and
 * stores the typed view on the activity. The activity stays in target until unbind, which clears
 * that reference first and then every field it set. All three methods are meant for the UI thread.
 */
package com.veldatia.one.app.tools.watch.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SmartWatchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses null here to detect a repeated
     * call.
     */
    private SmartWatchActivity target;

    @UiThread
    public SmartWatchActivity_ViewBinding(SmartWatchActivity target) {
        // Searching from the decor view covers the whole window, so each id below must exist
        // somewhere in the activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartWatchActivity_ViewBinding(SmartWatchActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class stops construction with
        // an exception quoting the field description, so a layout that drops one of these ids
        // fails here.
        target.tv_watch_go = Utils.findRequiredViewAsType(source, R.id.tv_watch_go, "field 'tv_watch_go'", TextView.class);
        target.tv_huawei_go = Utils.findRequiredViewAsType(source, R.id.tv_huawei_go, "field 'tv_huawei_go'", TextView.class);
        target.tv_watch_status = Utils.findRequiredViewAsType(source, R.id.tv_watch_status, "field 'tv_watch_status'", TextView.class);
        target.tv_huawei_status = Utils.findRequiredViewAsType(source, R.id.tv_huawei_status, "field 'tv_huawei_status'", TextView.class);
        target.tv_apple_status = Utils.findRequiredViewAsType(source, R.id.tv_apple_status, "field 'tv_apple_status'", TextView.class);
        target.ll_watch_bind_tips = Utils.findRequiredViewAsType(source, R.id.ll_watch_bind_tips, "field 'll_watch_bind_tips'", LinearLayout.class);
        target.ll_sync = Utils.findRequiredViewAsType(source, R.id.ll_sync, "field 'll_sync'", LinearLayout.class);
        target.ll_watch = Utils.findRequiredViewAsType(source, R.id.ll_watch, "field 'll_watch'", LinearLayout.class);
        target.ll_huawei_bind_tips = Utils.findRequiredViewAsType(source, R.id.ll_huawei_bind_tips, "field 'll_huawei_bind_tips'", LinearLayout.class);
        target.tb_sync = Utils.findRequiredViewAsType(source, R.id.tb_sync, "field 'tb_sync'", ToggleButton.class);
        target.tv_apple_go = Utils.findRequiredViewAsType(source, R.id.tv_apple_go, "field 'tv_apple_go'", TextView.class);
        target.tv_watch_name = Utils.findRequiredViewAsType(source, R.id.tv_watch_name, "field 'tv_watch_name'", TextView.class);
        target.tv_apple = Utils.findRequiredViewAsType(source, R.id.tv_apple, "field 'tv_apple'", TextView.class);
        target.tv_huawei = Utils.findRequiredViewAsType(source, R.id.tv_huawei, "field 'tv_huawei'", TextView.class);
        target.ll_apple_bind_tips = Utils.findRequiredViewAsType(source, R.id.ll_apple_bind_tips, "field 'll_apple_bind_tips'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartWatchActivity target = this.target;
        // Because target is cleared before the fields, a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released even while the activity object is still
        // referenced.
        target.tv_watch_go = null;
        target.tv_huawei_go = null;
        target.tv_watch_status = null;
        target.tv_huawei_status = null;
        target.tv_apple_status = null;
        target.ll_watch_bind_tips = null;
        target.ll_sync = null;
        target.ll_watch = null;
        target.ll_huawei_bind_tips = null;
        target.tb_sync = null;
        target.tv_apple_go = null;
        target.tv_watch_name = null;
        target.tv_apple = null;
        target.tv_huawei = null;
        target.ll_apple_bind_tips = null;
    }
}
