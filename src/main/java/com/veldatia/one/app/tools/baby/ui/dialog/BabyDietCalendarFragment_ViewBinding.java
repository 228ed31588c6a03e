/*
 * Finds the fragment's views in the inflated layout and routes clicks on four views to its
 * onClick; unbind undoes all of it. Each click handler is a DebouncingOnClickListener, and the
 * clicked views are kept in fields so unbind can detach their listeners.
 */
package com.veldatia.one.app.tools.baby.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.haibin.calendarview.CalendarView;

public class BabyDietCalendarFragment_ViewBinding implements Unbinder {
    private BabyDietCalendarFragment target;

    /**
     * Clicked views are kept here so unbind can clear their listeners. bt_today and view_expend
     * are also set on the fragment, while the two numeric-id views are kept only here.
     */
    private View view7f0a0275;

    private View view7f0a057e;

    private View view7f0a081b;

    private View view7f0a081d;

    @UiThread
    public BabyDietCalendarFragment_ViewBinding(final BabyDietCalendarFragment target, View source) {
        this.target = target;

        View view;
        // The findRequiredView variants throw if source lacks the id and name the field in the
        // message; castView also checks the view's type.
        target.tvPreviousDate = Utils.findRequiredViewAsType(source, R.id.tv_previous_date, "field 'tvPreviousDate'", TextView.class);
        target.tvNextDate = Utils.findRequiredViewAsType(source, R.id.tv_next_date, "field 'tvNextDate'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_today, "field 'bt_today' and method 'onClick'");
        target.bt_today = Utils.castView(view, R.id.bt_today, "field 'bt_today'", TextView.class);
        view7f0a0275 = view;
        // DebouncingOnClickListener drops a click that arrives right after another one; doClick
        // then passes the view to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
        view = Utils.findRequiredView(source, R.id.view_expend, "field 'view_expend' and method 'onClick'");
        target.view_expend = view;
        view7f0a081d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views have no fragment field; only the onClick method is bound to them.
        view = Utils.findRequiredView(source, 2131298956, "method 'onClick'");
        view7f0a057e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131298984, "method 'onClick'");
        view7f0a081b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyDietCalendarFragment target = this.target;
        // A second unbind throws here, which is why the fragment nulls its Unbinder after one
        // call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so the check above fails on every later call.
        this.target = null;

        // Nulling the fragment's fields lets its null checks on mCalendarView detect a view that
        // has been unbound.
        target.tvPreviousDate = null;
        target.tvNextDate = null;
        target.tvDate = null;
        target.bt_today = null;
        target.mCalendarView = null;
        target.view_expend = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        view7f0a0275.setOnClickListener(null);
        view7f0a0275 = null;
        view7f0a081d.setOnClickListener(null);
        view7f0a081d = null;
        view7f0a057e.setOnClickListener(null);
        view7f0a057e = null;
        view7f0a081b.setOnClickListener(null);
        view7f0a081b = null;
    }
}
