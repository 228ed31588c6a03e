/*
 * Binds the activity's two RecyclerView fields by id from a source view, using the window's decor
 * view when none is given; unbind clears both fields and fails if called again.
 */
package com.veldatia.one.app.tools.food.ui.activity;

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
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodRecommendListActivity_ViewBinding(FoodRecommendListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, so the layout
    // must contain both lists.
    target.rvRecommendCategory = Utils.findRequiredViewAsType(source, R.id.rv_recommend_category, "field 'rvRecommendCategory'", RecyclerView.class);
    target.rvRecommendFood = Utils.findRequiredViewAsType(source, R.id.rv_recommend_food, "field 'rvRecommendFood'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodRecommendListActivity target = this.target;
    // After the first unbind target is null, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecommendCategory = null;
    target.rvRecommendFood = null;
  }
}
