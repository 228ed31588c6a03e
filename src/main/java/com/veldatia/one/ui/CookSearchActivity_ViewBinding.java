/*
 * Finds CookSearchActivity's history, result and search views in its layout and assigns them to
 * the activity's fields. It also sends clicks on the search tip and the history-clear row to the
 * activity's onClick. The constructor taking only the activity searches from its window decor
 * view, while the other accepts any root view. unbind reverses everything: it nulls the activity's
 * fields, removes both listeners and may run only once.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class CookSearchActivity_ViewBinding implements Unbinder {
    private CookSearchActivity target;
    /**
     * Kept so unbind can take the listener off again.
     */
    private View view2131298484;
    private View view2131298247;

    @UiThread
    public CookSearchActivity_ViewBinding(CookSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CookSearchActivity_ViewBinding(final CookSearchActivity target, View source) {
        this.target = target;

        View view;
        // Each message names its field, so a missing id or wrong view type throws an exception
        // naming that field instead of leaving it null.
        target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
        target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", LinearLayout.class);
        target.ll_history_content = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'll_history_content'", LinearLayout.class);
        target.lv_result = Utils.findRequiredViewAsType(source, R.id.lv_result, "field 'lv_result'", ListView.class);
        target.tv_null = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tv_null'", TextView.class);
        target.sv_search = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'sv_search'", ScrollView.class);
        // The tip view serves twice: it is cast to TextView for the field and also given a click
        // listener, so its message names both.
        view = Utils.findRequiredView(source, R.id.search_tip, "field 'tv_search_tip' and method 'onClick'");
        target.tv_search_tip = Utils.castView(view, R.id.search_tip, "field 'tv_search_tip'", TextView.class);
        view2131298484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // This row has no field on the activity; it is found only to attach the listener, and its
        // reference lives solely in this binding.
        view = Utils.findRequiredView(source, R.id.rl_history_clear, "method 'onClick'");
        view2131298247 = view;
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
        CookSearchActivity target = this.target;
        // Throws on a second unbind, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_history = null;
        target.ll_result = null;
        target.ll_history_content = null;
        target.lv_result = null;
        target.tv_null = null;
        target.sv_search = null;
        target.tv_search_tip = null;

        // Only the two views with listeners need clearing here; the other views are just nulled on
        // the activity above.
        view2131298484.setOnClickListener(null);
        view2131298484 = null;
        view2131298247.setOnClickListener(null);
        view2131298247 = null;
    }
}
