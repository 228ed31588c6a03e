/*
 * Assigns the fragment's scroll-to-top button and detail web view from the inflated layout by id,
 * failing if either one is missing or has the wrong type; unbind clears both fields again.
 */
package com.veldatia.one.app.shop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.GoodsDetailWebView;

public class GoodsDetailWebViewFragment_ViewBinding implements Unbinder {
    private GoodsDetailWebViewFragment target;

    @UiThread
    public GoodsDetailWebViewFragment_ViewBinding(GoodsDetailWebViewFragment target, View source) {
        this.target = target;

        target.fabButton = Utils.findRequiredViewAsType(source, R.id.btn_scroll_to_top, "field " +
                        "'fabButton'",
                ImageView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_content, "field " +
                        "'mWebView'",
                GoodsDetailWebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsDetailWebViewFragment target = this.target;
        // Clearing target first makes a second unbind call throw here instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fabButton = null;
        target.mWebView = null;
    }
}
