/*
 * Binds BabyChangeActivity's rv field to the RecyclerView with id rv, found in the window's decor
 * view or a given root, and clears it on unbind. A missing or mistyped view makes the lookup
 * throw; after the first unbind target is null, so another call throws IllegalStateException.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class BabyChangeActivity_ViewBinding implements Unbinder {
    private BabyChangeActivity target;

    @UiThread
    public BabyChangeActivity_ViewBinding(BabyChangeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BabyChangeActivity_ViewBinding(BabyChangeActivity target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyChangeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
    }
}
