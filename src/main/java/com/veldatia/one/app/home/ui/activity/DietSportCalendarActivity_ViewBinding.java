/*
 * Wires a calendar activity's meal, sport, calorie and nutrient views to its fields and routes
 * seven clickable views to its single onClick method. The constructor looks up each view under the
 * given root, failing at once if any is missing or of the wrong type, and attaches debouncing
 * click listeners. unbind reverses this: it nulls every field it set and detaches each listener,
 * and it may run only once per binding. The listeners capture the activity, so unbind is what
 * breaks the link from the views back to it.
 */
package com.veldatia.one.app.home.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.one.widgets.NutritionRatioView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class DietSportCalendarActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the binding as
     * already released.
     */
    private DietSportCalendarActivity target;

    /**
     * Click targets are kept here, apart from the activity's fields, because unbind must reach
     * them again to remove their listeners.
     */
    private View viewBtnTodayAnalysis;
    private View viewIvSmartAnalysisTop;
    private View viewNavBreakfast;
    private View viewNavLunch;
    private View viewNavDinner;
    private View viewNavSnacks;
    private View viewNavSport;

    @UiThread
    public DietSportCalendarActivity_ViewBinding(DietSportCalendarActivity target) {
        // Searches from the window's decor view, so this must run after the content view is set,
        // otherwise the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DietSportCalendarActivity_ViewBinding(final DietSportCalendarActivity target, View source) {
        // The parameter is final because every anonymous listener below captures it to call back
        // into the activity.
        this.target = target;

        // Each required lookup throws if the id is absent under source or the view is not the
        // requested class; the quoted text only names the field in that error message.
        target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
        target.ll_record_null = Utils.findRequiredViewAsType(source, R.id.ll_record_null, "field 'll_record_null'", LinearLayout.class);
        target.ll_card_breakfast = Utils.findRequiredViewAsType(source, R.id.ll_card_breakfast, "field 'll_card_breakfast'", LinearLayout.class);
        target.ll_card_snacks_breakfast = Utils.findRequiredViewAsType(source, R.id.ll_card_snacks_breakfast, "field 'll_card_snacks_breakfast'", LinearLayout.class);
        target.ll_card_lunch = Utils.findRequiredViewAsType(source, R.id.ll_card_lunch, "field 'll_card_lunch'", LinearLayout.class);
        target.ll_card_snacks_lunch = Utils.findRequiredViewAsType(source, R.id.ll_card_snacks_lunch, "field 'll_card_snacks_lunch'", LinearLayout.class);
        target.ll_card_dinner = Utils.findRequiredViewAsType(source, R.id.ll_card_dinner, "field 'll_card_dinner'", LinearLayout.class);
        target.ll_card_snacks_dinner = Utils.findRequiredViewAsType(source, R.id.ll_card_snacks_dinner, "field 'll_card_snacks_dinner'", LinearLayout.class);
        target.ll_card_sport = Utils.findRequiredViewAsType(source, R.id.ll_card_sport, "field 'll_card_sport'", LinearLayout.class);
        target.cpv = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'cpv'", CircleProgressView.class);
        target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", TextView.class);
        target.tvSport = Utils.findRequiredViewAsType(source, R.id.tv_sport, "field 'tvSport'", TextView.class);
        target.tvEatTitle = Utils.findRequiredViewAsType(source, R.id.tv_eat_title, "field 'tvEatTitle'", TextView.class);
        // tvProgress is bound as RiseNumberTextView, so the layout must declare that widget class
        // at this id or the cast check fails.
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", RiseNumberTextView.class);
        target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
        target.llCalory = Utils.findRequiredViewAsType(source, R.id.ll_calory, "field 'llCalory'", ConstraintLayout.class);
        // Views that are both a field and a click target are found once as plain views, kept for
        // listener removal, then cast for the field.
        viewBtnTodayAnalysis = Utils.findRequiredView(source, R.id.btn_today_analysis, "field 'btnTodayAnalysis' and method 'onClick'");
        target.btnTodayAnalysis = Utils.castView(viewBtnTodayAnalysis, R.id.btn_today_analysis, "field 'btnTodayAnalysis'", TextView.class);
        // The debouncing listener drops clicks that arrive before it re-enables itself, so a rapid
        // double tap reaches onClick once.
        viewBtnTodayAnalysis.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, so onClick must tell the seven sources
                // apart, for example by id.
                target.onClick(p0);
            }
        });
        // Same pattern as the analysis button: one lookup serves both the ivSmartAnalysisTop field
        // and its listener, which also routes to onClick.
        viewIvSmartAnalysisTop = Utils.findRequiredView(source, R.id.iv_smart_analysis_top, "field 'ivSmartAnalysisTop' and method 'onClick'");
        target.ivSmartAnalysisTop = Utils.castView(viewIvSmartAnalysisTop, R.id.iv_smart_analysis_top, "field 'ivSmartAnalysisTop'", RoundedImageView.class);
        viewIvSmartAnalysisTop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_save_meal = Utils.findRequiredViewAsType(source, R.id.tv_save_meal, "field 'tv_save_meal'", TextView.class);
        target.proteinProgress = Utils.findRequiredViewAsType(source, R.id.protein_progress, "field 'proteinProgress'", NutritionRatioView.class);
        target.proteinWeight = Utils.findRequiredViewAsType(source, R.id.protein_weight, "field 'proteinWeight'", TextView.class);
        target.fatProgress = Utils.findRequiredViewAsType(source, R.id.fat_progress, "field 'fatProgress'", NutritionRatioView.class);
        target.fatWeight = Utils.findRequiredViewAsType(source, R.id.fat_weight, "field 'fatWeight'", TextView.class);
        target.carbohydrateProgress = Utils.findRequiredViewAsType(source, R.id.carbohydrate_progress, "field 'carbohydrateProgress'", NutritionRatioView.class);
        target.carbohydrateWeight = Utils.findRequiredViewAsType(source, R.id.carbohydrate_weight, "field 'carbohydrateWeight'", TextView.class);
        target.llRatio = Utils.findRequiredViewAsType(source, R.id.ll_ratio, "field 'llRatio'", LinearLayout.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        // Bound only for clicks: the description names the method alone, and no activity field is
        // assigned.
        viewNavBreakfast = Utils.findRequiredView(source, R.id.ll_nav_breakfast, "method 'onClick'");
        viewNavBreakfast.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewNavLunch = Utils.findRequiredView(source, R.id.ll_nav_lunch, "method 'onClick'");
        viewNavLunch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewNavDinner = Utils.findRequiredView(source, R.id.ll_nav_dinner, "method 'onClick'");
        viewNavDinner.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewNavSnacks = Utils.findRequiredView(source, R.id.ll_nav_snacks, "method 'onClick'");
        viewNavSnacks.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewNavSport = Utils.findRequiredView(source, R.id.ll_nav_sport, "method 'onClick'");
        viewNavSport.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DietSportCalendarActivity target = this.target;
        // Without this guard a second call would reach the listener removal below and fail with a
        // null pointer, since those view fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is cleared here, so a field added there must
        // also be nulled here.
        target.ll_record = null;
        target.ll_record_null = null;
        target.ll_card_breakfast = null;
        target.ll_card_snacks_breakfast = null;
        target.ll_card_lunch = null;
        target.ll_card_snacks_lunch = null;
        target.ll_card_dinner = null;
        target.ll_card_snacks_dinner = null;
        target.ll_card_sport = null;
        target.cpv = null;
        target.tvInput = null;
        target.tvSport = null;
        target.tvEatTitle = null;
        target.tvProgress = null;
        target.tvTarget = null;
        target.llCalory = null;
        target.btnTodayAnalysis = null;
        target.ivSmartAnalysisTop = null;
        target.tv_save_meal = null;
        target.proteinProgress = null;
        target.proteinWeight = null;
        target.fatProgress = null;
        target.fatWeight = null;
        target.carbohydrateProgress = null;
        target.carbohydrateWeight = null;
        target.llRatio = null;
        target.tvUnit = null;

        // Listeners are removed before the references are dropped, because each listener captures
        // the activity and a view outliving it would otherwise keep the activity reachable.
        viewBtnTodayAnalysis.setOnClickListener(null);
        viewBtnTodayAnalysis = null;
        viewIvSmartAnalysisTop.setOnClickListener(null);
        viewIvSmartAnalysisTop = null;
        viewNavBreakfast.setOnClickListener(null);
        viewNavBreakfast = null;
        viewNavLunch.setOnClickListener(null);
        viewNavLunch = null;
        viewNavDinner.setOnClickListener(null);
        viewNavDinner = null;
        viewNavSnacks.setOnClickListener(null);
        viewNavSnacks = null;
        viewNavSport.setOnClickListener(null);
        viewNavSport = null;
    }
}
