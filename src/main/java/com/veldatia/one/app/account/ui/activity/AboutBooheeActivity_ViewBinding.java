/*
 * Connects a screen's layout views to its activity through ButterKnife helpers and keeps the
 * references needed to undo that connection. The constructor looks up the app-name text view and
 * twelve clickable views in the source view. It stores each view and gives it a debouncing
 * listener that forwards the click to the activity's onClick, so the activity tells them apart
 * only by the view it receives. unbind reverses all of this once: it clears the activity's field,
 * removes every listener and drops every reference, and a second call throws.
 */
package com.veldatia.one.app.account.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

/**
 * Holds the target plus one field per click-bound view; those fields exist only so unbind can
 * later detach the listeners.
 */
public class AboutBooheeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; null here marks the bindings as already
     * cleared.
     */
    private AboutBooheeActivity target;
    private View viewClvSdk;
    private View viewClvBoohee;
    private View viewClvBusiness;
    private View viewClvShop;
    private View viewClvJob;
    private View viewClvUserAgreement;
    private View viewClvPrivacyAgreement;
    private View viewEasyVipAgreement;
    private View viewEasyVipApplyAgreement;
    private View viewBooheeFlower;
    private View viewBooheeRefundProtocol;
    private View viewClvIntegrityReport;

    @UiThread
    public AboutBooheeActivity_ViewBinding(AboutBooheeActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set, otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutBooheeActivity_ViewBinding(final AboutBooheeActivity target, View source) {
        this.target = target;
        // Only tvApp is written into the target; the string argument names the binding in the
        // exception thrown if the id is absent or the view has another type.
        target.tvApp = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvApp'", TextView.class);
        // A single local is reused for every lookup, so each view is copied into its own field
        // before the local is reassigned, or unbind could not reach it.
        View view = Utils.findRequiredView(source, R.id.clv_business, "method 'onClick'");
        this.viewClvBusiness = view;
        // ButterKnife's debouncing listener ignores a click that comes before an earlier debounced
        // click has been fully handled, so a rapid double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All twelve listeners call the same onClick, so the handler has to branch on the
                // id of v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clv_boohee, "method 'onClick'");
        this.viewClvBoohee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clv_shop, "method 'onClick'");
        this.viewClvShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clv_job, "method 'onClick'");
        this.viewClvJob = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clv_user_agreement, "method 'onClick'");
        this.viewClvUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clv_privacy_agreement, "method 'onClick'");
        this.viewClvPrivacyAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.easy_vip_agreement, "method 'onClick'");
        this.viewEasyVipAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.easy_vip_apply_agreement, "method 'onClick'");
        this.viewEasyVipApplyAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.boohee_flower, "method 'onClick'");
        this.viewBooheeFlower = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.boohee_refund_protocol, "method 'onClick'");
        this.viewBooheeRefundProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clv_integrity_report, "method 'onClick'");
        this.viewClvIntegrityReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // If any lookup throws, the constructor stops partway and the views bound earlier keep
        // their listeners while later fields stay null.
        view = Utils.findRequiredView(source, R.id.clv_sdk, "method 'onClick'");
        this.viewClvSdk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutBooheeActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference fields already set to
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else so that the guard above fires on every later
        // call.
        this.target = null;
        target.tvApp = null;
        // Each listener is removed before its field is dropped; the anonymous listeners hold the
        // activity, so leaving them attached would keep it reachable from its views.
        this.viewClvBusiness.setOnClickListener(null);
        this.viewClvBusiness = null;
        this.viewClvBoohee.setOnClickListener(null);
        this.viewClvBoohee = null;
        this.viewClvShop.setOnClickListener(null);
        this.viewClvShop = null;
        this.viewClvJob.setOnClickListener(null);
        this.viewClvJob = null;
        this.viewClvUserAgreement.setOnClickListener(null);
        this.viewClvUserAgreement = null;
        this.viewClvPrivacyAgreement.setOnClickListener(null);
        this.viewClvPrivacyAgreement = null;
        this.viewEasyVipAgreement.setOnClickListener(null);
        this.viewEasyVipAgreement = null;
        this.viewEasyVipApplyAgreement.setOnClickListener(null);
        this.viewEasyVipApplyAgreement = null;
        this.viewBooheeFlower.setOnClickListener(null);
        this.viewBooheeFlower = null;
        this.viewBooheeRefundProtocol.setOnClickListener(null);
        this.viewBooheeRefundProtocol = null;
        this.viewClvIntegrityReport.setOnClickListener(null);
        this.viewClvIntegrityReport = null;
        this.viewClvSdk.setOnClickListener(null);
        this.viewClvSdk = null;
    }
}
