/*
 * Binds a PregnancyWeightRecordProgressFragment's view fields to views found under a source view,
 * and routes clicks on nine of those views to the fragment's onClick or onViewClicked methods
 * through ButterKnife's Unbinder contract. The constructor looks up each required view by resource
 * id, casts it to the field's declared type and assigns it to the fragment. For each clickable
 * view it keeps a private reference so the listener can be removed later. unbind undoes this: it
 * nulls every bound fragment field, detaches each stored listener and drops the stored views. The
 * constructor must run before unbind, and unbind works only once.
 */
package com.veldatia.one.app.tools.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class PregnancyWeightRecordProgressFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bound views; it becomes null in unbind, and that null is how a
     * repeated unbind is detected.
     */
    private PregnancyWeightRecordProgressFragment target;
    /**
     * This field and the eight below hold the views that got a click listener in the constructor,
     * kept only so unbind can detach those listeners; each is set once and cleared once.
     */
    private View view2131297097;
    private View view2131297105;
    private View view2131296945;
    private View view2131296946;
    private View view2131296570;
    private View view2131299204;
    private View view2131297158;
    private View view2131296584;
    private View view2131296546;

    /**
     * Per the annotation, this runs on the UI thread. Each lookup requires the id to exist under
     * source and to match the expected class, otherwise it fails with an error quoting the
     * description string, so the layout must contain every id listed here.
     */
    @UiThread
    public PregnancyWeightRecordProgressFragment_ViewBinding(final PregnancyWeightRecordProgressFragment target, View source) {
        this.target = target;
        target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_progress_view,
                "field 'circleProgressView'", CircleProgressView.class);
        target.tvProgressTop = Utils.findRequiredViewAsType(source, R.id.tv_progress_top,
                "field 'tvProgressTop'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress,
                "field 'tvProgress'", RiseNumberTextView.class);
        target.tvItem12 = Utils.findRequiredViewAsType(source, R.id.tv_item1_2, "field 'tvItem12'",
                TextView.class);
        target.tvItem14 = Utils.findRequiredViewAsType(source, R.id.tv_item1_4, "field 'tvItem14'",
                TextView.class);
        target.tvItem15 = Utils.findRequiredViewAsType(source, R.id.tv_item1_5, "field 'tvItem15'",
                TextView.class);
        target.tvItem22 = Utils.findRequiredViewAsType(source, R.id.tv_item2_2, "field 'tvItem22'",
                TextView.class);
        target.tvItem24 = Utils.findRequiredViewAsType(source, R.id.tv_item2_4, "field 'tvItem24'",
                TextView.class);
        target.tvItem25 = Utils.findRequiredViewAsType(source, R.id.tv_item2_5, "field 'tvItem25'",
                TextView.class);
        target.tv_item2_1 = Utils.findRequiredViewAsType(source, R.id.tv_item2_1, "field 'tv_item2_1'",
                TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'",
                LinearLayout.class);
        target.tv_item1_3 = Utils.findRequiredViewAsType(source, R.id.tv_item1_3, "field 'tv_item1_3'",
                TextView.class);
        target.tv_item2_3 = Utils.findRequiredViewAsType(source, R.id.tv_item2_3, "field 'tv_item2_3'",
                TextView.class);
        // Shared temporary that carries each clickable view from lookup through cast, storage and
        // listener setup before it is reused for the next id.
        View view;
        // The description names both the field and the handler because this view fills a field and
        // also gets a listener.
        view = Utils.findRequiredView(source, R.id.fl_g_tab, "field 'fl_g_tab' and method 'onClick'");
        target.fl_g_tab = Utils.castView(view, R.id.fl_g_tab, "field 'fl_g_tab'", FrameLayout.class);
        view2131297097 = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on
        // the main thread, so a rapid double tap reaches the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so that onClick, shared by fl_g_tab, fl_kg_tab and
                // fl_weight_claim, can tell them apart by id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_kg_tab, "field 'fl_kg_tab' and method 'onClick'");
        target.fl_kg_tab = Utils.castView(view, R.id.fl_kg_tab, "field 'fl_kg_tab'", FrameLayout.class);
        view2131297105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_g = Utils.findRequiredViewAsType(source, R.id.tv_g, "field 'tv_g'", TextView.class);
        target.tv_kg = Utils.findRequiredViewAsType(source, R.id.tv_kg, "field 'tv_kg'", TextView.class);
        target.tv_gestational_week = Utils.findRequiredViewAsType(source, R.id.tv_gestational_week,
                "field 'tv_gestational_week'", TextView.class);
        target.tv_latest_weight_weeks = Utils.findRequiredViewAsType(source, R.id.tv_latest_weight_weeks,
                "field 'tv_latest_weight_weeks'", TextView.class);
        // btnRecord and sbtBindScale go to onViewClicked, the handler shared by the six views
        // wired to it in this constructor.
        view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
        target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", SuperButton.class);
        view2131296570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // btnScaleRecord is bound as a field only; no listener is installed here, so unbind has
        // nothing to detach for it.
        target.btnScaleRecord = Utils.findRequiredViewAsType(source, R.id.btn_scale_record,
                "field 'btnScaleRecord'", SuperButton.class);
        view = Utils.findRequiredView(source, R.id.sbt_bind_scale, "field 'sbtBindScale' and method 'onViewClicked'");
        target.sbtBindScale = Utils.castView(view, R.id.sbt_bind_scale, "field 'sbtBindScale'", SuperButton.class);
        view2131299204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_source, tv_weight_wifi and tv_weight_claim_count are display-only fields with no
        // listener.
        target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_weight_claim, "field 'fl_weight_claim' and method 'onClick'");
        target.fl_weight_claim = Utils.castView(view, R.id.fl_weight_claim, "field 'fl_weight_claim'", FrameLayout.class);
        view2131297158 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_weight_wifi = Utils.findRequiredViewAsType(source, R.id.tv_weight_wifi, "field 'tv_weight_wifi'",
                TextView.class);
        target.tv_weight_claim_count = Utils.findRequiredViewAsType(source, R.id.tv_weight_claim_count,
                "field 'tv_weight_claim_count'", TextView.class);
        // The four views from here on get a listener but no fragment field, so their stored
        // references are the only handle this class keeps on them.
        view = Utils.findRequiredView(source, R.id.btn_set_target, "method 'onViewClicked'");
        view2131296584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_make_diff_photo, "method 'onViewClicked'");
        view2131296546 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two are looked up in the reverse order of their field declarations; nothing
        // depends on that order, since each lookup is independent.
        view = Utils.findRequiredView(source, R.id.edit_begin_weight, "method 'onViewClicked'");
        view2131296946 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_begin_date, "method 'onViewClicked'");
        view2131296945 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Releases every view reference this binding created. Subclasses overriding it must call
     * super, as the annotation requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        PregnancyWeightRecordProgressFragment target = this.target;
        // A second call reaches this branch because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before any other step, so a repeat call throws at the check above.
            // Otherwise it would reach the listener lines below, whose stored views are already
            // null, and fail there instead.
            this.target = null;
            // Every field assigned in the constructor is set to null, so the fragment holds no
            // views once its layout is gone.
            target.circleProgressView = null;
            target.tvProgressTop = null;
            target.tvProgress = null;
            target.tvItem12 = null;
            target.tvItem14 = null;
            target.tvItem15 = null;
            target.tvItem22 = null;
            target.tvItem24 = null;
            target.tvItem25 = null;
            target.tv_item2_1 = null;
            target.rootView = null;
            target.tv_item1_3 = null;
            target.tv_item2_3 = null;
            target.fl_g_tab = null;
            target.fl_kg_tab = null;
            target.tv_g = null;
            target.tv_kg = null;
            target.tv_gestational_week = null;
            target.tv_latest_weight_weeks = null;
            target.btnRecord = null;
            target.btnScaleRecord = null;
            target.sbtBindScale = null;
            target.tv_source = null;
            target.fl_weight_claim = null;
            target.tv_weight_wifi = null;
            target.tv_weight_claim_count = null;
            // Each anonymous listener captures target. Removing it from the view means a view that
            // outlives this binding no longer keeps the fragment reachable, and nulling the stored
            // view then releases the view itself.
            view2131297097.setOnClickListener(null);
            view2131297097 = null;
            view2131297105.setOnClickListener(null);
            view2131297105 = null;
            view2131296570.setOnClickListener(null);
            view2131296570 = null;
            view2131299204.setOnClickListener(null);
            view2131299204 = null;
            view2131297158.setOnClickListener(null);
            view2131297158 = null;
            // These four are the listener-only views; after this step no reference to them remains
            // in this class.
            view2131296584.setOnClickListener(null);
            view2131296584 = null;
            view2131296546.setOnClickListener(null);
            view2131296546 = null;
            view2131296946.setOnClickListener(null);
            view2131296946 = null;
            view2131296945.setOnClickListener(null);
            view2131296945 = null;
        }
    }
}
