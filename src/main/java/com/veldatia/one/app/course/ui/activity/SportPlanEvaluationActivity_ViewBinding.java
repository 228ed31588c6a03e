/*
 * Binds the nine views of the sport plan evaluation screen to its fields and sends clicks on seven
 * of them to the activity's onClick. Each clickable view is found once, cast for its field and
 * kept in a view field so unbind can detach its listener later. unbind nulls the activity's
 * fields, removes each listener and may run only once.
 */
package com.veldatia.one.app.course.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SportPlanEvaluationActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks that the bindings are cleared.
     */
    private SportPlanEvaluationActivity target;

    /**
     * Each of these seven fields keeps one clickable view only so that unbind can remove its
     * listener.
     */
    private View view2131300011;
    private View view2131300326;
    private View view2131300700;
    private View view2131299826;
    private View view2131300265;
    private View view2131300292;
    private View view2131300157;

    @UiThread
    public SportPlanEvaluationActivity_ViewBinding(SportPlanEvaluationActivity target) {
        // The decor view is the lookup root, covering the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SportPlanEvaluationActivity_ViewBinding(SportPlanEvaluationActivity target, View source) {
        this.target = target;

        View view;
        // Looked up as a plain View first, so the same reference is cast for the field and
        // receives the listener.
        view = Utils.findRequiredView(source, R.id.tv_fat, "field 'tvFat' and method 'onClick'");
        target.tvFat = Utils.castView(view, R.id.tv_fat, "field 'tvFat'", TextView.class);
        view2131300011 = view;
        // The debouncing listener ignores a further click that arrives before the main thread has
        // handled the previous one, which prevents double submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through, so the activity's switch on its id selects the
                // action.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_muscle, "field 'tvMuscle' and method 'onClick'");
        target.tvMuscle = Utils.castView(view, R.id.tv_muscle, "field 'tvMuscle'", TextView.class);
        view2131300326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shape, "field 'tvShape' and method 'onClick'");
        target.tvShape = Utils.castView(view, R.id.tv_shape, "field 'tvShape'", TextView.class);
        view2131300700 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The description views take no clicks, so they are only looked up and cast.
        target.tvSportTargetDescription = Utils.findRequiredViewAsType(source, R.id.tv_sport_target_description, "field 'tvSportTargetDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_low_level, "field 'tvLowLevel' and method 'onClick'");
        target.tvLowLevel = Utils.castView(view, R.id.tv_low_level, "field 'tvLowLevel'", TextView.class);
        view2131300265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_middle_level, "field 'tvMiddleLevel' and method 'onClick'");
        target.tvMiddleLevel = Utils.castView(view, R.id.tv_middle_level, "field 'tvMiddleLevel'", TextView.class);
        view2131300292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_high_level, "field 'tvHighLevel' and method 'onClick'");
        target.tvHighLevel = Utils.castView(view, R.id.tv_high_level, "field 'tvHighLevel'", TextView.class);
        view2131300157 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound between the level buttons and the complete button, matching the field order in the
        // activity.
        target.tvSportBasisDescription = Utils.findRequiredViewAsType(source, R.id.tv_sport_basis_description, "field 'tvSportBasisDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onClick'");
        target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
        // The complete button's view is stored in the field declared fourth, although it is bound
        // last.
        view2131299826 = view;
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
        SportPlanEvaluationActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFat = null;
        target.tvMuscle = null;
        target.tvShape = null;
        target.tvSportTargetDescription = null;
        target.tvLowLevel = null;
        target.tvMiddleLevel = null;
        target.tvHighLevel = null;
        target.tvSportBasisDescription = null;
        target.tvComplete = null;

        // Clearing listeners stops these views from holding the activity through their click
        // callbacks after unbind.
        view2131300011.setOnClickListener(null);
        view2131300011 = null;
        view2131300326.setOnClickListener(null);
        view2131300326 = null;
        view2131300700.setOnClickListener(null);
        view2131300700 = null;
        view2131299826.setOnClickListener(null);
        view2131299826 = null;
        view2131300265.setOnClickListener(null);
        view2131300265 = null;
        view2131300292.setOnClickListener(null);
        view2131300292 = null;
        view2131300157.setOnClickListener(null);
        view2131300157 = null;
    }
}
