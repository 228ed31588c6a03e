/*
 * Connects DietSportCalendarActivity to its layout: each view is looked up by id under a root
 * view, cast to the type its field expects, and stored straight into the activity's fields. Eleven
 * of these views also get a click listener, and every listener forwards to the activity's single
 * onClick(View). unbind() undoes this by nulling every field on the activity and detaching those
 * eleven listeners. It may be called only once per instance. Construction must happen after the
 * activity's layout is in place, because each lookup is required and fails if the id is absent.
 */
package com.veldatia.one.app.tools.dietsport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.one.widgets.NutritionRatioView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Serves as the activity's Unbinder. The activity keeps the instance from construction until it
 * calls unbind(), usually when it is being torn down.
 */
public class DietSportCalendarActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It is set to null in unbind(), and that null is the
     * only marker that the bindings have been cleared.
     */
    private DietSportCalendarActivity target;
    /**
     * The view2131... fields hold the clickable views only so that unbind() can remove their
     * listeners. The five navigation views get no field on the activity, so these are their only
     * references here.
     */
    private View view2131758040;
    private View view2131757352;
    private View view2131757353;
    private View view2131757355;
    private View view2131755632;
    private View view2131756632;
    private View view2131756634;
    private View view2131756636;
    private View view2131756637;
    private View view2131756638;
    private View view2131756639;

    /**
     * Searches the window's decor view, which covers the whole window hierarchy. If it is called
     * before the activity's content view is set, the required lookups fail.
     */
    @UiThread
    public DietSportCalendarActivity_ViewBinding(DietSportCalendarActivity target) {
        // Delegates to the two-argument constructor with the activity as target and the decor view
        // as root.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup below searches under source. The target is stored first so that unbind() can
     * reach it later, even though listeners capture the final parameter directly.
     */
    @UiThread
    public DietSportCalendarActivity_ViewBinding(final DietSportCalendarActivity target, View source) {
        this.target = target;

        // The quoted text names the field being filled and appears only in the exception raised
        // when the id is missing or the view has another type.
        target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
        target.ll_record_null = Utils.findRequiredViewAsType(source, R.id.ll_record_null, "field 'll_record_null'", LinearLayout.class);
        target.ll_card_breakfast = Utils.findRequiredViewAsType(source, R.id.ll_card_breakfast, "field 'll_card_breakfast'", LinearLayout.class);
        target.ll_card_snacks_breakfast = Utils.findRequiredViewAsType(source, R.id.ll_card_snacks_breakfast, "field 'll_card_snacks_breakfast'", LinearLayout.class);
        target.ll_card_lunch = Utils.findRequiredViewAsType(source, R.id.ll_card_lunch, "field 'll_card_lunch'", LinearLayout.class);
        target.ll_card_snacks_lunch = Utils.findRequiredViewAsType(source, R.id.ll_card_snacks_lunch, "field 'll_card_snacks_lunch'", LinearLayout.class);
        target.ll_card_dinner = Utils.findRequiredViewAsType(source, R.id.ll_card_dinner, "field 'll_card_dinner'", LinearLayout.class);
        target.ll_card_snacks_dinner = Utils.findRequiredViewAsType(source, R.id.ll_card_snacks_dinner, "field 'll_card_snacks_dinner'", LinearLayout.class);
        target.ll_card_sport = Utils.findRequiredViewAsType(source, R.id.ll_card_sport, "field 'll_card_sport'", LinearLayout.class);
        // cpv and the text views that follow are the on-screen calorie summary. Their counterparts
        // with a Share suffix are bound further down.
        target.cpv = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'cpv'", CircleProgressView.class);
        target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", TextView.class);
        target.tvSport = Utils.findRequiredViewAsType(source, R.id.tv_sport, "field 'tvSport'", TextView.class);
        target.tvEatTitle = Utils.findRequiredViewAsType(source, R.id.tv_eat_title, "field 'tvEatTitle'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", RiseNumberTextView.class);
        target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
        target.llCalory = Utils.findRequiredViewAsType(source, R.id.ll_calory, "field 'llCalory'", ConstraintLayout.class);
        // One local is reused for each clickable view: first it is found as a plain View, then
        // cast for its field, then remembered for unbind().
        View view;
        // The description mentions both the field and onClick, so an error message says which
        // binding failed. castView then checks that the view really is a TextView.
        view = Utils.findRequiredView(source, R.id.btn_today_analysis, "field 'btnTodayAnalysis' and method 'onClick'");
        target.btnTodayAnalysis = Utils.castView(view, R.id.btn_today_analysis, "field 'btnTodayAnalysis'", TextView.class);
        // Remembered so unbind() can detach this listener; the activity field alone would be
        // nulled first.
        view2131757352 = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap does not run
        // onClick twice before the first click is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same onClick with the tapped view. The activity must
                // tell apart all eleven sources from that view alone.
                target.onClick(p0);
            }
        });
        // The id tv_dietary_advice is bound to the field btnDietaryAdvice. The field name, not the
        // id, is what appears in error text.
        view = Utils.findRequiredView(source, R.id.tv_dietary_advice, "field 'btnDietaryAdvice' and method 'onClick'");
        target.btnDietaryAdvice = Utils.castView(view, R.id.tv_dietary_advice, "field 'btnDietaryAdvice'", TextView.class);
        view2131757353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Wired the same way as the two buttons above; the remembered view lets unbind() clear its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_nutritional_analysis, "field 'btnNutritionalAnalysis' and method 'onClick'");
        target.btnNutritionalAnalysis = Utils.castView(view, R.id.tv_nutritional_analysis, "field 'btnNutritionalAnalysis'", TextView.class);
        view2131757355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Protein, fat and carbohydrate each pair a NutritionRatioView with a TextView. The same
        // triple is repeated for the share layout below.
        target.proteinProgress = Utils.findRequiredViewAsType(source, R.id.protein_progress, "field 'proteinProgress'", NutritionRatioView.class);
        target.proteinWeight = Utils.findRequiredViewAsType(source, R.id.protein_weight, "field 'proteinWeight'", TextView.class);
        target.fatProgress = Utils.findRequiredViewAsType(source, R.id.fat_progress, "field 'fatProgress'", NutritionRatioView.class);
        target.fatWeight = Utils.findRequiredViewAsType(source, R.id.fat_weight, "field 'fatWeight'", TextView.class);
        target.carbohydrateProgress = Utils.findRequiredViewAsType(source, R.id.carbohydrate_progress, "field 'carbohydrateProgress'", NutritionRatioView.class);
        target.carbohydrateWeight = Utils.findRequiredViewAsType(source, R.id.carbohydrate_weight, "field 'carbohydrateWeight'", TextView.class);
        target.llRatio = Utils.findRequiredViewAsType(source, R.id.ll_ratio, "field 'llRatio'", LinearLayout.class);
        target.mSmartAnalysisLayout = Utils.findRequiredViewAsType(source, R.id.ll_smart_analysis, "field 'mSmartAnalysisLayout'", LinearLayout.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        // The clickable view here is a RelativeLayout, and the cast fails if the layout declares
        // rl_suggest as anything else.
        view = Utils.findRequiredView(source, R.id.rl_suggest, "field 'mRlSuggest' and method 'onClick'");
        target.mRlSuggest = Utils.castView(view, R.id.rl_suggest, "field 'mRlSuggest'", RelativeLayout.class);
        view2131758040 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that are only read or updated by the activity; none of them gets a listener.
        target.mLlNotVip = Utils.findRequiredViewAsType(source, R.id.ll_not_vip, "field 'mLlNotVip'", LinearLayout.class);
        target.mBTvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_today_suggest, "field 'mBTvSuggest'", TextView.class);
        target.mTvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'mTvSubscribe'", TextView.class);
        // mFlShareContent and the views after it belong to a separate share section that mirrors
        // the on-screen summary with its own copies.
        target.mFlShareContent = Utils.findRequiredViewAsType(source, R.id.fl_share_content, "field 'mFlShareContent'", FrameLayout.class);
        target.mCircleAvatar = Utils.findRequiredViewAsType(source, R.id.img_circle_avatar, "field 'mCircleAvatar'", CircleImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username_share, "field 'mTvUserName'", TextView.class);
        target.tvEatTitleShare = Utils.findRequiredViewAsType(source, R.id.tv_eat_title_share, "field 'tvEatTitleShare'", TextView.class);
        target.mTvShareDate = Utils.findRequiredViewAsType(source, R.id.tv_share_date, "field 'mTvShareDate'", TextView.class);
        // The share progress is a plain TextView, while the on-screen tvProgress is a
        // RiseNumberTextView. The two are bound to different types.
        target.cpvShare = Utils.findRequiredViewAsType(source, R.id.cpv_share, "field 'cpvShare'", CircleProgressView.class);
        target.tvInputShare = Utils.findRequiredViewAsType(source, R.id.tv_input_share, "field 'tvInputShare'", TextView.class);
        target.tvSportShare = Utils.findRequiredViewAsType(source, R.id.tv_sport_share, "field 'tvSportShare'", TextView.class);
        target.tvTargetShare = Utils.findRequiredViewAsType(source, R.id.tv_target_share, "field 'tvTargetShare'", TextView.class);
        target.tvProgressShare = Utils.findRequiredViewAsType(source, R.id.tv_progress_share, "field 'tvProgressShare'", TextView.class);
        target.llRatioShare = Utils.findRequiredViewAsType(source, R.id.ll_ratio_share, "field 'llRatioShare'", LinearLayout.class);
        target.proteinProgressShare = Utils.findRequiredViewAsType(source, R.id.protein_progress_share, "field 'proteinProgressShare'", NutritionRatioView.class);
        target.proteinWeightShare = Utils.findRequiredViewAsType(source, R.id.protein_weight_share, "field 'proteinWeightShare'", TextView.class);
        target.fatProgressShare = Utils.findRequiredViewAsType(source, R.id.fat_progress_share, "field 'fatProgressShare'", NutritionRatioView.class);
        target.fatWeightShare = Utils.findRequiredViewAsType(source, R.id.fat_weight_share, "field 'fatWeightShare'", TextView.class);
        target.carbohydrateProgressShare = Utils.findRequiredViewAsType(source, R.id.carbohydrate_progress_share, "field 'carbohydrateProgressShare'", NutritionRatioView.class);
        target.carbohydrateWeightShare = Utils.findRequiredViewAsType(source, R.id.carbohydrate_weight_share, "field 'carbohydrateWeightShare'", TextView.class);
        // These fields are typed ConstraintLayout despite their ll_ ids, so the layout must
        // declare them as ConstraintLayout or the cast fails at bind time. mClLaunchShare uses the
        // id ll_launch_share as spelled.
        target.mClBreakfastShare = Utils.findRequiredViewAsType(source, R.id.ll_breakfast_share, "field 'mClBreakfastShare'", ConstraintLayout.class);
        target.mClLaunchShare = Utils.findRequiredViewAsType(source, R.id.ll_launch_share, "field 'mClLaunchShare'", ConstraintLayout.class);
        target.mClDinnerShare = Utils.findRequiredViewAsType(source, R.id.ll_dinner_share, "field 'mClDinnerShare'", ConstraintLayout.class);
        target.mClAddMealShare = Utils.findRequiredViewAsType(source, R.id.ll_add_meal_share, "field 'mClAddMealShare'", ConstraintLayout.class);
        target.mClSport = Utils.findRequiredViewAsType(source, R.id.cl_sport, "field 'mClSport'", ConstraintLayout.class);
        // Fasting-day guide container. Its close icon is bound next and is clickable.
        target.llFastingDayGuide = Utils.findRequiredViewAsType(source, R.id.ll_fasting_day_guide, "field 'llFastingDayGuide'", LinearLayout.class);
        // ImageView close icon for the fasting-day guide. Its taps reach the shared onClick.
        view = Utils.findRequiredView(source, R.id.iv_fasting_day_close, "field 'iv_fasting_day_close' and method 'onClick'");
        target.iv_fasting_day_close = Utils.castView(view, R.id.iv_fasting_day_close, "field 'iv_fasting_day_close'", ImageView.class);
        view2131755632 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The top tip text and its container are plain bindings; the close icon that follows is
        // the clickable part.
        target.tv_fasting_day_top_tip = Utils.findRequiredViewAsType(source, R.id.tv_fasting_day_top_tip, "field 'tv_fasting_day_top_tip'", TextView.class);
        target.ll_fasting_day_top_tip = Utils.findRequiredViewAsType(source, R.id.ll_fasting_day_top_tip, "field 'll_fasting_day_top_tip'", LinearLayout.class);
        // Second fasting-day close icon, remembered so its listener can be removed.
        view = Utils.findRequiredView(source, R.id.iv_close_fasting_day_top_tip, "field 'iv_close_fasting_day_top_tip' and method 'onClick'");
        target.iv_close_fasting_day_top_tip = Utils.castView(view, R.id.iv_close_fasting_day_top_tip, "field 'iv_close_fasting_day_top_tip'", ImageView.class);
        view2131756632 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_fasting_day_guide = Utils.findRequiredViewAsType(source, R.id.tv_fasting_day_guide, "field 'tv_fasting_day_guide'", TextView.class);
        // SuperButton comes from an external widget library; it is bound for display only, with no
        // click wiring here.
        target.sbt_package_name = Utils.findRequiredViewAsType(source, R.id.sbt_package_name, "field 'sbt_package_name'", SuperButton.class);
        // The description says only "method 'onClick'": the view is needed for its click, and no
        // activity field receives it.
        view = Utils.findRequiredView(source, R.id.ll_nav_breakfast, "method 'onClick'");
        view2131756634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Navigation entry for lunch, wired like breakfast, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.ll_nav_lunch, "method 'onClick'");
        view2131756636 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Navigation entry for dinner; remembered only for unbind().
        view = Utils.findRequiredView(source, R.id.ll_nav_dinner, "method 'onClick'");
        view2131756637 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Navigation entry for snacks, sent to the same onClick.
        view = Utils.findRequiredView(source, R.id.ll_nav_snacks, "method 'onClick'");
        view2131756638 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last navigation entry, the last of the eleven click sources.
        view = Utils.findRequiredView(source, R.id.ll_nav_sport, "method 'onClick'");
        view2131756639 = view;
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
        DietSportCalendarActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so even a failure partway through leaves this
        // instance marked as unbound.
        this.target = null;

        // Drops every view reference held by the activity, so the view hierarchy is not kept
        // reachable through those fields once unbound.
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
        target.btnDietaryAdvice = null;
        target.btnNutritionalAnalysis = null;
        target.proteinProgress = null;
        target.proteinWeight = null;
        target.fatProgress = null;
        target.fatWeight = null;
        target.carbohydrateProgress = null;
        target.carbohydrateWeight = null;
        target.llRatio = null;
        target.mSmartAnalysisLayout = null;
        target.tvUnit = null;
        target.mRlSuggest = null;
        target.mLlNotVip = null;
        target.mBTvSuggest = null;
        target.mTvSubscribe = null;
        target.mFlShareContent = null;
        target.mCircleAvatar = null;
        target.mTvUserName = null;
        target.tvEatTitleShare = null;
        target.mTvShareDate = null;
        target.cpvShare = null;
        target.tvInputShare = null;
        target.tvSportShare = null;
        target.tvTargetShare = null;
        target.tvProgressShare = null;
        target.llRatioShare = null;
        target.proteinProgressShare = null;
        target.proteinWeightShare = null;
        target.fatProgressShare = null;
        target.fatWeightShare = null;
        target.carbohydrateProgressShare = null;
        target.carbohydrateWeightShare = null;
        target.mClBreakfastShare = null;
        target.mClLaunchShare = null;
        target.mClDinnerShare = null;
        target.mClAddMealShare = null;
        target.mClSport = null;
        target.llFastingDayGuide = null;
        target.iv_fasting_day_close = null;
        target.tv_fasting_day_top_tip = null;
        target.ll_fasting_day_top_tip = null;
        target.iv_close_fasting_day_top_tip = null;
        target.tv_fasting_day_guide = null;
        target.sbt_package_name = null;

        // Each listener captured the activity in its closure. Detaching it stops a view that
        // outlives unbinding from keeping the activity reachable or calling onClick afterwards.
        view2131757352.setOnClickListener(null);
        view2131757352 = null;
        view2131757353.setOnClickListener(null);
        view2131757353 = null;
        view2131757355.setOnClickListener(null);
        view2131757355 = null;
        // The order of detaching has no effect; each view is handled independently and then
        // forgotten.
        view2131758040.setOnClickListener(null);
        view2131758040 = null;
        view2131755632.setOnClickListener(null);
        view2131755632 = null;
        view2131756632.setOnClickListener(null);
        view2131756632 = null;
        // The navigation views are released here, since no activity field ever held them.
        view2131756634.setOnClickListener(null);
        view2131756634 = null;
        view2131756636.setOnClickListener(null);
        view2131756636 = null;
        view2131756637.setOnClickListener(null);
        view2131756637 = null;
        view2131756638.setOnClickListener(null);
        view2131756638 = null;
        view2131756639.setOnClickListener(null);
        // After this, the instance holds no views and no target, and any further unbind() call
        // throws.
        view2131756639 = null;
    }
}
