/*
 * Fills FoodSortTypeView's seven bound view fields by finding each id in the source view, and
 * unbind sets them back to null. Each lookup is required: Utils.findRequiredViewAsType fails when
 * an id is missing or has the wrong type, and names the quoted field in its message. The
 * one-argument constructor uses the view itself as source, which matches ButterKnife.bind(this) in
 * the view's constructor.
 */
package com.veldatia.one.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class FoodSortTypeView_ViewBinding implements Unbinder {
    private FoodSortTypeView target;

    @UiThread
    public FoodSortTypeView_ViewBinding(FoodSortTypeView target) {
        this(target, target);
    }

    @UiThread
    public FoodSortTypeView_ViewBinding(FoodSortTypeView target, View source) {
        this.target = target;

        target.rvFoodSortType = Utils.findRequiredViewAsType(source, R.id.rv_food_sort_type, "field 'rvFoodSortType'", RecyclerView.class);
        target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
        target.tvSortAsc = Utils.findRequiredViewAsType(source, R.id.tv_sort_asc, "field 'tvSortAsc'", TextView.class);
        target.tvSortDesc = Utils.findRequiredViewAsType(source, R.id.tv_sort_desc, "field 'tvSortDesc'", TextView.class);
        // tv_cancel and tv_confirm come from other modules' R classes, so those ids must exist in
        // the inflated layout.
        target.tvCancel = Utils.findRequiredViewAsType(source, com.veldatia.core.R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, com.veldatia.boohee_shop.R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.bottomShadow = Utils.findRequiredView(source, R.id.bottom_shadow, "field 'bottomShadow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodSortTypeView target = this.target;
        // Setting target to null marks the bindings as cleared, so a second unbind throws instead
        // of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFoodSortType = null;
        target.llSort = null;
        target.tvSortAsc = null;
        target.tvSortDesc = null;
        target.tvCancel = null;
        target.tvConfirm = null;
        target.bottomShadow = null;
    }
}
