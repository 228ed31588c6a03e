/*
 * Fills RechargeResultActivity's four annotated view fields from a source view and clears them
 * again in unbind. Each lookup is required, so a layout lacking any of the ids fails while the
 * binding is being constructed. No listeners are attached, so unbind only has to null the fields.
 */
package com.veldatia.one.app.order.ui.activity;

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
    public RechargeResultActivity_ViewBinding(RechargeResultActivity target) {
        // Uses the window's decor view, so the lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeResultActivity_ViewBinding(RechargeResultActivity target, View source) {
        this.target = target;

        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        // The title and content ids come from other modules' R classes, matching the @BindView
        // annotations on the activity.
        target.tvTitle = Utils.findRequiredViewAsType(source, com.veldatia.boohee_shop.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, com.veldatia.core.R.id.tv_content, "field 'tvContent'", TextView.class);
        target.btOperate = Utils.findRequiredViewAsType(source, R.id.bt_operate, "field 'btOperate'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeResultActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeader = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.btOperate = null;
    }
}
