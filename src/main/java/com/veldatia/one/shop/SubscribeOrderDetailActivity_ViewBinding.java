/*
 * Binds the subscription order-detail screen: it finds the goods list and a feedback button under
 * a root view. It stores the list in the activity and sends feedback clicks to the activity's
 * `onClick`. `unbind` clears the field and the listener, and throws if called twice.
 */
package com.veldatia.one.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SubscribeOrderDetailActivity_ViewBinding implements Unbinder {
    private SubscribeOrderDetailActivity target;
    private View feedbackView;

    @UiThread
    public SubscribeOrderDetailActivity_ViewBinding(SubscribeOrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubscribeOrderDetailActivity_ViewBinding(final SubscribeOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'recyclerView'", RecyclerView.class);
        // This button is bound for its click handler only, so no activity field receives it; this
        // class holds the sole reference.
        view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribeOrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // Without this reset, the view would keep the listener that captures the activity.
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
