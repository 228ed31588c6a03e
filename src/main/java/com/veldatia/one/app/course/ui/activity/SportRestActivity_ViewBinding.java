/*
 * Binds a SportRestActivity's button, tick text and clock image to its fields by id and routes
 * button clicks to onClick; unbind later nulls those fields and detaches the listener, and may run
 * only once.
 */
package com.veldatia.one.app.course.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SportRestActivity_ViewBinding implements Unbinder {
    private SportRestActivity target;
    /**
     * Kept so unbind can detach the click listener.
     */
    private View buttonView;

    @UiThread
    public SportRestActivity_ViewBinding(SportRestActivity activity) {
        // The decor view as root lets ids be found anywhere in the activity's window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SportRestActivity_ViewBinding(final SportRestActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws with this description instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.view_button, "field 'viewButton' and method 'onClick'");
        target.viewButton = Utils.castView(view, R.id.view_button, "field 'viewButton'", LinearLayout.class);
        buttonView = view;
        // Debouncing drops rapid repeat taps, so one double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
        target.tvTick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tvTick'", TextView.class);
        target.iv_clock_complete = Utils.findRequiredViewAsType(source, R.id.iv_clock_complete, "field 'iv_clock_complete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SportRestActivity oldTarget = target;
        // A second call finds target null and throws.
        if (oldTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            oldTarget.viewButton = null;
            oldTarget.tvTick = null;
            oldTarget.iv_clock_complete = null;
            buttonView.setOnClickListener(null);
            buttonView = null;
        }
    }
}
