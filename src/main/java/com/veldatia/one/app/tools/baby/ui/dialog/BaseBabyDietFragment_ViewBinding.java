/*
 * Binds BaseBabyDietFragment's view fields to views found by id in the inflated dialog layout, and
 * sends clicks on six views to its onClickView. The constructor fills every field and listener at
 * once, so the fragment can use its fields only after binding; unbind reverses all of it. The
 * target reference doubles as the bound flag: unbind clears it and throws if it is already null,
 * so unbind can run only once per binding.
 */
package com.veldatia.one.app.tools.baby.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.boohee_shop.R;
import com.veldatia.one.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.NumberOnlyKeyboard;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseBabyDietFragment_ViewBinding implements Unbinder {

    private BaseBabyDietFragment target;

    /**
     * These six fields hold the views that got click listeners, so unbind can detach exactly those
     * listeners.
     */
    private View view2131300850;

    private View view2131299996;

    private View view2131299927;

    private View view2131300992;

    private View view2131300994;

    private View view2131298106;

    @UiThread
    public BaseBabyDietFragment_ViewBinding(final BaseBabyDietFragment target, View source) {
        this.target = target;

        View view;
        view =
                Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClickView'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view2131300850 = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // processed, so a double tap calls onClickView only once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // Finds the view and casts it to the field's type in one step; a missing view or a wrong
        // type fails right away.
        target.ivDiet = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.iv_diet, "field 'ivDiet'",
                RoundedImageView.class);
        target.tvDietName = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_diet_name,
                "field 'tvDietName'", TextView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.iv_arrow, "field 'mIvArrow'",
                ImageView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_weight, "field 'tvWeight'",
                TextView.class);
        target.tvUnitValue = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_unit_value,
                "field 'tvUnitValue'", TextView.class);
        view =
                Utils.findRequiredView(source, com.veldatia.one.R.id.tv_estimate, "field 'tvEstimate' and method " +
                        "'onClickView'");
        target.tvEstimate = Utils.castView(view, com.veldatia.one.R.id.tv_estimate, "field 'tvEstimate'",
                TextView.class);
        view2131299996 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.keyboard = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.keyboard, "field 'keyboard'",
                NumberOnlyKeyboard.class);
        target.dietUnitTab = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.diet_unit_tab,
                "field 'dietUnitTab'", BooheeTabLayout.class);
        view =
                Utils.findRequiredView(source, com.veldatia.one.R.id.tv_delete, "field 'tvDelete' and method " +
                        "'onClickView'");
        target.tvDelete = Utils.castView(view, com.veldatia.one.R.id.tv_delete, "field 'tvDelete'", TextView.class);
        view2131299927 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view =
                Utils.findRequiredView(source, com.veldatia.one.R.id.ll_diet_info, "field 'llDietInfo' and method "
                        + "'onClickView'");
        target.llDietInfo = Utils.castView(view, com.veldatia.one.R.id.ll_diet_info, "field 'llDietInfo'",
                RelativeLayout.class);
        view2131298106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tvUnitName = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_unit_name,
                "field 'tvUnitName'", TextView.class);
        target.tvAdvert = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_advert, "field " +
                        "'tvAdvert'",
                TextView.class);
        // Cancel and commit have no field on the target, only a click listener that goes to
        // onClickView.
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.txt_cancel, "method 'onClickView'");
        view2131300992 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.txt_commit, "method 'onClickView'");
        view2131300994 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseBabyDietFragment target = this.target;
        // A second unbind throws instead of failing on the listener views, which are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the fragment from holding views after its view is gone;
        // the null check on tvAdvert in the advert animation callback depends on this.
        target.tvTitle = null;
        target.ivDiet = null;
        target.tvDietName = null;
        target.mIvArrow = null;
        target.tvWeight = null;
        target.tvUnitValue = null;
        target.tvEstimate = null;
        target.keyboard = null;
        target.dietUnitTab = null;
        target.tvDelete = null;
        target.llDietInfo = null;
        target.tvUnitName = null;
        target.tvAdvert = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the fragment.
        view2131300850.setOnClickListener(null);
        view2131300850 = null;
        view2131299996.setOnClickListener(null);
        view2131299996 = null;
        view2131299927.setOnClickListener(null);
        view2131299927 = null;
        view2131298106.setOnClickListener(null);
        view2131298106 = null;
        view2131300992.setOnClickListener(null);
        view2131300992 = null;
        view2131300994.setOnClickListener(null);
        view2131300994 = null;
    }
}
