package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.GirthCurveView;

/**
 * Binds the six curve views and the add button to GirthCurveFragment. unbind drops those
 * references.
 */
public class GirthCurveFragment_ViewBinding implements Unbinder {
    private GirthCurveFragment target;

    /**
     * Keeps the add button so unbind can remove its click listener.
     */
    private View view2131821337;

    @UiThread
    public GirthCurveFragment_ViewBinding(final GirthCurveFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or has the wrong type. The message names the field it was
        // meant for.
        target.gcvWaist = Utils.findRequiredViewAsType(source, R.id.gcv_waist, "field 'gcvWaist'", GirthCurveView
                .class);
        target.gcvThigh = Utils.findRequiredViewAsType(source, R.id.gcv_thigh, "field 'gcvThigh'", GirthCurveView
                .class);
        target.gcvShank = Utils.findRequiredViewAsType(source, R.id.gcv_shank, "field 'gcvShank'", GirthCurveView
                .class);
        target.gcvHip = Utils.findRequiredViewAsType(source, R.id.gcv_hip, "field 'gcvHip'", GirthCurveView
                .class);
        target.gcvBrass = Utils.findRequiredViewAsType(source, R.id.gcv_brass, "field 'gcvBrass'", GirthCurveView
                .class);
        target.gcvArm = Utils.findRequiredViewAsType(source, R.id.gcv_arm, "field 'gcvArm'", GirthCurveView
                .class);
        view = Utils.findRequiredView(source, R.id.btn_add_measure, "method 'onClick'");
        view2131821337 = view;
        // ButterKnife's debouncing listener ignores repeat clicks arriving in quick succession
        // before forwarding to onClick.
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
        GirthCurveFragment target = this.target;
        // unbind may run only once. A second call throws because target has already been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.gcvWaist = null;
        target.gcvThigh = null;
        target.gcvShank = null;
        target.gcvHip = null;
        target.gcvBrass = null;
        target.gcvArm = null;

        view2131821337.setOnClickListener(null);
        view2131821337 = null;
    }
}
