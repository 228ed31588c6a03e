/*
 * Builds a home-screen card that, for a baby at least six months old, shows today's recipe and,
 * from age two, diet-record figures, a nutrition check-in button and a nutrient grid. Callers pass
 * the baby through setBaby and later call refresh. Both first run checkBabyAge, which either hides
 * the whole card for babies under six months or picks the under-two or two-plus layout. Only after
 * that do they switch the record section and start two Rx requests. The analysis request fills the
 * counters, the six-item nutrient grid held in items and the calorie balance, and stores in
 * hasEvaluation which action the check-in button takes. The recipe request walks the first meal
 * plan and switches the recipe area between a food list, a button and a generating notice.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.library.SuperButton
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.tools.baby.entity.FoodListData
import com.veldatia.one.app.tools.baby.entity.RecipeData
import com.veldatia.one.app.tools.baby.net.BabyRepository
import com.veldatia.one.app.tools.baby.ui.dialog.NutritionalAssessmentTipsDialog
import com.belnofen.baby_library.adapter.BabyDietRecordVB
import com.belnofen.baby_library.adapter.callback.IBabyNutrientClickListener
import com.belnofen.baby_library.widget.BabyDietRecordItemDecoration
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.BabyAnalysisResponse
import com.belnofen.common_library.model.MicroelementData
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.router.tools.baby.toBabyDietRecordActivity
import com.belnofen.common_library.router.tools.baby.toBabyNutritionCheckActivity
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.widgets.MontserratMediumTextView

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Date

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The host context is cast to Activity, FragmentActivity and AppCompatActivity by the check-in
 * click and by both request subscriptions, so the card has to sit inside an AppCompatActivity.
 */
class BabyDietRecordCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Backing list shared with multiTypeAdapter. refreshCard clears it, refills it with six
     * MicroelementData entries and then notifies the adapter, which reads this same list.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)
    /**
     * Binder for MicroelementData cells. It is registered on the adapter at the end of init, and
     * its nutrient click listener opens the diet record screen.
     */
    private val babyDietRecordVm = BabyDietRecordVB()

    private var babyItemInformation: BabyItemInformation? = null
    /**
     * Age in whole years sent with the nutrition checklist event. It stays 2 until checkBabyAge
     * sees an age of two or more and overwrites it.
     */
    private var age = 2
    /**
     * Stays -1 until an analysis response arrives. It then becomes 0 when the baby has an
     * evaluation and 1 when it has not. refreshCard resets it to -1 on each call, and the check-in
     * click reads it.
     */
    private var hasEvaluation = -1

    init {
        // Inflates the layout into this FrameLayout, so every findViewById in the class looks up
        // views from that layout.
        inflate(context, R.layout.baby_diet_record_card, this)

        // 饮食记录入口
        findViewById<LinearLayout>(R.id.ll_diet_record).setOnAvoidMultipleClickListener {
            toBabyDietRecordActivity()
        }

        // The type, nutrition and calorie sections all lead to the same diet record screen as the
        // entry row. changeCardType shows at most one of these three sections at a time.
        findViewById<ConstraintLayout>(R.id.rl_type).setOnAvoidMultipleClickListener {
            toBabyDietRecordActivity()
        }

        findViewById<LinearLayout>(R.id.ll_nutrition).setOnAvoidMultipleClickListener {
            toBabyDietRecordActivity()
        }

        findViewById<ConstraintLayout>(R.id.rl_calories).setOnAvoidMultipleClickListener {
            toBabyDietRecordActivity()
        }

        babyDietRecordVm.setBabyNutrientClickListener(object : IBabyNutrientClickListener {
            override fun click(data: MicroelementData) {
                toBabyDietRecordActivity()
            }
        })

        // 营养打卡入口
        findViewById<TextView>(R.id.tv_baby_nutrition)?.setOnAvoidMultipleClickListener {
            // A value of 0 means the analysis reported an evaluation, so the checklist screen
            // opens. A value of 1, or -1 when no response has arrived or the request failed, shows
            // the tips dialog instead, whose button opens the baby's evaluation_url. With no baby
            // set, nothing happens.
            if (hasEvaluation == 0) {
                SensorsUtils.app_view_daily_nutrition_checklist(age.toString())
                toBabyNutritionCheckActivity()
            } else {
                babyItemInformation?.let {
                    NutritionalAssessmentTipsDialog().setOnClickListener {
                        WebActivity.start(context, it.evaluation_url, true)
                    }.show(context as Activity, (context as FragmentActivity).supportFragmentManager, "NutritionalAssessmentTipsDialog")
                }
            }
        }

        // 食谱入口
        findViewById<SuperButton>(R.id.tv_recipe_child)?.setOnAvoidMultipleClickListener {
            // Both recipe buttons open the recipe page directly. The surrounding rows go through
            // clickRecipe, which first checks the more arrow.
            WebActivity.start(context, UrlParamsUtils.getBabyUrl(DietitianUrlUtils.getBabyRecipeUrl()), true)
        }
        findViewById<SuperButton>(R.id.tv_recipe_button)?.setOnAvoidMultipleClickListener {
            WebActivity.start(context, UrlParamsUtils.getBabyUrl(DietitianUrlUtils.getBabyRecipeUrl()), true)
        }

        findViewById<LinearLayout>(R.id.ll_recipe_child_layout).setOnAvoidMultipleClickListener {
            clickRecipe()
        }
        findViewById<LinearLayout>(R.id.ll_recipe_layout).setOnAvoidMultipleClickListener {
            clickRecipe()
        }

        // Nested scrolling is turned off so the grid does not scroll on its own inside its parent.
        // Three columns lay the six nutrients out as two rows.
        findViewById<RecyclerView>(R.id.list_nutrition)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.list_nutrition)?.layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.list_nutrition)?.adapter = multiTypeAdapter
        findViewById<RecyclerView>(R.id.list_nutrition)?.addItemDecoration(BabyDietRecordItemDecoration())

        // items stays empty until refreshCard fills it, so no cell is bound before this
        // registration.
        multiTypeAdapter.register(MicroelementData::class.java, babyDietRecordVm)
    }

    /**
     * 0  饮食记录
     * 1  营养状况
     * 2  今日需要摄入热量
     */
    private fun changeCardType() {
        // Runs only for a baby of two years or more while the current role type is "baby".
        // Otherwise the three sections keep the visibility that checkBabyAge left. An index
        // outside 0 to 2 also leaves them unchanged. For example, index 1 shows only ll_nutrition.
        if (DateFormatUtils.getAgeByBirthDay(babyItemInformation?.birthday) >= 2 && FacadeHomeCurrentRoleHelper.getCurrentRole().type == "baby") {
            when (UserRepository.getBabyDietRecordIndex()) {
                0 -> {
                    findViewById<ConstraintLayout>(R.id.rl_type).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_nutrition).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.rl_calories).visibility = View.GONE
                }
                1 -> {
                    findViewById<ConstraintLayout>(R.id.rl_type).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_nutrition).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.rl_calories).visibility = View.GONE
                }
                2 -> {
                    findViewById<ConstraintLayout>(R.id.rl_type).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_nutrition).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.rl_calories).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 刷新卡片数据
     */
    @SuppressLint("SetTextI18n")
    private fun refreshCard(babyId: Int) {
        // Cleared first so that a click made while the new request is still pending takes the
        // dialog branch instead of reusing a stale 0.
        hasEvaluation = -1
        // Only babies of two or more fetch today's analysis. For younger babies these views keep
        // their last values, and checkBabyAge keeps their sections hidden.
        if (DateFormatUtils.getAgeByBirthDay(babyItemInformation?.birthday) >= 2) {
            // The subscription is tied to the host activity through addToOwner. Failures go to
            // HttpErrorConsumer and leave hasEvaluation at -1.
            HealthyRepository.getBabyAnalysis(UserRepository.getToken(), babyId, DateFormatUtils.date2string(Date(), "yyyy-MM-dd")).subscribe(Consumer<BabyAnalysisResponse> { t ->
                hasEvaluation = if (t.data.has_evaluation) 0 else 1
                // With an evaluation and need_done above 0, the title carries the progress:
                // has_done 2 and need_done 5 give the title followed by " 2/5". A need_done of 0,
                // or no evaluation, shows the bare title.
                if (t.data.has_evaluation) {
                    if (t.data.need_done == 0) {
                        findViewById<TextView>(R.id.tv_baby_nutrition).text = "每日营养打卡"
                    } else {
                        findViewById<TextView>(R.id.tv_baby_nutrition).text = "每日营养打卡 ${t.data.has_done}/${t.data.need_done}"
                    }
                } else {
                    findViewById<TextView>(R.id.tv_baby_nutrition).text = "每日营养打卡"
                }

                // Eaten and recommended food-type counts. A null classification leaves the
                // previous numbers on screen.
                t.data.classification?.let { classification ->
                    findViewById<MontserratMediumTextView>(R.id.tv_type_count).text = classification.total_eat.toString()
                    findViewById<MontserratMediumTextView>(R.id.tv_type_total).text = classification.total_reco.toString()
                }

                t.data.microelement?.let { microelement ->
                    items.clear()

                    // Each nutrient array is read at index 0 and 1 and becomes one grid cell, in
                    // this fixed order of six, so every array needs at least two elements. A null
                    // microelement leaves the old grid untouched.
                    items.add(MicroelementData(microelement.vitamin_a[0], microelement.vitamin_a[1]))
                    items.add(MicroelementData(microelement.calcium[0], microelement.calcium[1]))
                    items.add(MicroelementData(microelement.zinc[0], microelement.zinc[1]))
                    items.add(MicroelementData(microelement.thiamine[0], microelement.thiamine[1]))
                    items.add(MicroelementData(microelement.iron[0], microelement.iron[1]))
                    items.add(MicroelementData(microelement.selenium[0], microelement.selenium[1]))

                    // The whole grid is redrawn because the list was rebuilt from scratch.
                    multiTypeAdapter.notifyDataSetChanged()
                }

                t.data.nutrient?.let {
                    // Budget minus eaten. A budget of 1200 with 1350 eaten gives -150, so the
                    // title switches to the over-eaten text and 150 is shown. A result of zero or
                    // more keeps the remaining-amount title.
                    val calories = it.budget_calory - it.eated_calory
                    if (calories >= 0) {
                        findViewById<TextView>(R.id.tv_calories_title).text = "还可以吃"
                    } else if (calories < 0) {
                        findViewById<TextView>(R.id.tv_calories_title).text = "多吃了"
                    }
                    // Shows the rounded absolute value, so only the title carries the sign.
                    findViewById<MontserratMediumTextView>(R.id.tv_calories).text = Math.round(Math.abs(calories)).toString()
                }

            }, HttpErrorConsumer()).addToOwner(context as AppCompatActivity)
        }
    }

    /**
     * Stores the baby before the age check, even when the check then hides the card, so a later
     * refresh uses it. getRecipeData does nothing while the stored baby is null.
     */
    fun setBaby(babyItemInformation: BabyItemInformation?) {
        this.babyItemInformation = babyItemInformation

        // checkBabyAge must run first. It sets the layout for the age group and re-shows the
        // recipe line that showRecipeButton and recipeGenerating hide.
        if (checkBabyAge()) {
            changeCardType()
            babyItemInformation?.let { refreshCard(it.id) }
            getRecipeData()
        }
    }

    /**
     * Unlike setBaby, this skips the card-type switch and both requests when no baby has been
     * stored.
     */
    fun refresh() {
        if (checkBabyAge()) {
            babyItemInformation?.let {
                changeCardType()
                refreshCard(it.id)
                getRecipeData()
            }
        }
    }

    /**
     * 检查宝宝年龄是否够 6 个月
     */
    private fun checkBabyAge(): Boolean {
        // Counts the months between the birthday and today's yyyy-MM-dd date. At five months, for
        // example, the whole card is hidden and false is returned, so no request is made.
        val month = DateFormatUtils.getMonth(babyItemInformation?.birthday, DateFormatUtils.date2string(Date(), "yyyy-MM-dd"))
        if (month < 6) {
            visibility = View.GONE
            return false
        } else {
            visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_baby_today_recipe)?.setVisible(true)
        }

        // The two-plus layout shows the diet record, the divider and the child recipe row, with an
        // 18dp top and bottom margin on the recipe line. The under-two layout keeps only the top
        // recipe row, hides all three record sections and drops the top margin.
        if (DateFormatUtils.getAgeByBirthDay(babyItemInformation?.birthday) >= 2) {
            findViewById<LinearLayout>(R.id.ll_diet_record).visibility = View.VISIBLE
            findViewById<View>(R.id.view_recipe_line).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_recipe_child_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_recipe_layout).visibility = View.GONE
            // The same birthday-based age is stored here for the checklist event sent by the
            // check-in click.
            age = DateFormatUtils.getAgeByBirthDay(babyItemInformation?.birthday)
            val params = findViewById<LinearLayout>(R.id.ll_baby_today_recipe).layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, ViewUtils.dip2px(18F), 0, ViewUtils.dip2px(18F))
            findViewById<LinearLayout>(R.id.ll_baby_today_recipe).layoutParams = params
        } else {
            findViewById<LinearLayout>(R.id.ll_recipe_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_recipe_child_layout).visibility = View.GONE
            findViewById<View>(R.id.view_recipe_line).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_diet_record).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.rl_type).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_nutrition).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.rl_calories).visibility = View.GONE
            val params = findViewById<LinearLayout>(R.id.ll_baby_today_recipe).layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0, ViewUtils.dip2px(18F))

            findViewById<LinearLayout>(R.id.ll_baby_today_recipe).layoutParams = params
        }
        return true
    }

    private fun getRecipeData() {
        babyItemInformation?.let { baby ->
            val date = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
            // The start and end dates are both today, so only today's plan is requested.
            BabyRepository.getBabyRecipe(baby.id.toString(), date, date).subscribe(Consumer {
                if (it.data == null) {
                    recipeGenerating()
                } else {
                    // Pending questionnaire answers, outdated height and weight, or no meal plans
                    // show the recipe button. A null data object shows the generating notice
                    // instead.
                    if (it.data.need_question || it.data.need_update_height_weight || ListUtil.isEmpty(it.data.meal_plans)) {
                        showRecipeButton()
                    } else {
                        val listDate = it.data.meal_plans?.get(0)?.day_plan
                        // Only the first meal plan is used. An empty day list, or an empty food
                        // list on its first day, counts as still generating.
                        if (listDate == null || ListUtil.isEmpty(it.data.meal_plans?.get(0)?.day_plan)) {
                            recipeGenerating()
                        } else {
                            val firstFoodList = it.data.meal_plans?.get(0)?.day_plan?.get(0)?.food_list
                            if (ListUtil.isEmpty(firstFoodList)) {
                                recipeGenerating()
                            } else {
                                // Gathers the food from every day of the first plan, treating a
                                // null food_list as empty. Only a non-empty result reaches
                                // showRecipeList, which builds the same list again.
                                val foodList = ArrayList<FoodListData>()
                                it.data.meal_plans?.get(0)?.day_plan?.forEach {
                                    val food_list = it.food_list ?: arrayListOf()
                                    foodList.addAll(food_list)
                                }

                                if (foodList.isEmpty()) {
                                    recipeGenerating()
                                } else {
                                    showRecipeList(it.data)
                                }
                            }
                        }
                    }
                }
            }, HttpErrorConsumer()).addToOwner(context as AppCompatActivity)
        }
    }

    /**
     * For the current age group, shows the more arrow that lets clickRecipe open the page and
     * hides the button and the generating notice. It then fills the recipe line. It does not make
     * ll_baby_today_recipe visible; checkBabyAge does that before each request.
     */
    private fun showRecipeList(data: RecipeData) {
        babyItemInformation?.let {
            if (DateFormatUtils.getAgeByBirthDay(babyItemInformation?.birthday) >= 2) {
                findViewById<SuperButton>(R.id.tv_recipe_child).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_recipe_more).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_recipe_generating_child).visibility = View.GONE
                // A non-empty time_text on the first day plan becomes the child recipe title. An empty
                // one sets the default title, and null changes neither.
                data.meal_plans?.get(0)?.day_plan?.get(0)?.time_text?.let { timeText ->
                    if (TextUtils.isEmpty(timeText)) {
                        findViewById<TextView>(R.id.tv_meal_type_child).text = "今日食谱"
                    } else {
                        findViewById<TextView>(R.id.tv_meal_type_child).text = timeText
                    }
                }
            } else {
                findViewById<ImageView>(R.id.iv_recipe_top_more).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_recipe_generating_tips).visibility = View.GONE
                findViewById<SuperButton>(R.id.tv_recipe_button).visibility = View.GONE
            }
        }

        // Same collection as in getRecipeData: every day of the first plan, with a null food_list
        // skipped as empty.
        val foodList = ArrayList<FoodListData>()
        data.meal_plans?.get(0)?.day_plan?.forEach {
            val food_list = it.food_list ?: arrayListOf()
            foodList.addAll(food_list)
        }
        // Joins the names with a full-width comma after the prefix. Foods A and B, for example,
        // give the prefix followed by "A，B".
        findViewById<TextView>(R.id.tv_baby_today_recipe)?.text = "今日食谱：${foodList.map { it.name }.joinToString("，")}"
    }

    /**
     * Hides the recipe line and the more arrow and shows the recipe button for the age group.
     * While the arrow is hidden, clickRecipe ignores taps on the surrounding row, so only the
     * button opens the page.
     */
    private fun showRecipeButton() {
        babyItemInformation?.let {
            if (DateFormatUtils.getAgeByBirthDay(babyItemInformation?.birthday) >= 2) {
                findViewById<LinearLayout>(R.id.ll_baby_today_recipe)?.visibility = GONE
                findViewById<ImageView>(R.id.iv_recipe_more).visibility = View.GONE
                findViewById<SuperButton>(R.id.tv_recipe_child).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_recipe_generating_child).visibility = View.GONE
                findViewById<TextView>(R.id.tv_meal_type_child).text = "今日食谱"
            } else {
                findViewById<SuperButton>(R.id.tv_recipe_button).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_recipe_top_more).visibility = View.GONE
                findViewById<TextView>(R.id.tv_recipe_generating_tips).visibility = GONE
                findViewById<LinearLayout>(R.id.ll_baby_today_recipe)?.visibility = GONE
            }
        }
    }

    /**
     * Hides the recipe line, the more arrow and the recipe button, and shows the generating notice
     * for the age group. Here neither the button nor the row opens anything.
     */
    private fun recipeGenerating() {
        babyItemInformation?.let {
            if (DateFormatUtils.getAgeByBirthDay(babyItemInformation?.birthday) >= 2) {
                findViewById<LinearLayout>(R.id.ll_baby_today_recipe)?.visibility = GONE
                findViewById<SuperButton>(R.id.tv_recipe_child).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_recipe_more).visibility = View.GONE
                findViewById<TextView>(R.id.tv_recipe_generating_child).visibility = View.VISIBLE
                findViewById<SuperButton>(R.id.tv_recipe_button).visibility = View.GONE
            } else {
                findViewById<SuperButton>(R.id.tv_recipe_button).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_recipe_top_more).visibility = View.GONE
                findViewById<TextView>(R.id.tv_recipe_generating_tips).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_baby_today_recipe)?.visibility = GONE
            }
        }
    }

    /**
     * Uses the more arrow's visibility as the sign that a food list is on screen. Only
     * showRecipeList makes either arrow visible, so the rows open the recipe page only after a
     * list has loaded.
     */
    private fun clickRecipe() {
        babyItemInformation?.let {
            if (DateFormatUtils.getAgeByBirthDay(babyItemInformation?.birthday) >= 2) {
                if (findViewById<ImageView>(R.id.iv_recipe_more).visibility == View.VISIBLE) {
                    WebActivity.start(context, UrlParamsUtils.getBabyUrl(DietitianUrlUtils.getBabyRecipeUrl()), true)
                }
            } else {
                if (findViewById<ImageView>(R.id.iv_recipe_top_more).visibility == View.VISIBLE) {
                    WebActivity.start(context, UrlParamsUtils.getBabyUrl(DietitianUrlUtils.getBabyRecipeUrl()), true)
                }
            }
        }
    }
}
