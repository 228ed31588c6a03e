/*
 * Binds a SportCompleteFragment's three text views and its share and close click handlers to views
 * from a layout, and later releases them. The constructor looks up each required view by id,
 * assigns the text views to the fragment's fields, and routes clicks on share and close to the
 * fragment's onClick through debouncing listeners. unbind clears those references and listeners,
 * and a second call throws.
 */
package com.veldatia.one.app.course.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SportCompleteFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor; null after unbind marks the bindings as cleared.
     */
    private SportCompleteFragment target;
    /**
     * Kept so unbind can detach the click listeners.
     */
    private View view2131299317;
    private View view2131296779;

    @UiThread
    public SportCompleteFragment_ViewBinding(final SportCompleteFragment target, View source) {
        this.target = target;
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'tvMessage'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'tvDuration'", TextView.class);
        target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.calorie, "field 'tvCalorie'", TextView.class);
        // The description string names the binding in the error raised when the id is absent.
        View view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
        this.view2131299317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        this.view2131296779 = view;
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
        SportCompleteFragment target = this.target;
        // A repeated unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvMessage = null;
        target.tvDuration = null;
        target.tvCalorie = null;
        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the fragment reachable.
        this.view2131299317.setOnClickListener(null);
        this.view2131299317 = null;
        this.view2131296779.setOnClickListener(null);
        this.view2131296779 = null;
    }
}
