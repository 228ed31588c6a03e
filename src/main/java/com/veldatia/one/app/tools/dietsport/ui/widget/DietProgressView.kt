/*
 * Drives the calorie card at the top of the diet page: a ring progress view, eaten and sport
 * calorie counters, a budget label, macro-nutrient bars, a fasting-day tip and a streak label.
 * Every value comes from a shared DietSportDataHelper, which the host hands over with
 * setDietSportDataHelper. initHeaderCalorie also writes the derived calorie type, remaining
 * calories and progress back into that helper. Two newbie-guide overlays highlight the ring; each
 * builds its Controller once and reuses it, and its inner RelativeGuide subclass removes that
 * Controller when dismissed.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget

import android.app.Activity
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.helper.DietSportDataHelper
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker
import com.veldatia.one.app.tools.dietsport.ui.activity.DietChartActivity
import com.veldatia.one.app.tools.dietsport.util.calculationCarbohydrates
import com.veldatia.one.app.tools.dietsport.util.calculationFat
import com.veldatia.one.app.tools.dietsport.util.calculationProtein
import com.veldatia.one.app.tools.dietsport.util.getBudgetCalorie
import com.veldatia.tools_library.dietsport_record.entity.EatingsData
import com.google.gson.Gson
import com.belnofen.common_library.model.other.FastingDayInfo
import com.belnofen.common_library.model.other.NurtiDashData
import com.veldatia.one.model.NutritionProportion
import com.belnofen.common_library.utils.FormulaUtils
import com.belnofen.common_library.utils.GuidePreference
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.item_diet_progress.view.*

import org.json.JSONObject

/**
 * 饮食主页滑动上面的部分
 */
class DietProgressView : FrameLayout {
    /**
     * Built lazily by showAfterRecodeGuide and removed by AfterRecodeDietGuide's dismiss button.
     */
    private var afterRecodeController: Controller? = null

    /**
     * Last result of FormulaUtils.calorieType from initHeaderCalorie; a positive value turns an
     * over-budget display red.
     */
    private var calorieType = 0
    /**
     * Budget minus eaten calories plus the sport credit, rounded; negative means over budget.
     */
    private var eatCalorie = 0

    private var progressController: Controller? = null

    /**
     * A fresh helper until setDietSportDataHelper replaces it, so values read before that call
     * come from this empty instance.
     */
    private var dietSportDataHelper = DietSportDataHelper()

    /**
     * Guide layout placed below the highlighted ring with a 15dp gap; dip2px uses the application
     * context because the view's own context is not yet usable in a field initializer.
     */
    private val dietGuide = DietGuide(
        R.layout.view_diet_food_guide,
        Gravity.BOTTOM,
        ViewUtils.dip2px(MyApplication.getContext(), 15f)
    )

    /**
     * Highlight options for showNewbieGuide, tying the ring highlight to dietGuide.
     */
    internal var options = HighlightOptions.Builder().setRelativeGuide(dietGuide).build()

    private val afterRecodeDietGuide = AfterRecodeDietGuide(
        R.layout.view_after_recode_diet_food_guide,
        Gravity.BOTTOM,
        ViewUtils.dip2px(MyApplication.getContext(), 15f)
    )
    /**
     * Same as options but with the guide that narrows its side margins, used by
     * showAfterRecodeGuide.
     */
    internal var afterRecodeOptions =
        HighlightOptions.Builder().setRelativeGuide(afterRecodeDietGuide).build()

    /**
     * Later reads and the write-backs in initHeaderCalorie go to this helper, so the host can
     * share one instance across views.
     */
    fun setDietSportDataHelper(dataHelper: DietSportDataHelper) {
        this.dietSportDataHelper = dataHelper
    }

    /**
     * Each constructor inflates the layout into this FrameLayout before initView, because
     * initView's synthetic view references need the inflated children.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_diet_progress, this)
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.item_diet_progress, this)
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.item_diet_progress, this)
        initView()
    }

    /**
     * Tapping anywhere on the card logs analytics events and opens the chart screen. The
     * fasting-tip close button stores false under a key suffixed with the helper's record_on, so
     * the tip is hidden only for that date, which fastGuide checks later.
     */
    private fun initView() {
        setOnAvoidMultipleClickListener {
            SensorsUtils.viewDietHeatmap()
            MobclickAgent.onEvent(context, "tool_foodandsport_barchart")
            DietChartActivity.comeOnBaby(context)
            DietSportStatisticsInvoker.call(DietSportCommand.ClickCalorieCard)
        }
        iv_fasting_day_close.setOnAvoidMultipleClickListener {
            GuidePreference.setValue(
                "is_show_fasting_day_calories" + dietSportDataHelper.record_on,
                false
            )
            ll_fasting_day_guide.visibility = View.GONE
        }
    }


    /**
     * Builds the guide on first call and only re-shows the stored Controller afterwards. Any
     * exception, including a failed cast when the context is not an Activity, is caught and
     * ignored, so the guide just does not appear.
     */
    fun showNewbieGuide() {
        try {
            context ?: return
            if (progressController == null) {
                progressController = NewbieGuide.with(context as Activity)
                    .alwaysShow(true)
                    .setLabel("diet_sport_guide")
                    .addGuidePage(
                        GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setBackgroundColor(Color.parseColor("#99000000"))
                            .addHighLightWithOptions(
                                diet_progress,
                                HighLight.Shape.CIRCLE, 0, 0,
                                options
                            )
                    )
                    .show()
            } else {
                progressController?.show()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Same pattern as showNewbieGuide, but with its own label, controller and margin-adjusted
     * guide.
     */
    fun showAfterRecodeGuide() {
        try {
            context ?: return
            if (afterRecodeController == null) {
                afterRecodeController = NewbieGuide.with(context as Activity)
                    .alwaysShow(true)
                    .setLabel("after_recode_diet_sport_guide")
                    .addGuidePage(
                        GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setBackgroundColor(Color.parseColor("#99000000"))
                            .addHighLightWithOptions(
                                diet_progress,
                                HighLight.Shape.CIRCLE, 0, 0,
                                afterRecodeOptions
                            )
                    )
                    .show()
            } else {
                afterRecodeController?.show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Refreshes the header from the helper. eatingData only decides whether the budget label reads
     * as custom; a null value counts as not custom. On a fasting day the fasting calorie budget is
     * used and the custom flag is ignored.
     */
    fun initHeaderCalorie(eatingData: EatingsData?) {
        val totalDietCalory = dietSportDataHelper.totalDietCalory
        val totalSportCalory = dietSportDataHelper.totalSportCalory
        val isFastingDay = dietSportDataHelper.isFastingDay
        val fastingCalory = dietSportDataHelper.fastingCalory
        val budgetCalory = dietSportDataHelper.budgetCalory
        tv_input_calories.setText(Math.round(totalDietCalory).toString())
        tv_sport_calories.setText(Math.round(totalSportCalory).toString())
        val using_custom_budget_calory = eatingData?.using_custom_budget_calory ?: false
        if (isFastingDay) {
            tv_target_calories.text =
                    String.format("推荐预算 %s", Math.round(fastingCalory).toString())
        } else {
            if (using_custom_budget_calory) {
                tv_target_calories.text =
                        String.format("自定义预算 %s", Math.round(budgetCalory).toString())
            } else {
                tv_target_calories.text =
                        String.format("推荐预算 %s", Math.round(budgetCalory).toString())
            }
        }
        // sport calories are not counted on a fasting day
        val sportCalories: Float
        sportCalories = if (isFastingDay) {
            0F
        } else {
            totalSportCalory
        }
        // getBudgetCalorie picks the fasting or normal budget; the same choice is repeated in each
        // expression below.
        calorieType = FormulaUtils.calorieType(
            getBudgetCalorie(isFastingDay, fastingCalory, budgetCalory),
            totalDietCalory,
            sportCalories
        )
        dietSportDataHelper.calorieType = calorieType
        // Example: budget 1500, eaten 1000, computeSport giving 100 → eatCalorie = 1500 − 1000 +
        // 100 = 600.
        eatCalorie = Math.round(getBudgetCalorie(isFastingDay, fastingCalory, budgetCalory) -
                totalDietCalory + FormulaUtils.computeSport(sportCalories)).toInt()
        dietSportDataHelper.eatCalorie = eatCalorie
        // Share of the budget used, after the sport credit: with the numbers above, (1500 − 600) /
        // 1500 = 0.6. The helper stores this value before clamping.
        var progress: Float =
            (getBudgetCalorie(isFastingDay, fastingCalory, budgetCalory) - eatCalorie) / getBudgetCalorie(
                isFastingDay, fastingCalory, budgetCalory
            )
        dietSportDataHelper.progress = progress
        // The ring gets a value strictly between 0 and 1: 1.2 becomes 0.999 and −0.3 becomes
        // 0.001, so it is never fully empty or full.
        if (progress >= 1) {
            progress = 0.999f
        }
        if (progress <= 0) {
            progress = 0.001f
        }
        // Zero or more left shows the remaining amount in normal colours.
        if (eatCalorie >= 0) {
            tv_eat_title.text = "还可以吃"
            tv_progress.withNumber(eatCalorie).start()
            tv_progress.setTextColor(ContextCompat.getColor(context, R.color.color_373D52))
            diet_progress.setProgressColor(
                ContextCompat.getColor(
                    context,
                    R.color.common_color_00C4B3
                )
            )
        } else {
            // Over budget shows the excess as a positive number, e.g. −250 shows 250. It turns red
            // only when calorieType is positive; otherwise the normal colours stay.
            tv_eat_title.text = "多吃了"
            tv_progress.withNumber(Math.abs(eatCalorie)).start()
            if (calorieType > 0) {
                tv_progress.setTextColor(0xffff6c65.toInt())
                diet_progress.setProgressColor(0xffff6c65.toInt())
            } else {
                tv_progress.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_373D52
                    )
                )
                diet_progress.setProgressColor(
                    ContextCompat.getColor(
                        context,
                        R.color.common_color_00C4B3
                    )
                )
            }
        }
        // The counter's int format and 800 ms duration are set after start, so they apply to the
        // next animation rather than the current one.
        diet_progress.setHasDg(false)
        diet_progress.progress = progress
        diet_progress.start()

        tv_progress.setIntFormat()
        tv_progress.setDuration(800)
    }

    /**
     * Hides the macro row when the proportion is not meant to be shown on the dashboard, and stops
     * early if obj is null or its nurti_dash_data field does not parse.
     */
    @SuppressLint("SetTextI18n")
    fun initNutritionProportion(obj: JSONObject?, nutritionProportion: NutritionProportion) {
        val showInDash = nutritionProportion.show_in_dash
        ll_ratio.visibility = if (showInDash) View.VISIBLE else View.GONE
        if (!showInDash) return
        obj ?: return
        val dashData =
            Gson().fromJson<NurtiDashData>(obj.optString("nurti_dash_data"), NurtiDashData::class.java) ?: return

        // For each nutrient present, the bar compares today's intake (fraction dropped, e.g. 42.8
        // → 42) with a gram target from total_calory and that nutrient's ratio. A missing nutrient
        // leaves its bar and label unchanged.
        dashData.protein?.let {
            protein_progress.setPercentage(
                it.current.toInt().toFloat(),
                calculationProtein(nutritionProportion.total_calory, nutritionProportion.protein)
            )

            (protein_weight as TextView).text =
                "${it.current.toInt()} / ${calculationProtein(nutritionProportion.total_calory, nutritionProportion.protein)}克"
        }

        dashData.fat?.let {
            fat_progress.setPercentage(
                it.current.toInt().toFloat(),
                calculationFat(nutritionProportion.total_calory, nutritionProportion.fat)
            )
            (fat_weight as TextView).text =
                "${it.current.toInt()} / ${calculationFat(nutritionProportion.total_calory, nutritionProportion.fat)}克"
        }

        dashData.carbohydrate?.let {
            carbohydrate_progress.setPercentage(
                it.current.toInt().toFloat(),
                calculationCarbohydrates(nutritionProportion.total_calory, nutritionProportion.carbohydrate)
            )
            (carbohydrate_weight as TextView).text =
                "${it.current.toInt()} / ${calculationCarbohydrates(
                    nutritionProportion.total_calory,
                    nutritionProportion.carbohydrate
                )}克"
        }

    }

    /**
     * Shows the fasting tip only when the day is a fasting day, is today, and the per-date
     * preference is true; the close button in initView sets that preference to false.
     */
    @SuppressLint("SetTextI18n")
    fun fastGuide(fastingDayInfo: FastingDayInfo?) {
        fastingDayInfo ?: return
        if (fastingDayInfo.is_fasting && fastingDayInfo.is_today && (GuidePreference.getBooleanValue(
                "is_show_fasting_day_calories" + dietSportDataHelper.record_on
            ))
        ) {
            ll_fasting_day_guide.visibility = View.VISIBLE
            // standary_calory is rounded to the nearest whole number for display.
            tv_fasting_day_guide.text =
                "轻断食日热量预算为 ${Math.round(fastingDayInfo.standary_calory.toDouble())} 千卡"
        } else {
            ll_fasting_day_guide.visibility = View.GONE
        }
    }

    /**
     * A null scheme keeps whatever text was shown before.
     */
    fun setDietScheme(dietScheme: String?) {
        dietScheme?.let { sbt_package_name.text = dietScheme }

    }

    /**
     * The scheme name is visible only when the helper's record_on date is today.
     */
    fun showDietScheme() {
        if (DateFormatUtils.isToday(dietSportDataHelper.record_on)) {
            sbt_package_name.visibility = View.VISIBLE
        } else sbt_package_name.visibility = View.GONE
    }

    /**
     * With a positive day count, shows it with the day suffix, plus a highlight colour and icon
     * when isRecordEating is true. A count of zero or less hides both the label and the icon.
     */
    fun todayAddFood() {
        if (dietSportDataHelper.eatingRecordDayCount > 0) {
            tv_data_tips.visibility = View.VISIBLE
            tv_data_tips.text = String.format("%d天",
                dietSportDataHelper.eatingRecordDayCount)
            if (dietSportDataHelper.isRecordEating) {
                iv_data_icon_tips.visibility = View.VISIBLE
                tv_data_tips.setTextColor(ContextCompat.getColor(context,
                    R.color.common_color_00C4B3))
            } else {
                iv_data_icon_tips.visibility = View.GONE
                tv_data_tips.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.common_color_A8ACBC
                    )
                )
            }

        } else {
            tv_data_tips.visibility = View.GONE
            iv_data_icon_tips.visibility = View.GONE

        }
    }


    /**
     * Inner so its dismiss handler can reach progressController; the click logs an event and
     * removes the overlay.
     */
    private inner class DietGuide(layoutResId: Int, gravity: Int, padding: Int) :
        RelativeGuide(layoutResId, gravity, padding) {
        override fun onLayoutInflated(view: View, controller: Controller?) {
            val tvDismiss = view.findViewById<TextView>(R.id.tv_dismiss)
            tvDismiss.setOnClickListener {
                DietSportStatisticsInvoker.call(DietSportCommand.ClickGuideLearn)
                progressController?.remove()
            }
        }

    }

    /**
     * Dismissing removes afterRecodeController, leaving the other guide's controller alone.
     */
    private inner class AfterRecodeDietGuide(layoutResId: Int, gravity: Int, padding: Int) :
        RelativeGuide(layoutResId, gravity, padding) {
        override fun onLayoutInflated(view: View, controller: Controller?) {
            val tvDismiss = view.findViewById<TextView>(R.id.tv_dismiss)
            tvDismiss.setOnClickListener {
                DietSportStatisticsInvoker.call(DietSportCommand.ClickGuideLearn)
                afterRecodeController?.remove()
            }
        }

        /**
         * Overrides the placement margins so the guide layout keeps 100dp on the left and right of
         * the anchor.
         */
        override fun offsetMargin(marginInfo: RelativeGuide.MarginInfo?, anchor: ViewGroup?, highLight: View?) {
            marginInfo?.leftMargin = (ViewUtils.dip2px(100f)).toInt()
            marginInfo?.rightMargin = (ViewUtils.dip2px(100f)).toInt()
        }


    }

}
