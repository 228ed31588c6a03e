/*
 * Connects RectusAbdominisFragment's annotated fields and its click method to the views of an
 * inflated layout, and undoes that on unbind. The constructor finds btn_next and the four option
 * views and gives each option a debouncing listener that forwards to target.onClick. It fills
 * target.tv_question in the order one, two, three, four. unbind clears the fragment's fields and
 * the listeners, and can succeed only once per binding.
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

public class RectusAbdominisFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    private RectusAbdominisFragment target;

    /**
     * Each option view is kept so that unbind can remove its click listener later.
     */
    private View view2131300532;
    private View view2131300535;
    private View view2131300536;
    private View view2131300533;

    @UiThread
    public RectusAbdominisFragment_ViewBinding(final RectusAbdominisFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field or method in the error that ButterKnife raises when the
        // view is missing from the layout.
        target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_question_one, "method 'onClick'");
        view2131300532 = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling
        // doClick, which hands the view to the fragment's single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question_two, "method 'onClick'");
        view2131300535 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question_three, "method 'onClick'");
        view2131300536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.tv_question_four, "method 'onClick'");
        view2131300533 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This order fixes the index each option has in the fragment's selection logic.
        target.tv_question = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tv_question_one, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_question_two, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_question_three, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_question_four, "field 'tv_question'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the fragment's fields be cleared after the binding's own reference has
        // been set to null.
        RectusAbdominisFragment target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_next = null;
        target.tv_question = null;

        // Removing the listeners drops the views' references to the fragment through the anonymous
        // listener classes.
        view2131300532.setOnClickListener(null);
        view2131300532 = null;
        view2131300535.setOnClickListener(null);
        view2131300535 = null;
        view2131300536.setOnClickListener(null);
        view2131300536 = null;
        view2131300533.setOnClickListener(null);
        view2131300533 = null;
    }
}
