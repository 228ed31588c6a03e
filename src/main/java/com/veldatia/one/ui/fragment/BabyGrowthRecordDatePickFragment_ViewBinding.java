/*
 * Binds a date label and a picker container into the date-picking fragment's fields, and sends
 * clicks on a confirm view from the shared library's R class to the fragment's onClick(View).
 * unbind clears both fields and the listener, and it may be called only once.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class BabyGrowthRecordDatePickFragment_ViewBinding implements Unbinder {
    private BabyGrowthRecordDatePickFragment target;
    private View view2131298810;

    @UiThread
    public BabyGrowthRecordDatePickFragment_ViewBinding(final BabyGrowthRecordDatePickFragment target, View source) {
        this.target = target;

        View view;
        // Both field bindings must exist and have the stated types, or construction throws
        // IllegalStateException.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.pickerLayout = Utils.findRequiredViewAsType(source, R.id.picker_layout, "field 'pickerLayout'", LinearLayout.class);
        // The confirm view is not a fragment field; it is kept here only so that unbind can detach
        // its listener.
        view = Utils.findRequiredView(source, com.belnofen.common_library.R.id.tv_confirm, "method 'onClick'");
        this.view2131298810 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyGrowthRecordDatePickFragment babyGrowthRecordDatePickFragment = this.target;
        if (babyGrowthRecordDatePickFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is nulled first so that a repeated unbind throws; the fields are then
            // cleared through the local copy.
            this.target = null;
            babyGrowthRecordDatePickFragment.tvDate = null;
            babyGrowthRecordDatePickFragment.pickerLayout = null;
            this.view2131298810.setOnClickListener(null);
            this.view2131298810 = null;
        }
    }
}
