/*
 * Connects the item fragment to its inflated view by filling its four view fields and routing
 * clicks on the record, previous and next buttons to the fragment's onClick, which tells them
 * apart by id. unbind reverses both steps.
 */
package com.veldatia.one.app.tools.girth.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.core.R;
import com.veldatia.one.widgets.NoScrollGridView;

public class GirthRecordItemFragment_ViewBinding implements Unbinder {

    private GirthRecordItemFragment target;

    /**
     * Button views are kept so that unbind can detach their listeners.
     */
    private View btnRecordView;
    private View monthPrevView;
    private View monthNextView;

    @UiThread
    public GirthRecordItemFragment_ViewBinding(GirthRecordItemFragment target, View source) {
        this.target = target;
        // txt_date comes from com.veldatia.core.R and the other ids from com.veldatia.one.R, matching
        // the fragment's @BindView ids.
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
        target.flipper = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.flipper, "field 'flipper'", ViewFlipper.class);
        target.calendar = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.calendar, "field 'calendar'", NoScrollGridView.class);

        // The record button is both a bound field and a click source, so one lookup serves both.
        View view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn_record, "field 'btnRecord' and method 'onClick'");
        target.btnRecord = Utils.castView(view, com.veldatia.one.R.id.btn_record, "field 'btnRecord'", Button.class);
        btnRecordView = view;
        // Debouncing listeners ignore a click that arrives right after another, so a double tap
        // does not shift the month twice or open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Previous and next have no field; they serve only as click sources.
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn_previous, "method 'onClick'");
        monthPrevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn_next, "method 'onClick'");
        monthNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GirthRecordItemFragment target = this.target;
        // Calling unbind a second time throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.txtDate = null;
        target.flipper = null;
        target.calendar = null;
        target.btnRecord = null;

        // Listeners are removed so that these views no longer call into the fragment once it is
        // unbound.
        btnRecordView.setOnClickListener(null);
        btnRecordView = null;
        monthPrevView.setOnClickListener(null);
        monthPrevView = null;
        monthNextView.setOnClickListener(null);
        monthNextView = null;
    }
}
