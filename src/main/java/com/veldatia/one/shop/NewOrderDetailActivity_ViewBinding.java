/*
 * Wires the order-detail activity's views to its fields and routes button clicks to it, then
 * undoes that wiring on demand. The two-argument constructor looks up each required view under a
 * root view, stores it in the activity's fields, and attaches a click listener to each of the five
 * buttons; `unbind` reverses both. The activity must already have its layout in place before
 * construction, and `unbind` may run only once.
 */
package com.veldatia.one.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class NewOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in `unbind`; a null value means the bindings are
     * already gone.
     */
    private NewOrderDetailActivity target;
    /**
     * Each clickable view is kept here too, so `unbind` can detach its listener even after the
     * activity's fields are nulled.
     */
    private View cancelOrderView;
    private View payView;
    private View feedbackView;
    private View receiveView;
    private View deleteOrderView;

    @UiThread
    public NewOrderDetailActivity_ViewBinding(NewOrderDetailActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewOrderDetailActivity_ViewBinding(final NewOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a `RecyclerView`; the quoted text names
        // the field in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the `btnCancelOrder` field and the click listener, so the same
        // `View` instance is stored twice.
        view = Utils.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder' and method 'onClick'");
        target.btnCancelOrder = Utils.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'", TextView.class);
        cancelOrderView = view;
        // All five listeners forward to the same `target.onClick`, so that method must tell the
        // buttons apart by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
        target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", TextView.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onClick'");
        target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", TextView.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_receive, "field 'btnReceive' and method 'onClick'");
        target.btnReceive = Utils.castView(view, R.id.btn_receive, "field 'btnReceive'", TextView.class);
        receiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These three views are bound as fields only and get no listener.
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", LinearLayout.class);
        target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'", TextView.class);
        target.tvUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_unpaid, "field 'tvUnpaid'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete_order, "field 'mBtnDeleteOrder' and method 'onClick'");
        target.mBtnDeleteOrder = Utils.castView(view, R.id.btn_delete_order, "field 'mBtnDeleteOrder'", TextView.class);
        deleteOrderView = view;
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
        NewOrderDetailActivity target = this.target;
        // A second call fails here instead of dereferencing the already-null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btnCancelOrder = null;
        target.btnPay = null;
        target.btnFeedback = null;
        target.btnReceive = null;
        target.rlBottom = null;
        target.tvPriceTitle = null;
        target.tvUnpaid = null;
        target.mBtnDeleteOrder = null;

        // Removing the listener drops the anonymous instance, which captures `target`, so the
        // views no longer reach the activity.
        cancelOrderView.setOnClickListener(null);
        cancelOrderView = null;
        payView.setOnClickListener(null);
        payView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        receiveView.setOnClickListener(null);
        receiveView = null;
        deleteOrderView.setOnClickListener(null);
        deleteOrderView = null;
    }
}
