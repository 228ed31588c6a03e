/*
 * Wires FoodRecommendListActivity's two RecyclerView fields to views in its layout, using
 * ButterKnife's binding convention, and releases them on unbind.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class FoodRecommendListActivity_ViewBinding implements Unbinder {
    private FoodRecommendListActivity target;

    @UiThread
    public FoodRecommendListActivity_ViewBinding(FoodRecommendListActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoodRecommendListActivity_ViewBinding(FoodRecommendListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name when the id is missing or the
        // view is not a RecyclerView.
        target.rvRecommendCategory = Utils.findRequiredViewAsType(source, R.id
                .rv_recommend_category, "field 'rvRecommendCategory'", RecyclerView.class);
        target.rvRecommendFood = Utils.findRequiredViewAsType(source, R.id.rv_recommend_food,
                "field 'rvRecommendFood'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FoodRecommendListActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.rvRecommendCategory = null;
        target.rvRecommendFood = null;
    }
}
