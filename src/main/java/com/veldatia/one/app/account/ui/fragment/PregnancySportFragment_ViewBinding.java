/*
 * Links the fields and click handler of PregnancySportFragment to views in its inflated layout,
 * and removes those links again. The constructor finds each required view by id and fills
 * btn_next. It gives each option view a debouncing listener that forwards to target.onClick, then
 * fills tv_question in tv_question1..3 order. It keeps its own references to the option views so
 * unbind can remove their listeners after the target's fields are nulled. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.veldatia.one.app.account.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnofen.baby_library.R;

public class PregnancySportFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it as its already-cleared flag.
     */
    private PregnancySportFragment target;

    private View viewQuestion1;
    private View viewQuestion2;
    private View viewQuestion3;

    @UiThread
    public PregnancySportFragment_ViewBinding(final PregnancySportFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the type is wrong; the description
        // string names the field in that message.
        target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_question1, "method 'onClick'");
        viewQuestion1 = view;
        // The debouncing listener filters rapid repeat clicks before it calls the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question2, "method 'onClick'");
        viewQuestion2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question3, "method 'onClick'");
        viewQuestion3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The order here sets the index each option maps to in the fragment's selected method.
        target.tv_question = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tv_question1, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_question2, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_question3, "field 'tv_question'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        PregnancySportFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled first, so a repeated unbind reaches the exception above.
        this.target = null;

        target.btn_next = null;
        target.tv_question = null;

        // Removing the listeners stops the option views from keeping the anonymous listeners, and
        // through them the fragment.
        viewQuestion1.setOnClickListener(null);
        viewQuestion1 = null;
        viewQuestion2.setOnClickListener(null);
        viewQuestion2 = null;
        viewQuestion3.setOnClickListener(null);
        viewQuestion3 = null;
    }
}
