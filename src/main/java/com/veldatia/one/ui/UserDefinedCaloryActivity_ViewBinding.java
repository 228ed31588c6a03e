/*
 * ButterKnife binder that looks up each annotated view of UserDefinedCaloryActivity, assigns it to
 * the activity's fields and attaches click listeners that forward to its onClick. A constructor
 * performs the binding, and unbind later clears the fields and listeners; unbind can succeed only
 * once.
 */
package com.veldatia.one.ui;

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
    private UserDefinedCaloryActivity target;

    /**
     * Kept so unbind can detach the click listeners; these hold the confirm view and the reset
     * view respectively.
     */
    private View view2131821438;
    private View view2131821643;

    @UiThread
    public UserDefinedCaloryActivity_ViewBinding(UserDefinedCaloryActivity target) {
        // Binds against the activity's window decor view, so it has to run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserDefinedCaloryActivity_ViewBinding(final UserDefinedCaloryActivity target, View source) {
        this.target = target;

        View view;
        target.tvSuggestCalory = Utils.findRequiredViewAsType(source, R.id.tv_suggest_calory, "field 'tvSuggestCalory'", TextView.class);
        target.ivUseSuggest = Utils.findRequiredViewAsType(source, R.id.iv_use_suggest, "field 'ivUseSuggest'", ImageView.class);
        target.llReset = Utils.findRequiredViewAsType(source, R.id.ll_reset, "field 'llReset'", LinearLayout.class);
        target.tvCustomize = Utils.findRequiredViewAsType(source, R.id.tv_customize, "field 'tvCustomize'", TextView.class);
        target.tvCustomizeCalory = Utils.findRequiredViewAsType(source, R.id.tv_customize_calory, "field 'tvCustomizeCalory'", TextView.class);
        target.ivUseCustomize = Utils.findRequiredViewAsType(source, R.id.iv_use_customize, "field 'ivUseCustomize'", ImageView.class);
        target.etBudgetCalory = Utils.findRequiredViewAsType(source, R.id.et_budget_calory, "field 'etBudgetCalory'", EditText.class);
        // findRequiredView throws if the id is absent from the layout, using the description
        // string in its message.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view2131821438 = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap does not
        // start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The reset view is looked up only for its listener; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.tv_reset_calory, "method 'onClick'");
        view2131821643 = view;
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
        UserDefinedCaloryActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views once unbound.
        target.tvSuggestCalory = null;
        target.ivUseSuggest = null;
        target.llReset = null;
        target.tvCustomize = null;
        target.tvCustomizeCalory = null;
        target.ivUseCustomize = null;
        target.etBudgetCalory = null;
        target.tvConfirm = null;

        // Listeners are removed so the views no longer call back into the activity.
        view2131821438.setOnClickListener(null);
        view2131821438 = null;
        view2131821643.setOnClickListener(null);
        view2131821643 = null;
    }
}
