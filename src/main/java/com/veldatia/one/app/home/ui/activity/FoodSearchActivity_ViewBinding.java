/*
 * Connects FoodSearchActivity's annotated view fields and its onClick method to the views under a
 * root view. The constructor looks up each required id, assigns the typed view to the matching
 * activity field, and gives the clear-history and ranking-more views debouncing listeners that
 * forward to target.onClick. unbind undoes all of this once.
 */
package com.veldatia.one.app.home.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class FoodSearchActivity_ViewBinding implements Unbinder {
    private FoodSearchActivity target;

    /**
     * Kept so that unbind can detach the clear-history listener; view2131755892 does the same for
     * the ranking "more" view.
     */
    private View view2131755890;

    private View view2131755892;

    @UiThread
    public FoodSearchActivity_ViewBinding(FoodSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoodSearchActivity_ViewBinding(final FoodSearchActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field when the id is missing or has the wrong
        // type, so the layout must contain all of these views.
        target.llHistoryAndRecommend = Utils.findRequiredViewAsType(source, R.id.ll_history_search_tips, "field 'llHistoryAndRecommend'", LinearLayout.class);
        target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
        target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
        target.llSearchRecommend = Utils.findRequiredViewAsType(source, R.id.ll_search_recommend, "field 'llSearchRecommend'", LinearLayout.class);
        target.rvSearchRecommend = Utils.findRequiredViewAsType(source, R.id.rv_search_recommend, "field 'rvSearchRecommend'", RecyclerView.class);
        target.rvFoodRecommend = Utils.findRequiredViewAsType(source, R.id.rv_food_recommend, "field 'rvFoodRecommend'", RecyclerView.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_clear_history, "method 'onClick'");
        view2131755890 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_food_recommend_more, "method 'onClick'");
        view2131755892 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodSearchActivity target = this.target;
        // A second unbind throws. Clearing this.target first makes that check work on any later
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llHistoryAndRecommend = null;
        target.llSearchHistory = null;
        target.rvSearchHistory = null;
        target.llSearchRecommend = null;
        target.rvSearchRecommend = null;
        target.rvFoodRecommend = null;
        target.mContainerLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // activity.
        view2131755890.setOnClickListener(null);
        view2131755890 = null;
        view2131755892.setOnClickListener(null);
        view2131755892 = null;
    }
}
