/*
 * Connects a WeightRecordProgressFragment to its layout. The constructor resolves every required
 * view into the fragment's fields and attaches debounced click listeners that forward either to
 * onClick (the unit tabs and claim panel) or to onViewClicked (the record, bind, target, photo and
 * begin-value controls). The clickable views are also retained here so that unbind, which must be
 * called once after construction, can null the fragment's fields and detach every listener it
 * added.
 */
package com.veldatia.one.app.tools.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;

public class WeightRecordProgressFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, and that null is what makes a second unbind throw.
     */
    private WeightRecordProgressFragment target;
    /**
     * These fields keep the views given listeners, including those the fragment has no field for,
     * so their listeners can be removed on unbind.
     */
    private View view2131297097;
    private View view2131297105;
    private View view2131297158;
    private View view2131296570;
    private View view2131299204;
    private View view2131296584;
    private View view2131296546;
    private View view2131296946;
    private View view2131296945;

    /**
     * Every lookup below is required, so a missing id or a class that differs from the requested
     * one throws during construction. A layout change that drops any of these ids therefore breaks
     * binding for the whole fragment.
     */
    @UiThread
    public WeightRecordProgressFragment_ViewBinding(final WeightRecordProgressFragment target, View source) {
        this.target = target;
        // Unlike the V2 binding, this layout is expected to hold a CircleProgressView plus a
        // separate bottom progress label.
        target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_progress_view, "field 'circleProgressView'", CircleProgressView.class);
        target.tvProgressTop = Utils.findRequiredViewAsType(source, R.id.tv_progress_top, "field 'tvProgressTop'", TextView.class);
        target.tvProgressBottom = Utils.findRequiredViewAsType(source, R.id.tv_progress_bottom, "field 'tvProgressBottom'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", RiseNumberTextView.class);
        target.tvItem12 = Utils.findRequiredViewAsType(source, R.id.tv_item1_2, "field 'tvItem12'", TextView.class);
        target.tvItem14 = Utils.findRequiredViewAsType(source, R.id.tv_item1_4, "field 'tvItem14'", TextView.class);
        target.tvItem15 = Utils.findRequiredViewAsType(source, R.id.tv_item1_5, "field 'tvItem15'", TextView.class);
        target.tvItem22 = Utils.findRequiredViewAsType(source, R.id.tv_item2_2, "field 'tvItem22'", TextView.class);
        target.tvItem24 = Utils.findRequiredViewAsType(source, R.id.tv_item2_4, "field 'tvItem24'", TextView.class);
        target.tvItem25 = Utils.findRequiredViewAsType(source, R.id.tv_item2_5, "field 'tvItem25'", TextView.class);
        // This field uses the snake_case name tv_item2_1 while its neighbours use camelCase; the
        // description string mirrors the field name exactly as it is declared.
        target.tv_item2_1 = Utils.findRequiredViewAsType(source, R.id.tv_item2_1, "field 'tv_item2_1'", TextView.class);
        target.tvItem32 = Utils.findRequiredViewAsType(source, R.id.tv_item3_2, "field 'tvItem32'", TextView.class);
        target.tvItem34 = Utils.findRequiredViewAsType(source, R.id.tv_item3_4, "field 'tvItem34'", TextView.class);
        target.tvItem35 = Utils.findRequiredViewAsType(source, R.id.tv_item3_5, "field 'tvItem35'", TextView.class);
        target.layoutItem3 = Utils.findRequiredViewAsType(source, R.id.layout_item3, "field 'layoutItem3'", ConstraintLayout.class);
        target.tvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tvBottomTip'", TextView.class);
        // Here the root must be a LinearLayout. The V2 layout binds the same id as a
        // ConstraintLayout, so the two layouts are not interchangeable.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'", LinearLayout.class);
        // tvNew is type-checked as a TextView here, whereas the V2 binding takes it as an untyped
        // View.
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
        target.tv_item1_3 = Utils.findRequiredViewAsType(source, R.id.tv_item1_3, "field 'tv_item1_3'", TextView.class);
        target.tv_item2_3 = Utils.findRequiredViewAsType(source, R.id.tv_item2_3, "field 'tv_item2_3'", TextView.class);
        target.tv_item3_3 = Utils.findRequiredViewAsType(source, R.id.tv_item3_3, "field 'tv_item3_3'", TextView.class);
        // The view is fetched once and then cast for the field. The same reference is stored in
        // this object's field so unbind can clear its listener.
        View view = Utils.findRequiredView(source, R.id.fl_g_tab, "field 'fl_g_tab' and method 'onClick'");
        target.fl_g_tab = Utils.castView(view, R.id.fl_g_tab, "field 'fl_g_tab'", FrameLayout.class);
        this.view2131297097 = view;
        // The debouncing listener drops a second click that arrives before the main thread
        // re-enables clicks, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The kilogram tab shares onClick with the gram tab, so the handler must branch on the
        // View argument.
        View view2 = Utils.findRequiredView(source, R.id.fl_kg_tab, "field 'fl_kg_tab' and method 'onClick'");
        target.fl_kg_tab = Utils.castView(view2, R.id.fl_kg_tab, "field 'fl_kg_tab'", FrameLayout.class);
        this.view2131297105 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The weight claim container routes to onClick as well, which makes three distinct views
        // feed that one method.
        View view3 = Utils.findRequiredView(source, R.id.fl_weight_claim, "field 'fl_weight_claim' and method 'onClick'");
        target.fl_weight_claim = Utils.castView(view3, R.id.fl_weight_claim, "field 'fl_weight_claim'", FrameLayout.class);
        this.view2131297158 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_g = Utils.findRequiredViewAsType(source, R.id.tv_g, "field 'tv_g'", TextView.class);
        target.tv_kg = Utils.findRequiredViewAsType(source, R.id.tv_kg, "field 'tv_kg'", TextView.class);
        target.createTagBtn = Utils.findRequiredViewAsType(source, R.id.btn_create_tag, "field 'createTagBtn'", TextView.class);
        // The record button is both a fragment field and a trigger for onViewClicked. Its cast to
        // SuperButton fails at bind time if the layout uses another class.
        View view4 = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
        target.btnRecord = Utils.castView(view4, R.id.btn_record, "field 'btnRecord'", SuperButton.class);
        this.view2131296570 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The scale record button is stored without a listener in this binding.
        target.btnScaleRecord = Utils.findRequiredViewAsType(source, R.id.btn_scale_record, "field 'btnScaleRecord'", SuperButton.class);
        View view5 = Utils.findRequiredView(source, R.id.sbt_bind_scale, "field 'sbtBindScale' and method 'onViewClicked'");
        target.sbtBindScale = Utils.castView(view5, R.id.sbt_bind_scale, "field 'sbtBindScale'", SuperButton.class);
        this.view2131299204 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_source appears only in this binding, not in V2.
        target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
        // Bound as a TextView here, while V2 requires a SuperButton for the same id.
        target.tv_weight_wifi = Utils.findRequiredViewAsType(source, R.id.tv_weight_wifi, "field 'tv_weight_wifi'", TextView.class);
        target.tv_weight_claim_count = Utils.findRequiredViewAsType(source, R.id.tv_weight_claim_count, "field 'tv_weight_claim_count'", TextView.class);
        // Listener-only view: the description names just onViewClicked, since the fragment keeps
        // no field for it.
        View view6 = Utils.findRequiredView(source, R.id.btn_set_target, "method 'onViewClicked'");
        this.view2131296584 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.btn_make_diff_photo, "method 'onViewClicked'");
        this.view2131296546 = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The begin-weight and begin-date controls both feed onViewClicked, so that method
        // distinguishes them by the View passed in.
        View view8 = Utils.findRequiredView(source, R.id.edit_begin_weight, "method 'onViewClicked'");
        this.view2131296946 = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the last listener set up here; unlike V2, there is no claim close icon to bind.
        View view9 = Utils.findRequiredView(source, R.id.edit_begin_date, "method 'onViewClicked'");
        this.view2131296945 = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation, as CallSuper requires, or the
     * fields and listeners are never released.
     */
    @Override
    @CallSuper
    public void unbind() {
        WeightRecordProgressFragment target = this.target;
        // Guard against unbinding twice, since the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first ensures any later call sees the cleared state.
        this.target = null;
        // Nulling each fragment field drops its hold on the old view hierarchy. Code that touches
        // these fields after unbind will then hit a NullPointerException.
        target.circleProgressView = null;
        target.tvProgressTop = null;
        target.tvProgressBottom = null;
        target.tvProgress = null;
        target.tvItem12 = null;
        target.tvItem14 = null;
        target.tvItem15 = null;
        target.tvItem22 = null;
        target.tvItem24 = null;
        target.tvItem25 = null;
        target.tv_item2_1 = null;
        target.tvItem32 = null;
        target.tvItem34 = null;
        target.tvItem35 = null;
        target.layoutItem3 = null;
        target.tvBottomTip = null;
        target.rootView = null;
        target.tvNew = null;
        target.tv_item1_3 = null;
        target.tv_item2_3 = null;
        target.tv_item3_3 = null;
        target.fl_g_tab = null;
        target.fl_kg_tab = null;
        target.fl_weight_claim = null;
        target.tv_g = null;
        target.tv_kg = null;
        target.createTagBtn = null;
        target.btnRecord = null;
        target.btnScaleRecord = null;
        target.sbtBindScale = null;
        target.tv_source = null;
        target.tv_weight_wifi = null;
        target.tv_weight_claim_count = null;
        // Each listener is detached before its view reference is dropped, because the anonymous
        // listener captures target and would otherwise keep the fragment reachable from the view.
        this.view2131297097.setOnClickListener(null);
        this.view2131297097 = null;
        this.view2131297105.setOnClickListener(null);
        this.view2131297105 = null;
        this.view2131297158.setOnClickListener(null);
        this.view2131297158 = null;
        this.view2131296570.setOnClickListener(null);
        this.view2131296570 = null;
        this.view2131299204.setOnClickListener(null);
        this.view2131299204 = null;
        this.view2131296584.setOnClickListener(null);
        this.view2131296584 = null;
        this.view2131296546.setOnClickListener(null);
        this.view2131296546 = null;
        this.view2131296946.setOnClickListener(null);
        this.view2131296946 = null;
        // This is the ninth and final retained view; after this, the binding holds no references
        // to the fragment or to any of its views.
        this.view2131296945.setOnClickListener(null);
        this.view2131296945 = null;
    }
}
