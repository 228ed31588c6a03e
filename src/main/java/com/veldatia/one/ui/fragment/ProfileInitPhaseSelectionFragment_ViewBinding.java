/*
 * Binds ProfileInitPhaseSelectionFragment's tip text, continue label and next button, and connects
 * the reset, continue and custom buttons to the fragment's onClick. The same three buttons are
 * also gathered into the tv_button array, so the fragment can reach them both as a group and
 * through click callbacks. Click listeners are set before the array is built, and both steps use
 * the same ids, so they find the same views. unbind clears the fields and the array and removes
 * all three listeners.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnofen.baby_library.R;

public class ProfileInitPhaseSelectionFragment_ViewBinding implements Unbinder {
    private ProfileInitPhaseSelectionFragment target;
    private View view7f110675;
    private View view7f1106ea;
    private View view7f1106cd;

    @UiThread
    public ProfileInitPhaseSelectionFragment_ViewBinding(final ProfileInitPhaseSelectionFragment target, View source) {
        this.target = target;
        // tvTip and btn_next use the imported baby_library R; every other id here is qualified
        // with com.veldatia.one.R.
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tv_continue = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_continue, "field 'tv_continue'", TextView.class);
        target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", TextView.class);
        View view;
        // The reset, continue and custom buttons all share the fragment's onClick, which gets the
        // tapped view as its argument.
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.tv_reset_button, "method 'onClick'");
        view7f110675 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.tv_continue_button, "method 'onClick'");
        view7f1106ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.tv_custom_button, "method 'onClick'");
        view7f1106cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Array order is reset, continue, custom, so indexes 0, 1 and 2 map to those buttons.
        // Reordering the entries changes which view each index returns.
        target.tv_button = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_reset_button, "field 'tv_button'", TextView.class),
                Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_continue_button, "field 'tv_button'", TextView.class),
                Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_custom_button, "field 'tv_button'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInitPhaseSelectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTip = null;
        target.tv_continue = null;
        target.btn_next = null;
        // Dropping the array releases all three buttons at once; their listeners are still removed
        // one by one below.
        target.tv_button = null;

        view7f110675.setOnClickListener(null);
        view7f110675 = null;

        view7f1106ea.setOnClickListener(null);
        view7f1106ea = null;

        view7f1106cd.setOnClickListener(null);
        view7f1106cd = null;
    }
}
