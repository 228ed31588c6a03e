/*
 * Connects a four-answer question layout to its fragment. The next button, title and tips text
 * become plain fields with no listeners, while four answer views forward clicks to onClick and are
 * also collected into tv_question. Each answer view is kept in a field so unbind can clear its
 * listener after nulling the fragment's fields, and unbind may run only once.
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

public class SpecialQuestionFragment_ViewBinding implements Unbinder {
    private SpecialQuestionFragment target;

    /**
     * Held only so unbind can detach the click listeners set in the constructor.
     */
    private View view2131790266;
    private View view2131790257;
    private View view2131790258;
    private View view2131790256;

    @UiThread
    public SpecialQuestionFragment_ViewBinding(final SpecialQuestionFragment target, View source) {
        this.target = target;

        // These three views are looked up by ids from three different R classes, and each lookup
        // throws if its view is missing or not a TextView.
        target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, com.veldatia.boohee_shop.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, com.veldatia.core.R.id.tv_tips, "field 'tv_tips'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_question_one, "method 'onClick'");
        view2131790266 = view;
        // Debounced, so a click arriving before an earlier debounced click has been handled is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question_two, "method 'onClick'");
        view2131790257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question_three, "method 'onClick'");
        view2131790258 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Unlike the other three, this view is located by a literal id rather than an R field, and
        // the array below uses the same literal.
        view = Utils.findRequiredView(source, 2131300534, "method 'onClick'");
        view2131790256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Array order is fixed: tv_question[0] is tv_question_one through tv_question[3] is
        // tv_question_four (2131300534).
        target.tv_question = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tv_question_one, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_question_two, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_question_three, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, 2131300534, "field 'tv_question'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        SpecialQuestionFragment target = this.target;
        // A second unbind throws here, before any field or listener is touched.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_next = null;
        target.tv_title = null;
        target.tv_tips = null;
        target.tv_question = null;

        // Clearing the listeners releases the anonymous listeners, which each hold the fragment.
        view2131790266.setOnClickListener(null);
        view2131790266 = null;
        view2131790257.setOnClickListener(null);
        view2131790257 = null;
        view2131790258.setOnClickListener(null);
        view2131790258 = null;
        view2131790256.setOnClickListener(null);
        view2131790256 = null;
    }
}
