/*
 * Wires the food list screen's views and click handlers into a FoodListActivity using ButterKnife
 * helpers, then undoes that wiring. The constructor looks up each required view under a root view,
 * stores it in the activity's fields, and attaches a debouncing click listener to three controls
 * that all forward to the activity's onViewClicked. The binding keeps the activity and the
 * clickable views so that unbind can later null the activity's fields and detach the listeners.
 * Construct it only after the activity's layout is set, and call unbind at most once.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.NutritionProportionView;

public class FoodListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value means the bindings were already cleared.
     */
    private FoodListActivity target;
    /**
     * The three clickable views are kept only so unbind can remove their listeners, because the
     * activity gets no field for them.
     */
    private View             btAdd;
    private View             btSave;
    private View             rlMoreFood;

    @UiThread
    public FoodListActivity_ViewBinding(FoodListActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window; the content view must already be set or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoodListActivity_ViewBinding(final FoodListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.ll_food_list = Utils.findRequiredViewAsType(source,
                R.id.ll_food_list, "field 'll_food_list'", LinearLayout.class);
        target.tvMorePercent = Utils.findRequiredViewAsType(source,
                R.id.tv_more_percent, "field 'tvMorePercent'", TextView.class);
        target.llMorePercent = Utils.findRequiredViewAsType(source,
                R.id.ll_more_percent, "field 'llMorePercent'", LinearLayout.class);
        target.tvCalorySuggest = Utils.findRequiredViewAsType(source,
                R.id.tv_calory_suggest, "field 'tvCalorySuggest'", TextView.class);
        target.viewDistribute = Utils.findRequiredViewAsType(source,
                R.id.view_distribute, "field 'viewDistribute'", NutritionProportionView.class);
        target.tvProteinPercent = Utils.findRequiredViewAsType(source,
                R.id.tv_protein_percent, "field 'tvProteinPercent'", TextView.class);
        target.tvProteinAmount = Utils.findRequiredViewAsType(source,
                R.id.tv_protein_amount, "field 'tvProteinAmount'", TextView.class);
        target.tvFatPercent = Utils.findRequiredViewAsType(source,
                R.id.tv_fat_percent, "field 'tvFatPercent'", TextView.class);
        target.tvFatAmount = Utils.findRequiredViewAsType(source,
                R.id.tv_fat_amount, "field 'tvFatAmount'", TextView.class);
        target.tvCarbohydratePercent = Utils.findRequiredViewAsType(source,
                R.id.tv_carbohydrate_percent, "field 'tvCarbohydratePercent'",
                TextView.class);
        target.tvCarbohydrateAmount = Utils.findRequiredViewAsType(source,
                R.id.tv_carbohydrate_amount, "field 'tvCarbohydrateAmount'",
                TextView.class);
        target.tvCaloryAmount = Utils.findRequiredViewAsType(source,
                R.id.tv_calory_amount, "field 'tvCaloryAmount'", TextView.class);
        target.mTvRecommend = Utils.findRequiredViewAsType(source,
                R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
        target.mRvFoodRecommend = Utils.findRequiredViewAsType(source,
                R.id.rv_food_recommend, "field 'mRvFoodRecommend'", RecyclerView.class);
        target.mRlFoodAnalysis = Utils.findRequiredViewAsType(source,
                R.id.rl_food_analysis, "field 'mRlFoodAnalysis'", RelativeLayout.class);
        target.mLlShareTop = Utils.findRequiredViewAsType(source,
                R.id.ll_share_top, "field 'mLlShareTop'", LinearLayout.class);
        target.mFlShareContent = Utils.findRequiredViewAsType(source,
                R.id.fl_share_content, "field 'mFlShareContent'", FrameLayout.class);
        View view;
        // Only a listener is attached here, so the plain lookup suffices and no cast is made.
        view = Utils.findRequiredView(source, R.id.bt_add, "method 'onViewClicked'");
        btAdd = view;
        // The debouncing listener drops a second click that arrives before the first one is
        // handled, so one rapid double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three controls call the same method, so onViewClicked must tell them apart
                // by the clicked view, for example by its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
        btSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_more_food, "method 'onViewClicked'");
        rlMoreFood = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodListActivity target = this.target;
        // A second unbind ends here with an exception instead of reaching the listener cleanup
        // below, where the cleared view fields would cause null dereferences.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so that this binding no longer refers to the activity.
        this.target = null;

        // Nulling every bound field stops the activity from reaching views of a layout that is
        // being torn down.
        target.ll_food_list = null;
        target.tvMorePercent = null;
        target.llMorePercent = null;
        target.tvCalorySuggest = null;
        target.viewDistribute = null;
        target.tvProteinPercent = null;
        target.tvProteinAmount = null;
        target.tvFatPercent = null;
        target.tvFatAmount = null;
        target.tvCarbohydratePercent = null;
        target.tvCarbohydrateAmount = null;
        target.tvCaloryAmount = null;
        target.mTvRecommend = null;
        target.mRvFoodRecommend = null;
        target.mRlFoodAnalysis = null;
        target.mLlShareTop = null;
        target.mFlShareContent = null;

        // Each listener captures the activity, so it is removed before the view reference is
        // dropped; otherwise the view would keep the activity reachable.
        btAdd.setOnClickListener(null);
        btAdd = null;
        btSave.setOnClickListener(null);
        btSave = null;
        rlMoreFood.setOnClickListener(null);
        rlMoreFood = null;
    }
}
