/*
 * Connects an EstimateFoodActivity to its layout. The constructor looks up the content
 * LinearLayout and seven food-choice buttons under a root view and stores the layout in the
 * activity's llContent field. It sends every button click to the activity's single onClick handler
 * through a debouncing listener. Each button view is kept in a field so unbind can later detach
 * its listener and drop the reference. The order of use is construct first, then unbind once; a
 * second unbind throws.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.core.R;

public class EstimateFoodActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the bindings as already cleared.
     */
    private EstimateFoodActivity target;
    /**
     * Held only so unbind can remove the listener set on this view; the other six view fields
     * serve the same role.
     */
    private View view2131298819;
    private View view2131298818;
    private View view2131298817;
    private View view2131298813;
    private View view2131298814;
    private View view2131298815;
    private View view2131298816;

    @UiThread
    public EstimateFoodActivity_ViewBinding(EstimateFoodActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EstimateFoodActivity_ViewBinding(final EstimateFoodActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a LinearLayout; the quoted text names the
        // field in that error.
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        View view;
        // A required lookup throws when the id is missing, so a layout lacking any of the seven
        // buttons fails during binding rather than at click time.
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.rbtn_rice, "method 'onClick'");
        view2131298819 = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // reaches onClick once; v lets onClick tell which button fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.rbtn_noodles, "method 'onClick'");
        view2131298818 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.rbtn_mantou, "method 'onClick'");
        view2131298817 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.rbtn_baozi, "method 'onClick'");
        view2131298813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.rbtn_bread, "method 'onClick'");
        view2131298814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.rbtn_cereal, "method 'onClick'");
        view2131298815 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.rbtn_cooked, "method 'onClick'");
        view2131298816 = view;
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
        EstimateFoodActivity target = this.target;
        // Rejects a second unbind, which would otherwise call setOnClickListener on view fields
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;

        // Clearing the listeners stops the anonymous listeners, which capture target, from keeping
        // the activity reachable through these views.
        view2131298819.setOnClickListener(null);
        view2131298819 = null;
        view2131298818.setOnClickListener(null);
        view2131298818 = null;
        view2131298817.setOnClickListener(null);
        view2131298817 = null;
        view2131298813.setOnClickListener(null);
        view2131298813 = null;
        view2131298814.setOnClickListener(null);
        view2131298814 = null;
        view2131298815.setOnClickListener(null);
        view2131298815 = null;
        view2131298816.setOnClickListener(null);
        view2131298816 = null;
    }
}
