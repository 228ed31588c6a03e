/*
 * Loads a diet plan page's service header and a week of recipes, then exposes the selected day's
 * rows to data binding. onFirstLoad fetches service info, derives the paid flag and start day from
 * it, and then fetches either the paid weekly recipes or the free plan. Both recipe shapes are
 * flattened into the same per-day row lists, stored whole in weeklyDietPlanList and copied one day
 * at a time into dailyDietPlanList. setIndex and refreshClick rely on that weekly list and on
 * isPay already being set by the first load.
 */
package com.veldatia.one.ui.viewmodel

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.databinding.ObservableArrayList
import android.databinding.ObservableField
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.ColumbusRepository
import com.veldatia.one.datalayer.ContentRepository
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.model.other.DietPlanRecipesDivider
import com.belnofen.common_library.model.other.DietPlanRecipesFood
import com.belnofen.common_library.model.other.DietPlanRecipesShadow
import com.belnofen.common_library.model.other.DietPlanRecipesTitle
import com.belnofen.common_library.model.other.DietPlanRecipesTotalCalorie
import com.belnofen.common_library.model.other.DietPlanV2
import com.belnofen.common_library.model.other.DietServiceInfo
import com.belnofen.common_library.model.other.SKU
import com.belnofen.common_library.model.tools.WeeklyRecipes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.belnofen.common_library.jetpack.viewmodel.BHVM as BaseVM

class DietPlanVM : BaseVM() {

    /**
     * Index i holds the flattened rows of day i. It is assigned only in updateDietPlanData, so
     * setIndex checks isInitialized and refreshClick needs a completed first load.
     */
    private lateinit var weeklyDietPlanList: MutableList<MutableList<Any>> //保存一周的数据，用于点击底部日期时直接显示对应的数据

    /**
     * For free plans the index matches Calendar.DAY_OF_WEEK minus one, so 0 is Sunday. For paid
     * plans it starts at the plan's day count minus one.
     */
    var selectIndex = 0//当前选中的一周中的下标，0到6

    //配置通用数据
    val title = ObservableField<String>()

    /**
     * Holds the description String first, followed by SKU items only when the plan is unpaid.
     */
    val serviceInfo = ObservableArrayList<Any>()

    val isShowBtn = ObservableField<Boolean>()

    /**
     * A mixed-type row list of shadow, meal title, divider, food and total-calorie items for one
     * day.
     */
    val dailyDietPlanList = ObservableArrayList<Any>()

    val isPay = MutableLiveData<Boolean>()

    val isShowBottomBtn = MutableLiveData<Boolean>()

    val isShowCopyDiet = ObservableField<Boolean>()

    val isShowTop = ObservableField<Boolean>()

    //单个数据项条目点击
    val dietPlanItemEvent = SingleLiveEvent<DietPlanRecipesFood>()

    //去选择服务时间
    val selectServiceTimeEvent = SingleLiveEvent<String>()

    //去购买推荐服务
    val recommendServiceEvent = SingleLiveEvent<SKU>()

    //复制到饮食记录成功
    val copyDietSuccessEvent = SingleLiveEvent<Unit>()

    /**
     * Stays empty until the first service info arrives, and it gates both the top-banner request
     * and the filter below.
     */
    var status: String = ""

    @SuppressLint("CheckResult")
    override fun onFirstLoad() {
        super.onFirstLoad()
        // The top-banner flag is only fetched before any status has been stored. A failed request
        // hides the banner.
        if (TextUtils.isEmpty(status)) {
            OneRepository.isShowDietPlanTop()
                .subscribe({
                    isShowTop.set(it.show_plans)
                }, {
                    isShowTop.set(false)
                })
        }
        //配置顶部数据
        ColumbusRepository.getServiceInfo()
            .filter {
                // If a later load returns the same status, nothing is emitted, so the page keeps
                // its data and only the completion callback resets the load status.
                return@filter TextUtils.isEmpty(status) || status != it.data.status
            }
            .doOnNext {
                status = it.data.status
                // The status and selectIndex are set before the recipes are fetched, because
                // updateDietPlanData reads selectIndex to choose the first visible day.
                selectIndex = if (it.data.isPay()) it.data.days - 1 else getFreeRecipesIndex()
                flatServiceInfo(it, it.data.isPay())
            }
            .flatMap {
                if (it.data.isPay()) {
                    return@flatMap ColumbusRepository.listWeeklyRecipes()
                }
                return@flatMap ContentRepository.getDietPlan()
            }
            .subscribe({
                // Load status is reset on success, failure and completion so the page never stays
                // in its loading state.
                resetLoadStatus()
                updateDietPlanData(it)
            }, HttpErrorConsumer {
                resetLoadStatus()
            }, {
                resetLoadStatus()
            })
    }

    /**
     * DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so on a Wednesday (4) this returns 3.
     */
    private fun getFreeRecipesIndex() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1

    fun setIndex(index: Int) {
        //如果是同一个index则没有必要更新数据，如果weeklyDietPlanList未初始化也不需要更新
        if (index == selectIndex || !::weeklyDietPlanList.isInitialized) return
        selectIndex = index
        dailyDietPlanList.clear()
        dailyDietPlanList.addAll(weeklyDietPlanList[index])
        // isPay is non-null here, because the weekly list only exists after flatServiceInfo has
        // set it. The copy button appears only for the free plan on today's index.
        isShowCopyDiet.set(!isPay.value!! && index == getFreeRecipesIndex())
        // The bottom button shows for a free plan on today or a later day. For example, with today
        // being Tuesday (2), index 1 hides it and index 4 shows it.
        isShowBottomBtn.value = !(isPay.value!! || index < getFreeRecipesIndex())
    }

    private fun flatServiceInfo(info: DietServiceInfo, isPay: Boolean) {
        val desc: String
        // The statuses "initial", "unpaid" and "closed" get fixed texts. Any other status is
        // treated as an active service and shows its date range, parsed from yyyy-MM-dd strings.
        when (info.data.status) {
            "initial" -> desc = "服务期：尚未开始，请选择服务时间"
            "unpaid", "closed" -> desc = "为你推荐："
            else -> {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val begin = dateFormat.parse(info.data.begin_time)
                val end = dateFormat.parse(info.data.end_time)
                desc = "服务期：" + DateFormatUtils.date2string(begin, "yyyy年M月d日") +
                        " - " + DateFormatUtils.date2string(end, "M月d日")
            }
        }
        title.set(if (isPay) info.data.name else "饮食计划 （基础版）")
        serviceInfo.clear()
        serviceInfo.add(desc)
        if (!isPay && info.data.sku != null) {
            info.data.sku?.let { serviceInfo.addAll(it) }
        }
        // The select-time button appears only when the status is "initial", whether or not the
        // plan is paid.
        isShowBtn.set(info.data.status == "initial")
        isShowBottomBtn.value = !isPay
        isShowCopyDiet.set(!isPay)
        this.isPay.value = isPay
    }

    /**
     * Each day becomes Shadow, then for every meal an optional Divider, a Title and its foods,
     * then a TotalCalorie. For example, meals of 300 and 500 give Shadow, Title(300), foods,
     * Divider, Title(500), foods, Total(800).
     */
    private fun flatFreeRecipes(recipes: DietPlanV2): MutableList<MutableList<Any>> {
        val data = mutableListOf<MutableList<Any>>()
        recipes.data.forEach {
            val list = mutableListOf<Any>().apply {
                add(DietPlanRecipesShadow())
            }
            var totalCalory = 0
            // Here the meal and day totals come from each meal's own calory field, not from its
            // foods.
            it.data.forEachIndexed { index, item ->
                totalCalory += item.calory
                // The divider is placed only between meals, so the first meal follows the shadow
                // directly.
                if (index != 0) {
                    list.add(DietPlanRecipesDivider())
                }
                list.add(
                    DietPlanRecipesTitle(
                        item.name,
                        item.calory
                    )
                )
                item.detail.forEach {
                    val food = DietPlanRecipesFood(
                        it.image_url,
                        it.name,
                        "${it.amount}${it.unit}",
                        it.calory,
                        it.code
                    )
                    list.add(food)
                }
            }
            list.add(DietPlanRecipesTotalCalorie(totalCalory))
            data.add(list)
        }
        return data
    }

    /**
     * This builds the same row layout as flatFreeRecipes. The difference is that a meal's calories
     * are the sum of its diet items, and the day total is the sum of those meal sums.
     */
    private fun flatChargeRecipes(recipes: WeeklyRecipes): MutableList<MutableList<Any>> {
        val data = mutableListOf<MutableList<Any>>()
        recipes.data.forEach {
            val dailyData = mutableListOf<Any>().apply {
                add(DietPlanRecipesShadow())
            }
            var totalCalory = 0
            it.meal_type_items.forEachIndexed { index, mealTypeItem ->
                if (index != 0) {
                    dailyData.add(DietPlanRecipesDivider())
                }
                totalCalory += mealTypeItem.diet_items.sumBy {
                    it.calory
                }
                dailyData.add(
                    DietPlanRecipesTitle(
                        mealTypeItem.meal_type_text,
                        mealTypeItem.diet_items.sumBy {
                            it.calory
                        }
                    )
                )
                mealTypeItem.diet_items.forEach {
                    val food = DietPlanRecipesFood(
                        it.photo_url,
                        it.food_name,
                        "${it.amount}${it.food_unit_name}",
                        it.calory,
                        it.code
                    )
                    dailyData.add(food)
                }
            }
            dailyData.add(DietPlanRecipesTotalCalorie(totalCalory))
            data.add(dailyData)
        }
        return data
    }

    /**
     * Exactly one of the two recipe types is expected. The selected day must exist in the result,
     * so the list needs at least selectIndex + 1 days.
     */
    private fun updateDietPlanData(data: Any) {
        val recipesFoodData: MutableList<MutableList<Any>>? =
            when (data) {
                is WeeklyRecipes -> flatChargeRecipes(data)
                is DietPlanV2 -> flatFreeRecipes(data)
                else -> null
            }
        dailyDietPlanList.clear()
        dailyDietPlanList.addAll(recipesFoodData!![selectIndex])
        weeklyDietPlanList = recipesFoodData
    }

    fun dietPlanItemClick(food: DietPlanRecipesFood) {
        dietPlanItemEvent.value = food
    }

    fun selectServiceTimeClick(serviceName: String) {
        selectServiceTimeEvent.value = serviceName
    }

    fun recommendServiceClick(sku: SKU) {
        recommendServiceEvent.value = sku
    }

    @SuppressLint("CheckResult")
    fun refreshClick() {
        SensorsUtils.toChangeDietPlan(MyApplication.getContext())
        val calendar = Calendar.getInstance()
        // This maps the index back to a weekday in the current week (0 becomes Sunday), and that
        // date is sent to request a new plan.
        calendar.set(Calendar.DAY_OF_WEEK, selectIndex + 1)
        val day = DateFormatUtils.date2string(calendar.time, "yyyy-MM-dd")
        ContentRepository.refreshDietPlan(day)
            .subscribe({
                val list =
                    flatFreeRecipes(DietPlanV2(arrayListOf(it.data))) //将单日数据转换成一周的数据结构，取第一个
                dailyDietPlanList.clear()
                dailyDietPlanList.addAll(list[0]) //更新当前页面显示的数据
                // The stored week is updated too, so that switching away and back with setIndex
                // still shows the refreshed day.
                weeklyDietPlanList[selectIndex] = list[0] //更新整周显示的数据
            }, HttpErrorConsumer())
    }

    @SuppressLint("CheckResult")
    fun copyToDietRecordClick() {
        SensorsUtils.toCopyDietPlan(MyApplication.getContext())
        // The success event fires once per successful copy, and errors go to the shared HTTP error
        // handler.
        ContentRepository.copyDiet().subscribe({
            copyDietSuccessEvent.call()
        }, HttpErrorConsumer())
    }
}
