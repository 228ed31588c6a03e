/*
 * Connects a WeightRecordProgressFragmentV2 to its inflated layout. The constructor looks up each
 * required view in source and stores it in a field of the fragment. It also attaches debounced
 * click listeners that forward to the fragment's onClick or onViewClicked. The views that carry
 * listeners are kept in this object's own fields as well, so unbind can detach their listeners
 * later. The constructor runs on the UI thread once the layout exists, and unbind should follow
 * exactly once, because a second call throws when target is already null.
 */
package com.veldatia.one.app.tools.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.widgets.WeightProgressView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;

public class WeightRecordProgressFragmentV2_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. A null value here is the marker that the
     * bindings have been cleared.
     */
    private WeightRecordProgressFragmentV2 target;
    /**
     * These fields keep the clickable views so that unbind can remove their listeners. Several of
     * these views, such as the set-target button and the edit fields, have no field on the
     * fragment, so this object holds the only reference to them.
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
    private View view2131297870;

    /**
     * Each required lookup throws if source lacks the id or if the view has a different class. The
     * layout and the fragment's field types must therefore stay in step. The quoted description
     * passed with each id names the field or method in that error.
     */
    @UiThread
    public WeightRecordProgressFragmentV2_ViewBinding(final WeightRecordProgressFragmentV2 target, View source) {
        this.target = target;
        target.weightProgressView = Utils.findRequiredViewAsType(source, R.id.weight_progress_view, "field 'weightProgressView'", WeightProgressView.class);
        target.tvProgressTop = Utils.findRequiredViewAsType(source, R.id.tv_progress_top, "field 'tvProgressTop'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", RiseNumberTextView.class);
        target.tvItem12 = Utils.findRequiredViewAsType(source, R.id.tv_item1_2, "field 'tvItem12'", TextView.class);
        target.tvItem15 = Utils.findRequiredViewAsType(source, R.id.tv_item1_5, "field 'tvItem15'", TextView.class);
        target.tvItem24 = Utils.findRequiredViewAsType(source, R.id.tv_item2_4, "field 'tvItem24'", TextView.class);
        target.tvItem32 = Utils.findRequiredViewAsType(source, R.id.tv_item3_2, "field 'tvItem32'", TextView.class);
        target.tvItem35 = Utils.findRequiredViewAsType(source, R.id.tv_item3_5, "field 'tvItem35'", TextView.class);
        target.layoutItem3 = Utils.findRequiredViewAsType(source, R.id.layout_item3, "field 'layoutItem3'", ConstraintLayout.class);
        target.tvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tvBottomTip'", TextView.class);
        // This lookup has no class argument, so no type check happens here and the fragment field
        // receives the result as a plain View.
        target.tvNew = Utils.findRequiredView(source, R.id.tv_new, "field 'tvNew'");
        // A view that needs both a field and a listener is fetched once without a type. castView
        // then checks its class for the field, and the same reference is kept below for unbind.
        View view = Utils.findRequiredView(source, R.id.fl_g_tab, "field 'fl_g_tab' and method 'onClick'");
        target.fl_g_tab = Utils.castView(view, R.id.fl_g_tab, "field 'fl_g_tab'", FrameLayout.class);
        this.view2131297097 = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has been posted back to the main thread. Rapid double taps therefore reach
        // onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The gram tab and kilogram tab both call the same onClick, so the fragment must tell them
        // apart by the View it receives.
        View view2 = Utils.findRequiredView(source, R.id.fl_kg_tab, "field 'fl_kg_tab' and method 'onClick'");
        target.fl_kg_tab = Utils.castView(view2, R.id.fl_kg_tab, "field 'fl_kg_tab'", FrameLayout.class);
        this.view2131297105 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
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
        target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'", ConstraintLayout.class);
        // From here on, buttons route to onViewClicked instead of onClick. That method receives
        // the clicked View to decide which action to run.
        View view4 = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
        target.btnRecord = Utils.castView(view4, R.id.btn_record, "field 'btnRecord'", SuperButton.class);
        this.view2131296570 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // btnScaleRecord is only stored on the fragment. No listener is attached here, so any
        // click handling for it has to be set up elsewhere.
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
        // In this layout tv_weight_wifi is required to be a SuperButton. The older progress
        // fragment binds the same id as a plain TextView.
        target.tv_weight_wifi = Utils.findRequiredViewAsType(source, R.id.tv_weight_wifi, "field 'tv_weight_wifi'", SuperButton.class);
        target.tv_weight_claim_count = Utils.findRequiredViewAsType(source, R.id.tv_weight_claim_count, "field 'tv_weight_claim_count'", TextView.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
        // These are listener-only views: the description names just the method because the
        // fragment has no field for them.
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
        View view8 = Utils.findRequiredView(source, R.id.edit_begin_weight, "method 'onViewClicked'");
        this.view2131296946 = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.edit_begin_date, "method 'onViewClicked'");
        this.view2131296945 = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The close icon for the weight claim panel is bound only in this V2 binding.
        View view10 = Utils.findRequiredView(source, R.id.iv_weight_claim_close, "method 'onViewClicked'");
        this.view2131297870 = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this implementation so that
     * the fields and listeners are still released.
     */
    @Override
    @CallSuper
    public void unbind() {
        WeightRecordProgressFragmentV2 target = this.target;
        // A repeated unbind lands here and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before any other work, so even a partly finished unbind leaves the
        // guard above in effect.
        this.target = null;
        // Nulling the fragment fields lets the old view hierarchy be collected while the fragment
        // object lives on. Any later use of these views then fails fast with a
        // NullPointerException.
        target.weightProgressView = null;
        target.tvProgressTop = null;
        target.tvProgress = null;
        target.tvItem12 = null;
        target.tvItem15 = null;
        target.tvItem24 = null;
        target.tvItem32 = null;
        target.tvItem35 = null;
        target.layoutItem3 = null;
        target.tvBottomTip = null;
        target.tvNew = null;
        target.fl_g_tab = null;
        target.fl_kg_tab = null;
        target.fl_weight_claim = null;
        target.tv_g = null;
        target.tv_kg = null;
        target.createTagBtn = null;
        target.rootView = null;
        target.btnRecord = null;
        target.btnScaleRecord = null;
        target.sbtBindScale = null;
        target.tv_weight_wifi = null;
        target.tv_weight_claim_count = null;
        target.tvPercentage = null;
        // Listeners are removed before their references are dropped. Each anonymous listener
        // captures target, so a listener left attached would keep the fragment reachable from its
        // views.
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
        this.view2131296945.setOnClickListener(null);
        this.view2131296945 = null;
        this.view2131297870.setOnClickListener(null);
        this.view2131297870 = null;
    }
}
