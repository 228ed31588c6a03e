/*
 * Binds views from a DietSportCalendarActivity layout into the activity's fields and sends clicks
 * on twelve of them to the activity's single onClick. The constructor finds each id under a source
 * view and casts it to the field's type. For each clickable view it also keeps the view in a
 * private field, so that unbind can detach the listener. unbind nulls each activity field the
 * constructor set and each view it kept. It is meant to run once, after construction; a second
 * call throws.
 */
package com.veldatia.one.food.diet_record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public class DietSportCalendarActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. It becomes null in unbind, which is how a
   * repeated unbind is detected.
   */
  private DietSportCalendarActivity target;

  /**
   * This view is kept only so unbind can clear its click listener. The activity's btnTodayAnalysis
   * field holds the same view cast to TextView.
   */
  private View viewTodayAnalysis = null;

  private View viewDietaryAdvice = null;

  private View viewNutritionalAnalysis = null;

  private View viewSuggest = null;

  private View viewFastingDayClose = null;

  private View viewCloseFastingDayTopTip = null;

  /**
   * The nav views and the time-tips close button have no activity field. This private reference is
   * the only handle unbind has to detach their listeners.
   */
  private View viewNavBreakfast = null;

  private View viewNavLunch = null;

  private View viewNavDinner = null;

  private View viewNavSnacks = null;

  private View viewNavSport = null;

  private View viewCloseTimeTips = null;

  /**
   * Binds against the window's decor view, so ids are searched across the whole window. The
   * content view must already be set, or the first required lookup throws.
   */
  @UiThread
  public DietSportCalendarActivity_ViewBinding(DietSportCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are filled top to bottom. A missing id or a view of the wrong type throws at that
   * point, leaving the earlier fields set and the later ones untouched.
   */
  @UiThread
  public DietSportCalendarActivity_ViewBinding(final DietSportCalendarActivity target,
      View source) {
    this.target = target;

    // This is a reused temporary for each clickable view: it is looked up once, cast for the field
    // if there is one, stored for unbind, then given a listener.
    View view;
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
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", RiseNumberTextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.llCalory = Utils.findRequiredViewAsType(source, R.id.ll_calory, "field 'llCalory'", ConstraintLayout.class);
    // The description names both the field and onClick, so a failed lookup reports everything that
    // depended on this id.
    view = Utils.findRequiredView(source, R.id.btn_today_analysis, "field 'btnTodayAnalysis' and method 'onClick'");
    target.btnTodayAnalysis = Utils.castView(view, R.id.btn_today_analysis, "field 'btnTodayAnalysis'", TextView.class);
    viewTodayAnalysis = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. Every clickable view here forwards
    // to the same target.onClick, which receives the clicked view p0 to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is tv_dietary_advice but the field is btnDietaryAdvice. Lookup goes by id alone, and
    // error messages use the field name given in the string.
    view = Utils.findRequiredView(source, R.id.tv_dietary_advice, "field 'btnDietaryAdvice' and method 'onClick'");
    target.btnDietaryAdvice = Utils.castView(view, R.id.tv_dietary_advice, "field 'btnDietaryAdvice'", TextView.class);
    viewDietaryAdvice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nutritional_analysis, "field 'btnNutritionalAnalysis' and method 'onClick'");
    target.btnNutritionalAnalysis = Utils.castView(view, R.id.tv_nutritional_analysis, "field 'btnNutritionalAnalysis'", TextView.class);
    viewNutritionalAnalysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These plain fields are found and cast in one call, with no listener and no private copy, so
    // unbind only nulls them.
    target.proteinProgress = Utils.findRequiredViewAsType(source, R.id.protein_progress, "field 'proteinProgress'", NutritionRatioView.class);
    target.proteinWeight = Utils.findRequiredViewAsType(source, R.id.protein_weight, "field 'proteinWeight'", TextView.class);
    target.fatProgress = Utils.findRequiredViewAsType(source, R.id.fat_progress, "field 'fatProgress'", NutritionRatioView.class);
    target.fatWeight = Utils.findRequiredViewAsType(source, R.id.fat_weight, "field 'fatWeight'", TextView.class);
    target.carbohydrateProgress = Utils.findRequiredViewAsType(source, R.id.carbohydrate_progress, "field 'carbohydrateProgress'", NutritionRatioView.class);
    target.carbohydrateWeight = Utils.findRequiredViewAsType(source, R.id.carbohydrate_weight, "field 'carbohydrateWeight'", TextView.class);
    target.llRatio = Utils.findRequiredViewAsType(source, R.id.ll_ratio, "field 'llRatio'", LinearLayout.class);
    target.mSmartAnalysisLayout = Utils.findRequiredViewAsType(source, R.id.ll_smart_analysis, "field 'mSmartAnalysisLayout'", LinearLayout.class);
    // A RelativeLayout is clickable here too. Its cast targets RelativeLayout, so changing the
    // layout's root type for rl_suggest would make castView throw.
    view = Utils.findRequiredView(source, R.id.rl_suggest, "field 'mRlSuggest' and method 'onClick'");
    target.mRlSuggest = Utils.castView(view, R.id.rl_suggest, "field 'mRlSuggest'", RelativeLayout.class);
    viewSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlNotVip = Utils.findRequiredViewAsType(source, R.id.ll_not_vip, "field 'mLlNotVip'", LinearLayout.class);
    target.mBTvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_today_suggest, "field 'mBTvSuggest'", TextView.class);
    target.mTvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'mTvSubscribe'", TextView.class);
    // The _share ids are distinct from their on-screen counterparts above, for example cpv_share
    // versus cpv. Both sets must exist in the layout and are bound independently.
    target.mFlShareContent = Utils.findRequiredViewAsType(source, R.id.fl_share_content, "field 'mFlShareContent'", FrameLayout.class);
    target.mCircleAvatar = Utils.findRequiredViewAsType(source, R.id.img_circle_avatar, "field 'mCircleAvatar'", CircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username_share, "field 'mTvUserName'", TextView.class);
    target.tvEatTitleShare = Utils.findRequiredViewAsType(source, R.id.tv_eat_title_share, "field 'tvEatTitleShare'", TextView.class);
    target.mTvShareDate = Utils.findRequiredViewAsType(source, R.id.tv_share_date, "field 'mTvShareDate'", TextView.class);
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
    target.mClBreakfastShare = Utils.findRequiredViewAsType(source, R.id.ll_breakfast_share, "field 'mClBreakfastShare'", ConstraintLayout.class);
    target.mClLaunchShare = Utils.findRequiredViewAsType(source, R.id.ll_launch_share, "field 'mClLaunchShare'", ConstraintLayout.class);
    target.mClDinnerShare = Utils.findRequiredViewAsType(source, R.id.ll_dinner_share, "field 'mClDinnerShare'", ConstraintLayout.class);
    target.mClAddMealShare = Utils.findRequiredViewAsType(source, R.id.ll_add_meal_share, "field 'mClAddMealShare'", ConstraintLayout.class);
    target.mClSport = Utils.findRequiredViewAsType(source, R.id.cl_sport, "field 'mClSport'", ConstraintLayout.class);
    target.llFastingDayGuide = Utils.findRequiredViewAsType(source, R.id.ll_fasting_day_guide, "field 'llFastingDayGuide'", LinearLayout.class);
    // iv_fasting_day_close is stored both on the activity and in viewFastingDayClose, and unbind
    // clears the two separately.
    view = Utils.findRequiredView(source, R.id.iv_fasting_day_close, "field 'iv_fasting_day_close' and method 'onClick'");
    target.iv_fasting_day_close = Utils.castView(view, R.id.iv_fasting_day_close, "field 'iv_fasting_day_close'", ImageView.class);
    viewFastingDayClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_fasting_day_top_tip = Utils.findRequiredViewAsType(source, R.id.tv_fasting_day_top_tip, "field 'tv_fasting_day_top_tip'", TextView.class);
    target.ll_fasting_day_top_tip = Utils.findRequiredViewAsType(source, R.id.ll_fasting_day_top_tip, "field 'll_fasting_day_top_tip'", LinearLayout.class);
    // This is a second close button for the fasting-day top tip, wired to the same onClick as the
    // guide's close button above.
    view = Utils.findRequiredView(source, R.id.iv_close_fasting_day_top_tip, "field 'iv_close_fasting_day_top_tip' and method 'onClick'");
    target.iv_close_fasting_day_top_tip = Utils.castView(view, R.id.iv_close_fasting_day_top_tip, "field 'iv_close_fasting_day_top_tip'", ImageView.class);
    viewCloseFastingDayTopTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_fasting_day_guide = Utils.findRequiredViewAsType(source, R.id.tv_fasting_day_guide, "field 'tv_fasting_day_guide'", TextView.class);
    target.sbt_package_name = Utils.findRequiredViewAsType(source, R.id.sbt_package_name, "field 'sbt_package_name'", SuperButton.class);
    target.ll_time_tips = Utils.findRequiredViewAsType(source, R.id.ll_time_tips, "field 'll_time_tips'", LinearLayout.class);
    target.iv_data_icon_tips = Utils.findRequiredViewAsType(source, R.id.iv_data_icon_tips, "field 'iv_data_icon_tips'", ImageView.class);
    target.tv_data_tips = Utils.findRequiredViewAsType(source, R.id.tv_data_tips, "field 'tv_data_tips'", TextView.class);
    // The field scrollView maps to id sv. Names need not match, since only the id decides the
    // lookup.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv, "field 'scrollView'", ScrollView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    // From here on, views are bound only for clicks. The description names no field, and the view
    // goes nowhere but the private reference.
    view = Utils.findRequiredView(source, R.id.ll_nav_breakfast, "method 'onClick'");
    viewNavBreakfast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nav_lunch, "method 'onClick'");
    viewNavLunch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nav_dinner, "method 'onClick'");
    viewNavDinner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nav_snacks, "method 'onClick'");
    viewNavSnacks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nav_sport, "method 'onClick'");
    viewNavSport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last click binding. A view added above would also need a private field and a
    // matching detach in unbind.
    view = Utils.findRequiredView(source, R.id.iv_close_time_tips, "method 'onClick'");
    viewCloseTimeTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls this.target before anything else, so a repeated call fails the check and throws instead
   * of touching fields that were already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DietSportCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the view tree be released while the activity object lives on. Activity
    // code that reads these fields after unbind sees null.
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
    target.ll_time_tips = null;
    target.iv_data_icon_tips = null;
    target.tv_data_tips = null;
    target.scrollView = null;
    target.fl_content = null;

    // Listeners are detached before the references are dropped. The anonymous listeners capture
    // target, so this stops the views from keeping the activity reachable.
    viewTodayAnalysis.setOnClickListener(null);
    viewTodayAnalysis = null;
    viewDietaryAdvice.setOnClickListener(null);
    viewDietaryAdvice = null;
    viewNutritionalAnalysis.setOnClickListener(null);
    viewNutritionalAnalysis = null;
    viewSuggest.setOnClickListener(null);
    viewSuggest = null;
    viewFastingDayClose.setOnClickListener(null);
    viewFastingDayClose = null;
    viewCloseFastingDayTopTip.setOnClickListener(null);
    viewCloseFastingDayTopTip = null;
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
    viewCloseTimeTips.setOnClickListener(null);
    viewCloseTimeTips = null;
  }
}
