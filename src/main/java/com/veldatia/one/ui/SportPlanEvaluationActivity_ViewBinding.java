/*
 * Connects a SportPlanEvaluationActivity to its layout. The two-argument constructor looks up nine
 * required views, stores each in the activity's matching field, and sends clicks on seven of them
 * to the activity's single onClick method through debouncing listeners. The one-argument
 * constructor searches the activity's whole window. unbind undoes the binding exactly once: it
 * clears the activity's fields, removes each listener and drops the views kept here, and a second
 * call throws.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SportPlanEvaluationActivity_ViewBinding implements Unbinder {
    private SportPlanEvaluationActivity target;
    /**
     * These seven fields keep the clickable views so that unbind can remove their listeners. Each
     * field is set in the constructor and set to null in unbind.
     */
    private View  view2131298984;
    private View  view2131299213;
    private View  view2131299449;
    private View  view2131299177;
    private View  view2131299192;
    private View  view2131299094;
    private View  view2131298871;

    @UiThread
    public SportPlanEvaluationActivity_ViewBinding(SportPlanEvaluationActivity target) {
        // The decor view is the root of the whole window, so every lookup below can find views
        // anywhere in the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SportPlanEvaluationActivity_ViewBinding(final SportPlanEvaluationActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent, and the string names the field and method
        // for that error. A layout that lacks any of these ids fails here and never leaves a null
        // field behind.
        view = Utils.findRequiredView(source, R.id.tv_fat, "field 'tvFat' and method 'onClick'");
        // castView checks that the view is a TextView. The same object then goes into both the
        // activity field and view2131298984.
        target.tvFat = Utils.castView(view, R.id.tv_fat, "field 'tvFat'", TextView.class);
        view2131298984 = view;
        // The debouncing listener collapses rapid repeated taps instead of passing each one to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // All seven listeners call the same onClick, so the activity must tell the sources
                // apart from v, for example by v.getId().
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_muscle, "field 'tvMuscle' and method 'onClick'");
        target.tvMuscle = Utils.castView(view, R.id.tv_muscle, "field 'tvMuscle'", TextView.class);
        view2131299213 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shape, "field 'tvShape' and method 'onClick'");
        target.tvShape = Utils.castView(view, R.id.tv_shape, "field 'tvShape'", TextView.class);
        view2131299449 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The two description views are bound but get no click handling, so no view field or
        // listener is kept for them.
        target.tvSportTargetDescription = Utils.findRequiredViewAsType(source, R.id.tv_sport_target_description, "field 'tvSportTargetDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_low_level, "field 'tvLowLevel' and method 'onClick'");
        target.tvLowLevel = Utils.castView(view, R.id.tv_low_level, "field 'tvLowLevel'", TextView.class);
        view2131299177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_middle_level, "field 'tvMiddleLevel' and method 'onClick'");
        target.tvMiddleLevel = Utils.castView(view, R.id.tv_middle_level, "field 'tvMiddleLevel'", TextView.class);
        view2131299192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_high_level, "field 'tvHighLevel' and method 'onClick'");
        target.tvHighLevel = Utils.castView(view, R.id.tv_high_level, "field 'tvHighLevel'", TextView.class);
        view2131299094 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSportBasisDescription = Utils.findRequiredViewAsType(source, R.id.tv_sport_basis_description, "field 'tvSportBasisDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onClick'");
        target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
        view2131298871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    public void unbind() {
        SportPlanEvaluationActivity target = this.target;
        // target is set to null just below, so a second unbind reaches this check and throws
        // instead of clearing everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the bound views.
        target.tvFat = null;
        target.tvMuscle = null;
        target.tvShape = null;
        target.tvSportTargetDescription = null;
        target.tvLowLevel = null;
        target.tvMiddleLevel = null;
        target.tvHighLevel = null;
        target.tvSportBasisDescription = null;
        target.tvComplete = null;

        // Each listener is removed before its view reference is dropped, so no view keeps a
        // listener that still points at the activity.
        view2131298984.setOnClickListener(null);
        view2131298984 = null;
        view2131299213.setOnClickListener(null);
        view2131299213 = null;
        view2131299449.setOnClickListener(null);
        view2131299449 = null;
        view2131299177.setOnClickListener(null);
        view2131299177 = null;
        view2131299192.setOnClickListener(null);
        view2131299192 = null;
        view2131299094.setOnClickListener(null);
        view2131299094 = null;
        view2131298871.setOnClickListener(null);
        view2131298871 = null;
    }
}
