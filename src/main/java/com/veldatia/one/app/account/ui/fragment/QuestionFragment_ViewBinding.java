/*
 * Connects a four-answer question screen to its fragment. The next button and title become fields,
 * the next button calls onViewClicked, and each of the four answer views calls onClick with the
 * tapped view. The answer views are also gathered into the tv_question array. Each view given a
 * listener is kept in its own field so unbind can remove that listener after clearing the
 * fragment's fields, and unbind may run only once.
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

public class QuestionFragment_ViewBinding implements Unbinder {
    private QuestionFragment target;

    /**
     * Views that received a click listener, held so unbind can still reach them after the
     * fragment's fields are nulled.
     */
    private View view2131787974;
    private View view2131790266;
    private View view2131790257;
    private View view2131790258;
    private View view2131790256;

    @UiThread
    public QuestionFragment_ViewBinding(final QuestionFragment target, View source) {
        this.target = target;

        View view;
        // btn_next is both a field and a click source, so it is found once as a plain View and
        // then cast, and the cast throws if it is not a TextView.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", TextView.class);
        view2131787974 = view;
        // Butter Knife's debouncing listener drops a click that arrives before an earlier
        // debounced click has been handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // The title id comes from a different module's R class than the other ids here.
        target.tv_title = Utils.findRequiredViewAsType(source, com.veldatia.boohee_shop.R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_question1, "method 'onClick'");
        view2131790266 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four answers share onClick, and the fragment can tell them apart only by the
                // view passed in.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question2, "method 'onClick'");
        view2131790257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question3, "method 'onClick'");
        view2131790258 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_question4, "method 'onClick'");
        view2131790256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The same four views again, in fixed order: index 0 is tv_question1, index 3 is
        // tv_question4.
        target.tv_question = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tv_question1, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_question2, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_question3, "field 'tv_question'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_question4, "field 'tv_question'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_next = null;
        target.tv_title = null;
        target.tv_question = null;

        // Removing the listeners stops these views from keeping the anonymous listeners alive, and
        // those listeners capture the fragment.
        view2131787974.setOnClickListener(null);
        view2131787974 = null;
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
