/*
 * Connects SubscribeOrderDetailActivity to its views. The constructor looks up the RecyclerView
 * and the customer-service view, keeps that view, and sends its clicks through a debouncing
 * listener to the activity's onClick. unbind undoes this and may succeed only once, because a
 * second call throws.
 */
package com.veldatia.one.app.order.ui.activity;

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

    private View view2131296523;

    @UiThread
    public SubscribeOrderDetailActivity_ViewBinding(SubscribeOrderDetailActivity target) {
        // With no explicit root, the search runs over the activity's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubscribeOrderDetailActivity_ViewBinding(final SubscribeOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onClick'");
        view2131296523 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribeOrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the other fields is what lets a repeated unbind call detect that
        // the bindings are gone.
        this.target = null;

        target.recyclerView = null;

        // Removing the listener means the view no longer holds a reference to the activity.
        view2131296523.setOnClickListener(null);
        view2131296523 = null;
    }
}
