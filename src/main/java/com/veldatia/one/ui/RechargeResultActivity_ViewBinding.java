/*
 * Finds the header image, title, content text and operate button of the recharge result screen and
 * stores them in RechargeResultActivity's fields. unbind nulls those fields again and throws if
 * called a second time. No listeners are set, so there is nothing else to detach.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class RechargeResultActivity_ViewBinding implements Unbinder {
    private RechargeResultActivity target;

    @UiThread
    public RechargeResultActivity_ViewBinding(RechargeResultActivity raTarget) {
        this(raTarget, raTarget.getWindow().getDecorView());
    }

    @UiThread
    public RechargeResultActivity_ViewBinding(RechargeResultActivity target, View source) {
        this.target = target;

        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        // The tvTitle and tvContent ids come from two other modules' R classes, and each must
        // still resolve to a view in this layout or findRequiredViewAsType throws.
        target.tvTitle = Utils.findRequiredViewAsType(source, com.belnofen.sleep_library.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, com.veldatia.core.R.id.tv_content, "field 'tvContent'", TextView.class);
        target.btOperate = Utils.findRequiredViewAsType(source, R.id.bt_operate, "field 'btOperate'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The local keeps the activity reachable after target is nulled, so its four fields can be
        // cleared.
        RechargeResultActivity target = this.target;
        this.target = null;

        target.ivHeader = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.btOperate = null;
    }
}
