/*
 * Looks up the views of a search screen by id, stores them in the activity's fields, and sends
 * taps on two of them to the activity's onClick. unbind later clears those fields and listeners.
 * The one-argument constructor searches the window's decor view. unbind may run only once per
 * binding.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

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
     * Kept so unbind can detach this view's click listener later.
     */
    private View view2131299275;
    private View view2131298948;

    @UiThread
    public CookSearchActivity_ViewBinding(CookSearchActivity target) {
        // Searches the whole window's view tree, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CookSearchActivity_ViewBinding(final CookSearchActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the source view or is the wrong view type. The quoted
        // text names the field in that error.
        target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
        target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", LinearLayout.class);
        target.ll_history_content = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'll_history_content'", LinearLayout.class);
        target.lv_result = Utils.findRequiredViewAsType(source, R.id.lv_result, "field 'lv_result'", ListView.class);
        target.tv_null = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tv_null'", TextView.class);
        target.sv_search = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'sv_search'", ScrollView.class);
        View view;
        // This view both fills a field and gets a listener, so it is fetched once and then cast to
        // its type.
        view = Utils.findRequiredView(source, R.id.search_tip, "field 'tv_search_tip' and method 'onClick'");
        target.tv_search_tip = Utils.castView(view, R.id.search_tip, "field 'tv_search_tip'", TextView.class);
        view2131299275 = view;
        // The debouncing listener suppresses rapid repeat taps before passing the click on to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No field is bound for this view, only the click handler.
        view = Utils.findRequiredView(source, R.id.rl_history_clear, "method 'onClick'");
        view2131298948 = view;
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
        CookSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a second unbind call fails at the check above.
        this.target = null;

        target.ll_history = null;
        target.ll_result = null;
        target.ll_history_content = null;
        target.lv_result = null;
        target.tv_null = null;
        target.sv_search = null;
        target.tv_search_tip = null;

        // Detaching the listeners drops the anonymous classes' hold on the activity.
        view2131299275.setOnClickListener(null);
        view2131299275 = null;
        view2131298948.setOnClickListener(null);
        view2131298948 = null;
    }
}
