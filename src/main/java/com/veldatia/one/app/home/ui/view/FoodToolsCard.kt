/*
 * Builds a home-screen food tools card with four tappable rows that record analytics and open
 * food-related screens, plus a text showing today's calorie budget. The budget comes from a
 * calorie distribution cached on disk and the user's target, with fasting days using their own
 * standard. The card registers with EventBus on creation and redraws when a FastingDayInfo event
 * arrives; the owner must call onDestroy to unregister it.
 */
package com.veldatia.one.app.home.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.DateHelper
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.cache.FileCache
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.app.common.statistical.StatisticalUtil
import com.veldatia.one.app.home.model.FastingDay
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.model.FastingDayInfo
import com.belnofen.common_library.model.other.LocalCalorieDistribution
import com.veldatia.one.model.SmartNutritionAnalysis
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.status.model.AppConfig
import com.veldatia.one.ui.FoodRecommendListActivity
import com.belnofen.common_library.utils.FormulaUtils
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

/**
 * @desc 健康饮食 卡片
 */
class FoodToolsCard(private val context: Context,
                    parent: ViewGroup) {

    /**
     * Inflated with attachToRoot false, so the parent's layout params apply but the view is not
     * added; the caller attaches it through getView.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.card_food_tools, parent, false)

    private val mCalorieTv: TextView = view.findViewById(R.id.tv_tv_calorie)
    private val mDietRecordLayout: RelativeLayout = view.findViewById(R.id.rl_diet_record)
    private val mFoodListLayout: RelativeLayout = view.findViewById(R.id.rl_food_list)
    private val mAnalyzeFoodLayout: RelativeLayout = view.findViewById(R.id.rl_analyze_food)
    private val mIngredientsLayout: RelativeLayout = view.findViewById(R.id.rl_ingredients)

    init {

        mAnalyzeFoodLayout.setOnAvoidMultipleClickListener {
            AppConfig.getInstance().put(AppBuild.getApplication().getString(R.string.app_click_food_recognize), "homepage")
            CommonRouter.toCameraAnalyzeFoodActivity()

        }
        mFoodListLayout?.setOnAvoidMultipleClickListener {
            StatisticalUtil.getInstance().saveParams("app_view_food_ranking_list", "page_from", "homepage").startStatistical()
            FoodRecommendListActivity.start(context, "")
        }

        mDietRecordLayout?.setOnAvoidMultipleClickListener {
            MobclickAgent.onEvent(context, "tool_foodandsport")
            BHStatistical.startStatistical("app_homepage_click_diet_diary")
            SensorsUtils.viewDietActivity(context, "homepage")

            DietSportCalendarActivity.start(context)
        }
        mIngredientsLayout.setOnAvoidMultipleClickListener {
            AppConfig.getInstance().put(AppBuild.getApplication().getString(R.string.app_click_ingredients_analyze), "homepage")
            CommonRouter.toCameraBurdenActivity()
        }

        // Registered here and released only in onDestroy; until then the default bus holds a
        // reference to this card and its context.
        EventBus.getDefault().register(this)
        refreshView()
    }

    fun getView(): View {
        return view
    }


    /**
     * Every access reads and parses the cached JSON again, falling back to an empty distribution
     * when parsing yields null.
     */
    private val cache: LocalCalorieDistribution
        get() {
            val distribution = FastJsonUtils.fromJson(FileCache.get(context).getAsString("home_calorie_distribution"), LocalCalorieDistribution::class.java)
            return distribution ?: LocalCalorieDistribution()
        }

    fun refreshView() {
        // Posts a sticky FastingDay event rather than setting the text directly; the text changes
        // when a FastingDayInfo event reaches onEventMainThread.
        EventBus.getDefault().postSticky(FastingDay())
    }

    @SuppressLint("CheckResult")
    fun refreshView(budget_calory: String?) {
        // The cache read is passed through IOtoUITransformer before the subscriber stores the new
        // target calories and posts the same sticky FastingDay event as refreshView().
        Observable.create(ObservableOnSubscribe<LocalCalorieDistribution> { e -> e.onNext(cache) }).compose(IOtoUITransformer<LocalCalorieDistribution>()).subscribe {
            UserRepository.setUserTargetCalory(budget_calory)
            EventBus.getDefault().postSticky(FastingDay())
        }
    }

    fun refreshView(data: SmartNutritionAnalysis?) {

    }

    private fun setUserInfo(localCalorieDistribution: LocalCalorieDistribution?, budget_calory: Int) {
        val today = DateHelper.today()
        // A missing distribution, or one recorded on another day, shows the user's full target
        // calories instead of a computed budget.
        if (localCalorieDistribution == null || today != localCalorieDistribution.record_on) {
            mCalorieTv.text = "还可吃" + UserRepository.getUser().target_calory + "千卡"
            return
        }
        // A non-negative budget gets the first prefix and a negative one the second, always with
        // the absolute value: -120 shows the second prefix with 120.
        mCalorieTv.text = (if (budget_calory >= 0) "还可吃" else "多吃了") + Math.abs(budget_calory) + "千卡"
    }


    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the text can be set
     * directly.
     */
    fun onEventMainThread(event: FastingDayInfo?) {
        refreshView(event)
    }

    fun refreshView(fastingDayInfo: FastingDayInfo?) {
        var is_fasting_day = false
        var standary_calory = 0f
        // A null event is treated as a non-fasting day.
        if (fastingDayInfo != null) {
            is_fasting_day = fastingDayInfo.is_fasting
            standary_calory = fastingDayInfo.standary_calory
        }
        val dietCaloy = cache.breakfastCalory + cache.lunchCalory + cache.dinnerCalory + cache.snackCalory
        // On a fasting day the fasting standard replaces the user's target and sport calories are
        // passed as zero; the float result is rounded to an Int, e.g. 1234.5f becomes 1235.
        val calory = if (is_fasting_day)
            Math.round(FormulaUtils.needCalorie(standary_calory, dietCaloy, 0f))
        else
            Math.round(FormulaUtils.needCalorie(UserRepository.getUser().target_calory, dietCaloy, cache.sportCalory))
        setUserInfo(cache, calory)
    }

    fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

}
