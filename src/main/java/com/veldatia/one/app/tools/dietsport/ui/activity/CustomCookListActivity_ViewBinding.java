/*
 * Wires a CustomCookListActivity to its views. The constructor finds each required view by
 * resource id under a source view, stores it in the activity's fields, and gives three views
 * debounced click listeners that all forward to the activity's onClick. Those three clicked views
 * are also kept in this binding's own fields so that unbind can detach their listeners later.
 * unbind clears the fields and listeners, and it may succeed only once per binding.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.BooheeListView;

public class CustomCookListActivity_ViewBinding implements Unbinder {
    private CustomCookListActivity target;
    private View view2131296455;
    private View view2131297999;
    private View view2131299649;

    @UiThread
    public CustomCookListActivity_ViewBinding(CustomCookListActivity target) {
        // With no explicit source, lookups search the activity window's decor view, so the
        // activity's content must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomCookListActivity_ViewBinding(final CustomCookListActivity target, View source) {
        this.target = target;
        target.blvContent = Utils.findRequiredViewAsType(source, R.id.blv_content, "field 'blvContent'", BooheeListView.class);
        target.viewOperate = Utils.findRequiredView(source, R.id.view_operate, "field 'viewOperate'");
        target.tvAddCustom = Utils.findRequiredViewAsType(source, R.id.tv_add_custom, "field 'tvAddCustom'", TextView.class);
        // One lookup serves both the rippleLayout field and its click handler, and castView then
        // requires the found view to be a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.ll_add_custom, "field 'rippleLayout' and method 'onClick'");
        target.rippleLayout = Utils.castView(view, R.id.ll_add_custom, "field 'rippleLayout'", LinearLayout.class);
        this.view2131297999 = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a rapid
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three listeners call the same onClick, which has to tell the views apart by
                // the id of v.
                target.onClick(v);
            }
        });
        // bt_delete and tv_all have no matching activity field; this binding keeps them only so
        // unbind can remove their listeners.
        View view2 = Utils.findRequiredView(source, R.id.bt_delete, "method 'onClick'");
        this.view2131296455 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
        this.view2131299649 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomCookListActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.blvContent = null;
        target.viewOperate = null;
        target.tvAddCustom = null;
        target.rippleLayout = null;
        // Removing each listener releases the anonymous listener's reference to the activity, so
        // these views no longer hold it.
        this.view2131297999.setOnClickListener(null);
        this.view2131297999 = null;
        this.view2131296455.setOnClickListener(null);
        this.view2131296455 = null;
        this.view2131299649.setOnClickListener(null);
        this.view2131299649 = null;
    }
}
