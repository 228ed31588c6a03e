/*
 * Wires a BaseDietFoodDetailFragment to its layout with ButterKnife. The constructor looks up each
 * view in source, casts it to the field's type and stores it on the fragment. It also hooks six
 * views to the fragment's onClickView. The target stays held here until unbind clears every field
 * and listener set by the constructor. The constructor must run before the fragment touches any
 * bound field, and unbind may run only once per binding, since a second call throws.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.NumberOnlyKeyboard;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseDietFoodDetailFragment_ViewBinding implements Unbinder {
    private BaseDietFoodDetailFragment target;
    /**
     * Each of these six fields keeps a view that was given a click listener, so unbind can detach
     * it later; the fragment never sees these references.
     */
    private View view2131299927;
    private View view2131302513;
    private View view2131302975;
    private View view2131302524;
    private View view2131302512;
    private View view2131302967;

    @UiThread
    public BaseDietFoodDetailFragment_ViewBinding(final BaseDietFoodDetailFragment target, View
            source) {
        // Held so unbind can null the fragment's fields later; a null target marks the binding as
        // already cleared.
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is missing from source, so every binding here requires that view to exist in the
        // inflated layout.
        target.llDiet = Utils.findRequiredViewAsType(source, R.id.ll_diet, "field 'llDiet'",
                LinearLayout.class);
        // This id comes from com.veldatia.boohee_shop.R, not this module's R.
        view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.tv_title, "field 'tvTitle' and method " +
                "'onClickView'");
        // The lookup and the cast are separate steps because the same uncast view is also stored
        // and given a listener below; a view of the wrong class fails with the quoted field name
        // in the message.
        target.tvTitle = Utils.castView(view, com.veldatia.boohee_shop.R.id.tv_title, "field 'tvTitle'", TextView.class);
        view2131302513 = view;
        // Every clickable view here routes to the same onClickView, so the fragment must tell them
        // apart by the View it receives, for example by its id. DebouncingOnClickListener drops
        // rapid repeat clicks before they reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.ivDiet = Utils.findRequiredViewAsType(source, R.id.iv_diet, "field 'ivDiet'", RoundedImageView.class);
        target.tvDietName = Utils.findRequiredViewAsType(source, R.id.tv_diet_name, "field 'tvDietName'",
                TextView.class);
        target.tvCaloryPer = Utils.findRequiredViewAsType(source, R.id.tv_calory_per,
                "field 'tvCaloryPer'", TextView.class);
        target.ivCaloryStatus = Utils.findRequiredViewAsType(source, R.id.iv_calory_status,
                "field 'ivCaloryStatus'", ImageView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'",
                ImageView.class);
        target.tvCalory = Utils.findRequiredViewAsType(source, R.id.tv_calory, "field 'tvCalory'",
                TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'",
                TextView.class);
        target.tvUnitValue = Utils.findRequiredViewAsType(source, R.id.tv_unit_value,
                "field 'tvUnitValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_estimate, "field 'tvEstimate' and method " +
                "'onClickView'");
        target.tvEstimate = Utils.castView(view, R.id.tv_estimate, "field 'tvEstimate'",
                TextView.class);
        view2131302524 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'",
                NumberOnlyKeyboard.class);
        target.dietUnitTab = Utils.findRequiredViewAsType(source, R.id.diet_unit_tab,
                "field 'dietUnitTab'", BooheeTabLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClickView'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        view2131299927 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_diet_info, "field 'llDietInfo' and method " +
                "'onClickView'");
        target.llDietInfo = Utils.castView(view, R.id.ll_diet_info, "field 'llDietInfo'",
                RelativeLayout.class);
        view2131302512 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name,
                "field 'tvUnitName'", TextView.class);
        target.tvAdvert = Utils.findRequiredViewAsType(source, R.id.tv_advert, "field 'tvAdvert'",
                TextView.class);
        // The cancel and commit views have no field on the fragment. They are looked up only to
        // attach the click handler, and the local reference kept here is what lets unbind remove
        // that handler.
        view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClickView'");
        view2131302975 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_commit, "method 'onClickView'");
        view2131302967 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseDietFoodDetailFragment target = this.target;
        // Copying target into a local and nulling the field before any other work makes a second
        // unbind fail fast here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields lets the views be released with the layout while the fragment
        // instance itself may live on.
        target.llDiet = null;
        target.tvTitle = null;
        target.ivDiet = null;
        target.tvDietName = null;
        target.tvCaloryPer = null;
        target.ivCaloryStatus = null;
        target.mIvArrow = null;
        target.tvCalory = null;
        target.tvWeight = null;
        target.tvUnitValue = null;
        target.tvEstimate = null;
        target.keyboard = null;
        target.dietUnitTab = null;
        target.tvDelete = null;
        target.llDietInfo = null;
        target.tvUnitName = null;
        target.tvAdvert = null;

        // Each anonymous listener captures the fragment, so it is removed to stop the views from
        // keeping the fragment reachable. Each field is then nulled so this binding holds no views
        // either.
        view2131302513.setOnClickListener(null);
        view2131302513 = null;
        view2131302524.setOnClickListener(null);
        view2131302524 = null;
        view2131299927.setOnClickListener(null);
        view2131299927 = null;
        view2131302512.setOnClickListener(null);
        view2131302512 = null;
        view2131302975.setOnClickListener(null);
        view2131302975 = null;
        view2131302967.setOnClickListener(null);
        view2131302967 = null;
    }
}
