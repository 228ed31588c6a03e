/*
 * Connects a UserDefinedCaloryActivity to its layout by looking up each required view by id and
 * storing it in the activity's fields. Clicks on the confirm and reset-calorie views go to the
 * activity's single onClick method. unbind later clears those fields and detaches both listeners.
 */
package com.veldatia.one.app.tools.dietsport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class UserDefinedCaloryActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound marker: unbind sets it to null, and a second unbind then throws.
     */
    private UserDefinedCaloryActivity target;
    /**
     * Kept only so unbind can remove the listener; the reset view has no field on the activity, so
     * tvResetCaloryView is its only reference.
     */
    private View                      tvConfirmView;
    private View                      tvResetCaloryView;

    @UiThread
    public UserDefinedCaloryActivity_ViewBinding(UserDefinedCaloryActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set, or
        // the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserDefinedCaloryActivity_ViewBinding(final UserDefinedCaloryActivity target,
            View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view is not of the given type;
        // the quoted text only names the field in that error.
        target.tvSuggestCalory = Utils.findRequiredViewAsType(source, R.id.tv_suggest_calory,
                "field 'tvSuggestCalory'", TextView.class);
        target.ivUseSuggest = Utils.findRequiredViewAsType(source, R.id.iv_use_suggest,
                "field 'ivUseSuggest'", ImageView.class);
        target.llReset = Utils.findRequiredViewAsType(source, R.id.ll_reset, "field 'llReset'",
                LinearLayout.class);
        target.tvCustomize = Utils.findRequiredViewAsType(source, R.id.tv_customize,
                "field 'tvCustomize'", TextView.class);
        target.tvCustomizeCalory = Utils.findRequiredViewAsType(source, R.id.tv_customize_calory,
                "field 'tvCustomizeCalory'", TextView.class);
        target.ivUseCustomize = Utils.findRequiredViewAsType(source, R.id.iv_use_customize,
                "field 'ivUseCustomize'", ImageView.class);
        target.etBudgetCalory = Utils.findRequiredViewAsType(source, R.id.et_budget_calory,
                "field 'etBudgetCalory'", EditText.class);
        View view;
        // Fetched untyped first because this view serves both a field and a click handler: it is
        // cast for the field and kept raw for the listener.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method " +
                "'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView
                .class);
        tvConfirmView = view;
        // The debouncing listener ignores clicks that follow too quickly; both views call the same
        // onClick with the clicked view, so onClick must tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reset_calory, "method 'onClick'");
        tvResetCaloryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the activity's fields can be cleared after the marker is nulled.
        UserDefinedCaloryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSuggestCalory = null;
        target.ivUseSuggest = null;
        target.llReset = null;
        target.tvCustomize = null;
        target.tvCustomizeCalory = null;
        target.ivUseCustomize = null;
        target.etBudgetCalory = null;
        target.tvConfirm = null;

        // Listeners are removed before the views are dropped, because each anonymous listener
        // holds the activity, and a view outliving it would keep it reachable.
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvResetCaloryView.setOnClickListener(null);
        tvResetCaloryView = null;
    }
}
