/*
 * Wires the fragment's back view to its onViewClicked handler through a debounced click listener;
 * unbind later detaches that listener and drops both references so the fragment can be released.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ChooseQuestionTypeFragment_ViewBinding implements Unbinder {
    private ChooseQuestionTypeFragment target;
    private View view2131297302;

    @UiThread
    public ChooseQuestionTypeFragment_ViewBinding(final ChooseQuestionTypeFragment target, View source) {
        this.target = target;
        View view;
        // The required lookup throws when the layout lacks this id, so the fragment's layout must
        // contain it before this constructor runs.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131297302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The guard makes a second unbind call fail loudly instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131297302.setOnClickListener(null);
        view2131297302 = null;
    }
}
