/*
 * Finds a ScannerActivity's scanner frame and back text view in a view tree, stores them in the
 * activity's fields, and sends clicks on the back view to the activity's onClick through a
 * debouncing listener. The constructors fill those fields, and unbind clears them and detaches the
 * listener, so unbind belongs after binding and only once.
 */
package com.veldatia.one.food.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ScannerActivity_ViewBinding implements Unbinder {
    private ScannerActivity target;
    private View view2131298794;

    @UiThread
    public ScannerActivity_ViewBinding(ScannerActivity target) {
        // The decor view is searched, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScannerActivity_ViewBinding(final ScannerActivity target, View source) {
        this.target = target;
        target.flScanner = Utils.findRequiredViewAsType(source, R.id.fl_scanner, "field 'flScanner'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        // Kept so unbind can remove the click listener later.
        this.view2131298794 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    public void unbind() {
        ScannerActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.flScanner = null;
        target.tvBack = null;
        this.view2131298794.setOnClickListener(null);
        this.view2131298794 = null;
    }
}
