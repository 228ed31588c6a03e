/*
 * Connects NutritionProportionActivity's fields to views found under a layout root and routes taps
 * on the confirm and reset views to the activity's single onClick method. The constructor looks up
 * every view by id and casts it to the field's declared type. It also keeps the two clickable
 * views, so that unbind can later detach their listeners and null every bound field. A binding
 * object is meant to be unbound once; a second unbind call throws instead of doing nothing.
 */
package com.veldatia.one.app.tools.dietsport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class NutritionProportionActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind runs; a null value is how unbind recognises that the bindings were
     * already cleared.
     */
    private NutritionProportionActivity target;
    /**
     * The confirm and reset views are kept here as well as in the target's fields, so unbind can
     * still remove their click listeners after those fields have been nulled.
     */
    private View tvConfirmView;
    private View tvResetNutritionView;

    /**
     * Uses the window's decor view as the search root, so every id below must already be in the
     * activity's content hierarchy; call it after the content view has been set.
     */
    @UiThread
    public NutritionProportionActivity_ViewBinding(NutritionProportionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws when the id is absent or the view has a different class, and the
     * field name goes into the message, so the layout must contain every id used below with a
     * matching view type.
     */
    @UiThread
    public NutritionProportionActivity_ViewBinding(final NutritionProportionActivity target,
            View source) {
        this.target = target;

        target.tbShow = Utils.findRequiredViewAsType(source, R.id.tb_show, "field 'tbShow'",
                ToggleButton.class);
        target.rvRatio = Utils.findRequiredViewAsType(source, R.id.rv_ratio, "field 'rvRatio'",
                RecyclerView.class);
        target.tvProtein = Utils.findRequiredViewAsType(source, R.id.tv_protein, "field " +
                "'tvProtein'", TextView.class);
        target.tvProteinV = Utils.findRequiredViewAsType(source, R.id.tv_protein_v, "field " +
                "'tvProteinV'", TextView.class);
        target.tvFat = Utils.findRequiredViewAsType(source, R.id.tv_fat, "field 'tvFat'",
                TextView.class);
        target.tvFatV = Utils.findRequiredViewAsType(source, R.id.tv_fat_v, "field 'tvFatV'",
                TextView.class);
        target.tvCarbohydrates = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrates,
                "field 'tvCarbohydrates'", TextView.class);
        target.tvCarbohydratesV = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrates_v,
                "field 'tvCarbohydratesV'", TextView.class);
        target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'",
                TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'",
                TextView.class);
        target.rootScroll = Utils.findRequiredViewAsType(source, R.id.rootScroll, "field " +
                "'rootScroll'", ScrollView.class);
        target.etProtein = Utils.findRequiredViewAsType(source, R.id.et_protein, "field " +
                "'etProtein'", EditText.class);
        target.etFat = Utils.findRequiredViewAsType(source, R.id.et_fat, "field 'etFat'",
                EditText.class);
        target.etCarbohydrates = Utils.findRequiredViewAsType(source, R.id.et_carbohydrates,
                "field 'etCarbohydrates'", EditText.class);
        target.etProteinV = Utils.findRequiredViewAsType(source, R.id.et_protein_v, "field " +
                "'etProteinV'", TextView.class);
        target.etFatV = Utils.findRequiredViewAsType(source, R.id.et_fat_v, "field 'etFatV'",
                TextView.class);
        target.etCarbohydratesV = Utils.findRequiredViewAsType(source, R.id.et_carbohydrates_v,
                "field 'etCarbohydratesV'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'",
                TextView.class);
        target.tvTotalV = Utils.findRequiredViewAsType(source, R.id.tv_total_v, "field 'tvTotalV'",
                TextView.class);
        View view;
        // The confirm view is fetched untyped first so that one View can be cast into tvConfirm
        // and also be remembered for unbinding; its id comes from another library's R class rather
        // than this module's.
        view = Utils.findRequiredView(source, com.belnofen.sleep_library.R.id.tv_confirm, "field " +
                "'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, com.belnofen.sleep_library.R.id.tv_confirm, "field " +
                "'tvConfirm'", TextView.class);
        tvConfirmView = view;
        // The debouncing listener suppresses rapid repeat taps and then forwards the tapped view
        // to the activity's shared onClick, which has to tell confirm and reset apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llReset = Utils.findRequiredViewAsType(source, R.id.ll_reset, "field 'llReset'",
                LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reset_nutrition, "field " +
                "'tvResetNutrition' and method 'onClick'");
        target.tvResetNutrition = Utils.castView(view, R.id.tv_reset_nutrition, "field " +
                "'tvResetNutrition'", TextView.class);
        tvResetNutritionView = view;
        // Reset goes through the same debounced onClick entry point as confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_editable = Utils.findRequiredViewAsType(source, R.id.ll_editable, "field " +
                "'ll_editable'", LinearLayout.class);
        target.ll_no_edit = Utils.findRequiredViewAsType(source, R.id.ll_no_edit, "field " +
                "'ll_no_edit'", LinearLayout.class);
        target.tv_defined_hint = Utils.findRequiredViewAsType(source, R.id.tv_defined_hint,
                "field 'tv_defined_hint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NutritionProportionActivity target = this.target;
        // Fails fast on a repeated unbind because the target reference was already set to null the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are touched, so any later unbind call throws
        // even if a step below fails.
        this.target = null;

        target.tbShow = null;
        target.rvRatio = null;
        target.tvProtein = null;
        target.tvProteinV = null;
        target.tvFat = null;
        target.tvFatV = null;
        target.tvCarbohydrates = null;
        target.tvCarbohydratesV = null;
        target.tvInput = null;
        target.tvHint = null;
        target.rootScroll = null;
        target.etProtein = null;
        target.etFat = null;
        target.etCarbohydrates = null;
        target.etProteinV = null;
        target.etFatV = null;
        target.etCarbohydratesV = null;
        target.tvTotal = null;
        target.tvTotalV = null;
        target.tvConfirm = null;
        target.llReset = null;
        target.tvResetNutrition = null;
        target.ll_editable = null;
        target.ll_no_edit = null;
        target.tv_defined_hint = null;

        // The listeners are removed through the retained view references because the target's
        // tvConfirm and tvResetNutrition fields were already nulled above.
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvResetNutritionView.setOnClickListener(null);
        tvResetNutritionView = null;
    }
}
