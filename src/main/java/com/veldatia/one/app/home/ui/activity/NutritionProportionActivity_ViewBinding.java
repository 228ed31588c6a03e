/*
 * Connects NutritionProportionActivity to its layout. The constructor looks up each required view
 * by id, casts it to the field's type and stores it on the activity. It also routes clicks on the
 * confirm and reset-nutrition views to the activity's onClick through debouncing listeners. unbind
 * reverses all of this by nulling the fields and removing both click listeners, and it may run
 * only once.
 */
package com.veldatia.one.app.home.ui.activity;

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
     * unbind clears this field; a null value means the bindings are already gone.
     */
    private NutritionProportionActivity target;
    /**
     * Held so unbind can detach the click listener from the confirm view.
     */
    private View view2131821478;
    /**
     * Held so unbind can detach the click listener from the reset-nutrition view.
     */
    private View view2131821480;

    @UiThread
    public NutritionProportionActivity_ViewBinding(NutritionProportionActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NutritionProportionActivity_ViewBinding(final NutritionProportionActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails on a missing view or a wrong type, and the string names the field in
        // that error.
        target.tbShow = Utils.findRequiredViewAsType(source, R.id.tb_show, "field 'tbShow'", ToggleButton.class);
        target.rvRatio = Utils.findRequiredViewAsType(source, R.id.rv_ratio, "field 'rvRatio'", RecyclerView.class);
        target.tvProtein = Utils.findRequiredViewAsType(source, R.id.tv_protein, "field 'tvProtein'", TextView.class);
        target.tvFat = Utils.findRequiredViewAsType(source, R.id.tv_fat, "field 'tvFat'", TextView.class);
        target.tvCarbohydrates = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrates, "field 'tvCarbohydrates'", TextView.class);
        target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.rootScroll = Utils.findRequiredViewAsType(source, R.id.rootScroll, "field 'rootScroll'", ScrollView.class);
        target.etProtein = Utils.findRequiredViewAsType(source, R.id.et_protein, "field 'etProtein'", EditText.class);
        target.etFat = Utils.findRequiredViewAsType(source, R.id.et_fat, "field 'etFat'", EditText.class);
        target.etCarbohydrates = Utils.findRequiredViewAsType(source, R.id.et_carbohydrates, "field 'etCarbohydrates'", EditText.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        // The confirm view is both a field and a click target, so it is looked up once, cast, and
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view2131821478 = view;
        // A debouncing listener ignores further clicks until the current one has been handled on
        // the main thread, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llReset = Utils.findRequiredViewAsType(source, R.id.ll_reset, "field 'llReset'", LinearLayout.class);
        // The reset-nutrition view has no field; it is bound only as a click target.
        view = Utils.findRequiredView(source, R.id.tv_reset_nutrition, "method 'onClick'");
        view2131821480 = view;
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
        NutritionProportionActivity target = this.target;
        // A second unbind throws here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbShow = null;
        target.rvRatio = null;
        target.tvProtein = null;
        target.tvFat = null;
        target.tvCarbohydrates = null;
        target.tvInput = null;
        target.tvHint = null;
        target.rootScroll = null;
        target.etProtein = null;
        target.etFat = null;
        target.etCarbohydrates = null;
        target.tvTotal = null;
        target.tvConfirm = null;
        target.llReset = null;

        // Removing the listeners drops their references to the activity.
        view2131821478.setOnClickListener(null);
        view2131821478 = null;
        view2131821480.setOnClickListener(null);
        view2131821480 = null;
    }
}
