/*
 * Binds the six GirthCurveView fields of a GirthCurveFragment to views found in a source view, and
 * routes clicks on the add view to the fragment's onClick. The constructor does the binding and
 * unbind undoes it by nulling the fields and detaching the listener. Each binding can be unbound
 * only once, because a second call throws.
 */
package com.veldatia.one.app.tools.girth.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.GirthCurveView;

public class GirthCurveFragment_ViewBinding implements Unbinder {
    private GirthCurveFragment target;
    private View view2131296979;

    @UiThread
    public GirthCurveFragment_ViewBinding(final GirthCurveFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an error naming the field if the id is missing or the view has
        // another type.
        target.gcvWaist = Utils.findRequiredViewAsType(source, R.id.gcv_waist, "field 'gcvWaist'", GirthCurveView.class);
        target.gcvThigh = Utils.findRequiredViewAsType(source, R.id.gcv_thigh, "field 'gcvThigh'", GirthCurveView.class);
        target.gcvShank = Utils.findRequiredViewAsType(source, R.id.gcv_shank, "field 'gcvShank'", GirthCurveView.class);
        target.gcvHip = Utils.findRequiredViewAsType(source, R.id.gcv_hip, "field 'gcvHip'", GirthCurveView.class);
        target.gcvBrass = Utils.findRequiredViewAsType(source, R.id.gcv_brass, "field 'gcvBrass'", GirthCurveView.class);
        target.gcvArm = Utils.findRequiredViewAsType(source, R.id.gcv_arm, "field 'gcvArm'", GirthCurveView.class);
        view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        // The add view is kept so that unbind can remove its listener later.
        view2131296979 = view;
        // The debouncing listener drops repeat clicks that arrive while an earlier one is still
        // being handled.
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
        GirthCurveFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gcvWaist = null;
        target.gcvThigh = null;
        target.gcvShank = null;
        target.gcvHip = null;
        target.gcvBrass = null;
        target.gcvArm = null;

        view2131296979.setOnClickListener(null);
        view2131296979 = null;
    }
}
