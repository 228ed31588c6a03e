/*
 * Binds the views of NewOrderDetailActivity and routes the clicks of its six action views to the
 * activity's single onClick. The constructor looks up each required view in the given root, stores
 * it on the activity and, for clickable ones, also keeps the raw view in a private field with a
 * debouncing listener. unbind reverses this once: it clears the activity's fields, detaches every
 * stored listener and releases the views, and a second call throws.
 */
package com.veldatia.one.app.order.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks bindings already cleared.
     */
    private NewOrderDetailActivity target;

    @UiThread
    public NewOrderDetailActivity_ViewBinding(NewOrderDetailActivity target) {
        // Uses the activity window's decor view as the root in which all ids are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewOrderDetailActivity_ViewBinding(final NewOrderDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the root, naming the field in
        // the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The found view is assigned to the local inside the call so it can be kept below for
        // listener removal in unbind.
        target.btnCancelOrder = Utils.castView(view = Utils.findRequiredView(source, R.id
                .btn_cancel_order, "field 'btnCancelOrder' and method 'onClick'"), R.id.btn_cancel_order,
                "field 'btnCancelOrder'",
                TextView.class);
        btnCancelOrderView = view;
        // Butter Knife's debouncing listener ignores a click arriving before the previous one has
        // been reset, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        // The pay button is bound the same way, sharing the activity's onClick, which must tell
        // the buttons apart by the clicked view.
        target.btnPay = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and " +
                "method 'onClick'"), R.id.btn_pay, "field 'btnPay'", TextView.class);
        btnPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.btnFeedback = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_feedback, "field " +
                "'btnFeedback' and method 'onClick'"), R.id.btn_feedback, "field 'btnFeedback'", TextView.class);
        btnFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.btnReceive = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_receive, "field " +
                "'btnReceive' and method 'onClick'"), R.id.btn_receive, "field 'btnReceive'", TextView.class);
        btnReceiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        // rlBottom, tvPriceTitle and tvUnpaid are looked up only; they get no click listener.
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", LinearLayout
                .class);
        target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'",
                TextView.class);
        target.tvUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_unpaid, "field 'tvUnpaid'", TextView.class);
        // The delete-order and invoice views follow the same pattern and keep their raw views for
        // unbind.
        target.mBtnDeleteOrder = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_delete_order, "field" +
                " 'mBtnDeleteOrder' and method 'onClick'"), R.id.btn_delete_order, "field 'mBtnDeleteOrder'",
                TextView.class);
        mBtnDeleteOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.mTvInvoice = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_invoice, "field " +
                "'mTvInvoice' and method 'onClick'"), R.id.tv_invoice, "field 'mTvInvoice'", TextView.class);
        mTvInvoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing target before the work makes a repeated unbind fail on the null
        // check instead of clearing twice.
        NewOrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's references lets its views be released along with the layout.
        target.recyclerView = null;
        target.btnCancelOrder = null;
        target.btnPay = null;
        target.btnFeedback = null;
        target.btnReceive = null;
        target.rlBottom = null;
        target.tvPriceTitle = null;
        target.tvUnpaid = null;
        target.mBtnDeleteOrder = null;
        target.mTvInvoice = null;

        // The anonymous listeners hold the activity, so detaching them stops the views from
        // keeping it reachable.
        btnCancelOrderView.setOnClickListener(null);
        btnCancelOrderView = null;
        btnPayView.setOnClickListener(null);
        btnPayView = null;
        btnFeedbackView.setOnClickListener(null);
        btnFeedbackView = null;
        btnReceiveView.setOnClickListener(null);
        btnReceiveView = null;
        mBtnDeleteOrderView.setOnClickListener(null);
        mBtnDeleteOrderView = null;
        mTvInvoiceView.setOnClickListener(null);
        mTvInvoiceView = null;
    }

    /**
     * Raw views whose listeners unbind has to detach; they are only set in the constructor.
     */
    private View btnCancelOrderView;
    private View btnPayView;
    private View btnFeedbackView;
    private View btnReceiveView;
    private View mBtnDeleteOrderView;
    private View mTvInvoiceView;
}
