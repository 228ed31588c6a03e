/*
 * Binds the single fabButton field of GoodsDetailWebViewFragment from the inflated view and clears
 * it in unbind. The lookup throws if fab_button is missing or is not an ImageView. A second unbind
 * throws because the first one nulls target.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class GoodsDetailWebViewFragment_ViewBinding implements Unbinder {
    private GoodsDetailWebViewFragment target;

    @UiThread
    public GoodsDetailWebViewFragment_ViewBinding(GoodsDetailWebViewFragment target, View source) {
        this.target = target;

        target.fabButton = Utils.findRequiredViewAsType(source, R.id.fab_button, "field 'fabButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailWebViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fabButton = null;
    }
}
