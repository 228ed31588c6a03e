/*
 * Binds the views of an AddBabyFoodListActivity layout into the activity's fields and forwards
 * clicks on the scan icon and the search row to the activity's onClick. The constructor looks up
 * each view in the source tree, where a required lookup fails if the view is missing or has the
 * wrong type. It keeps the two clickable views so unbind can detach their listeners later. unbind
 * may run once: it nulls every bound field, and a second call throws.
 */
package com.veldatia.one.app.tools.baby.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class AddBabyFoodListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind, and doubles as the flag that tells unbind whether the
     * bindings were already cleared.
     */
    private AddBabyFoodListActivity target;
    private View view2131297644;
    private View view2131298928;

    @UiThread
    public AddBabyFoodListActivity_ViewBinding(AddBabyFoodListActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBabyFoodListActivity_ViewBinding(final AddBabyFoodListActivity target, View source) {
        this.target = target;
        target.mSlidingTab = Utils.findRequiredViewAsType(source, 2131299354, "field 'mSlidingTab'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, 2131301253, "field 'mViewPager'", ViewPagerFixed.class);
        target.iv_diet_cart = Utils.findRequiredViewAsType(source, R.id.iv_diet_cart, "field 'iv_diet_cart'", ImageView.class);
        target.fl_dinner_plate = Utils.findRequiredViewAsType(source, R.id.fl_dinner_plate, "field 'fl_dinner_plate'", FrameLayout.class);
        target.rl_mask = Utils.findRequiredViewAsType(source, R.id.rl_mask, "field 'rl_mask'", RelativeLayout.class);
        target.iv_dinner_plate = Utils.findRequiredViewAsType(source, R.id.iv_dinner_plate, "field 'iv_dinner_plate'", ImageView.class);
        target.btn_complete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btn_complete'", SuperButton.class);
        target.rv_food = Utils.findRequiredViewAsType(source, R.id.rv_food, "field 'rv_food'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.iv_food_scan, "method 'onClick'");
        this.view2131297644 = view;
        // The debouncing listener drops a rapid repeat click before forwarding it, so a double tap
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_food_search, "method 'onClick'");
        this.view2131298928 = view;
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
        // The field is copied to a local and nulled before the views are cleared, so any later
        // call finds null and throws instead of touching released views.
        AddBabyFoodListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSlidingTab = null;
        target.mViewPager = null;
        target.iv_diet_cart = null;
        target.fl_dinner_plate = null;
        target.rl_mask = null;
        target.iv_dinner_plate = null;
        target.btn_complete = null;
        target.rv_food = null;
        // Removing the listeners ensures the views no longer hold the anonymous listeners, which
        // reference the activity.
        this.view2131297644.setOnClickListener(null);
        this.view2131297644 = null;
        this.view2131298928.setOnClickListener(null);
        this.view2131298928 = null;
    }
}
