/*
 * Renders one day's meal cards and a sport card inside an inflated layout, using the lists held in
 * a shared DietSportDataHelper and writing per-card calorie totals back into that same helper. A
 * caller supplies the helper, then calls initDiet and initSportCardView for a full render.
 * DietEvent and PhotoDietEvent updates change one meal slot's list and redraw only that card. Meal
 * cards compare their total against a limit that is computed from the helper's totalSportCalory at
 * the moment of rendering, so calling initSportCardView first makes meal colours and suggestions
 * reflect the current sport total. Only one card per render shows the save-package guide, tracked
 * by the helper's showSavePackageGuide flag.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.helper.DietSportDataHelper
import com.veldatia.one.app.tools.dietsport.ui.activity.FoodListActivity
import com.veldatia.one.app.tools.dietsport.ui.activity.SportListActivity
import com.veldatia.one.app.tools.dietsport.util.getBudgetCalorie
import com.veldatia.one.event.CanCaloryEvent
import com.veldatia.one.event.DietEvent
import com.veldatia.one.event.PhotoDietEvent
import com.veldatia.one.utils.DietSportUtils
import com.veldatia.one.utils.FoodUtils
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.other.RecordFood
import com.belnofen.common_library.model.other.RecordPhoto
import com.belnofen.common_library.utils.FormulaUtils
import com.belnofen.common_library.utils.GuidePreference

import de.greenrobot.event.EventBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.item_diet_sport_recod_list.view.*

/**
 *
 * 饮食运动列表View
 */
class DietSportRecordListView : FrameLayout {

    // Default helper with no records; the rendering methods both read lists from this object and
    // write totals into it, so a caller that passes its own instance through
    // setDietSportDataHelper sees the computed totals afterwards.
    private var dietSportDataHelper: DietSportDataHelper = DietSportDataHelper()

    // Each constructor inflates the same layout into this FrameLayout, so the synthetic ll_card_*
    // references and the findViewById lookups below resolve against these child views.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.item_diet_sport_recod_list, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context)
                .inflate(R.layout.item_diet_sport_recod_list, this)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.item_diet_sport_recod_list, this)
    }

    // Replacing the helper does not redraw anything; the init or update methods must run
    // afterwards for the views to reflect the new data.
    fun setDietSportDataHelper(dataHelper: DietSportDataHelper) {
        this.dietSportDataHelper = dataHelper
    }

    /**
     * 初始化饮食卡片显示
     *
     */
    fun initDiet() {
        //重置并隐藏保存套餐指示器
        dietSportDataHelper.showSavePackageGuide = false
        // Clearing the flag and every guide icon first lets showGuideSavePackage pick afresh the
        // first non-empty card in the order below, e.g. with breakfast empty and lunch filled the
        // guide lands on lunch.
        hideSavePackageGuide()
        // 初始化饮食卡片显示
        initDietCardView(1, dietSportDataHelper.breakfastList, dietSportDataHelper.breakfastPhotoList, ll_card_breakfast)    //早餐
        // The time-type numbers 1, 2, 3, 6, 7 and 8 must match the codes used in updateDietView,
        // updatePhotoEditDietView and the total fields chosen inside initDietCardView.
        initDietCardView(2, dietSportDataHelper.lunchList, dietSportDataHelper.lunchPhotoList, ll_card_lunch)  //午餐
        initDietCardView(3, dietSportDataHelper.dinnerList, dietSportDataHelper.dinnerPhotoList, ll_card_dinner)  //晚餐
        initDietCardView(6, dietSportDataHelper.snacksBreakfastList, dietSportDataHelper.snacksBreakfastPhotoList, ll_card_snacks_breakfast) //加餐早餐
        initDietCardView(7, dietSportDataHelper.snacksLunchList, dietSportDataHelper.snacksLunchPhotoList, ll_card_snacks_lunch)  //加餐午餐
        initDietCardView(8, dietSportDataHelper.snacksDinnerList, dietSportDataHelper.snacksDinnerPhotoList, ll_card_snacks_dinner)  //加餐晚餐
    }

    /**
     * 初始化运动卡片显示
     */
    @SuppressLint("SetTextI18n")
    fun initSportCardView() {

        // The sport card reuses the same child ids as the meal cards, so every lookup is scoped to
        // ll_card_sport rather than to the whole view.
        val rl_meal = ll_card_sport.findViewById<RelativeLayout>(R.id.rl_meal)
        val tv_meal = ll_card_sport.findViewById<TextView>(R.id.tv_meal)
        val tv_suggest = ll_card_sport.findViewById<TextView>(R.id.tv_suggest)
        // The sport card never shows an intake suggestion, whatever data it holds.
        tv_suggest.visibility = View.GONE
        val tv_calory = ll_card_sport.findViewById<TextView>(R.id.tv_calory)
        val ll_list = ll_card_sport.findViewById<LinearLayout>(R.id.ll_list)

        val recordSportList = dietSportDataHelper.sportList
        val videoSportList = dietSportDataHelper.videoSportList
        // With neither list holding entries the card is hidden and the sport total is reset to 0,
        // so meal limits computed later do not use an earlier day's sport calories.
        if (recordSportList.size == 0 && videoSportList.size == 0) {
            ll_card_sport.visibility = View.GONE
            dietSportDataHelper.totalSportCalory = 0f
        } else {
            // The fasting-day guide is only ever switched on here, on a render that has sport
            // records; countdownHideSportGuide hides it later.
            showFastingDaySportGuide(ll_card_sport)
            ll_card_sport.visibility = View.VISIBLE
            // Clearing old rows keeps a repeated call from stacking duplicate entries.
            ll_list.removeAllViews()
            var totalCalory = 0f
            tv_meal.text = "运动"
            for ((index, recordSport) in recordSportList.withIndex()) {
                totalCalory += recordSport.calory
                // source_type chooses the row kind: watch and health-platform records are appended
                // to ll_list by the utility itself, while every other record gets a returned view
                // that is added only when it is not null.
                if (!TextUtils.isEmpty(recordSport.source_type) && recordSport.source_type == "oppo_watch") {
                    // oppo手表数据显示
                    DietSportUtils.addWatchItemView(ll_list, context as FragmentActivity, recordSport)
                } else if (!TextUtils.isEmpty(recordSport.source_type) && recordSport.source_type == "android_huawei") {
                    // 华为运动健康数据显示
                    DietSportUtils.addHealthKitItemView(ll_list, context as FragmentActivity, recordSport)
                } else {
                    // The host context is cast to FragmentActivity, so this view must sit in such
                    // an activity or the cast throws; the boolean marks the last record so its row
                    // can be drawn differently.
                    val sportItemView = DietSportUtils.getSportItemView(context as FragmentActivity, index, recordSport, index == recordSportList.size - 1, videoSportList)
                    if (null != sportItemView) {
                        ll_list.addView(sportItemView)
                    }
                }

            }

            // Video sport rows are appended after all recorded sport rows, and their calories join
            // the same running total.
            for ((index, recordSport) in videoSportList.withIndex()) {
                totalCalory += recordSport.calory.toFloat()
                val sportItemView = DietSportUtils.getVideoSportItemView(context as FragmentActivity, index, recordSport, index == videoSportList.size - 1)
                if (null != sportItemView) {
                    ll_list.addView(sportItemView)
                }
            }
            // The shown figure is rounded, e.g. 120.4 + 35.3 = 155.7 displays as 156, while the
            // unrounded float is stored in the helper.
            tv_calory.text = "" + Math.round(totalCalory).toString()
            dietSportDataHelper.totalSportCalory = totalCalory
        }

        //如果是当天，则发送当日还可以摄入的热量
        if (DateFormatUtils.isToday(dietSportDataHelper.record_on)) {
            val canCaloryEvent = CanCaloryEvent().setCalory(dietSportDataHelper.canCalory)
            EventBus.getDefault().post(canCaloryEvent)
        }
        // The listener is set again on each call and captures the list references current at that
        // time.
        rl_meal.setOnClickListener {
            SportListActivity.start(context, recordSportList, videoSportList)
        }
    }

    /**
     * 更新单个饮食item
     *
     * @param eventEditDiet DietEvent
     */
    fun updateDietView(eventEditDiet: DietEvent) {
        //重置并隐藏保存套餐指示器
        dietSportDataHelper.showSavePackageGuide = false
        hideSavePackageGuide()
        // Each branch applies the edit to one slot's food list and then redraws only that card; a
        // timeType outside 1, 2, 3, 6, 7 and 8 changes nothing. The guides cleared above on other
        // cards stay hidden until those cards are rendered again.
        when (eventEditDiet.timeType) {
            1 -> {
                initDietList(dietSportDataHelper.breakfastList, eventEditDiet)
                initDietCardView(eventEditDiet.timeType, dietSportDataHelper.breakfastList, dietSportDataHelper.breakfastPhotoList, ll_card_breakfast)
            }
            2 -> {
                initDietList(dietSportDataHelper.lunchList, eventEditDiet)
                initDietCardView(eventEditDiet.timeType, dietSportDataHelper.lunchList, dietSportDataHelper.lunchPhotoList, ll_card_lunch)
            }
            3 -> {
                initDietList(dietSportDataHelper.dinnerList, eventEditDiet)
                initDietCardView(eventEditDiet.timeType, dietSportDataHelper.dinnerList, dietSportDataHelper.dinnerPhotoList, ll_card_dinner)
            }

            6 -> {
                initDietList(dietSportDataHelper.snacksBreakfastList, eventEditDiet)
                initDietCardView(eventEditDiet.timeType, dietSportDataHelper.snacksBreakfastList, dietSportDataHelper.snacksBreakfastPhotoList, ll_card_snacks_breakfast)
            }

            7 -> {
                initDietList(dietSportDataHelper.snacksLunchList, eventEditDiet)
                initDietCardView(eventEditDiet.timeType, dietSportDataHelper.snacksLunchList, dietSportDataHelper.snacksLunchPhotoList, ll_card_snacks_lunch)
            }
            8 -> {
                initDietList(dietSportDataHelper.snacksDinnerList, eventEditDiet)
                initDietCardView(eventEditDiet.timeType, dietSportDataHelper.snacksDinnerList, dietSportDataHelper.snacksDinnerPhotoList, ll_card_snacks_dinner)
            }
        }
    }

    /**
     * 照片饮食更新item
     *
     * @param data PhotoDietEvent
     */
    fun updatePhotoEditDietView(data: PhotoDietEvent) {
        // Unlike updateDietView, this path leaves the showSavePackageGuide flag as it was, so the
        // redrawn card shows its suggestion instead of the guide once another card has already
        // claimed the guide.
        when (data.timeType) {
            1 -> {
                initPhotoDietList(dietSportDataHelper.breakfastPhotoList, data)
                initDietCardView(data.timeType, dietSportDataHelper.breakfastList, dietSportDataHelper.breakfastPhotoList, ll_card_breakfast)
            }
            2 -> {
                initPhotoDietList(dietSportDataHelper.lunchPhotoList, data)
                initDietCardView(data.timeType, dietSportDataHelper.lunchList, dietSportDataHelper.lunchPhotoList, ll_card_lunch)
            }
            3 -> {
                initPhotoDietList(dietSportDataHelper.dinnerPhotoList, data)
                initDietCardView(data.timeType, dietSportDataHelper.dinnerList, dietSportDataHelper.dinnerPhotoList, ll_card_dinner)
            }

            6 -> {
                initPhotoDietList(dietSportDataHelper.snacksBreakfastPhotoList, data)
                initDietCardView(data.timeType, dietSportDataHelper.snacksBreakfastList, dietSportDataHelper.snacksBreakfastPhotoList, ll_card_snacks_breakfast)
            }

            7 -> {
                initPhotoDietList(dietSportDataHelper.snacksLunchPhotoList, data)
                initDietCardView(data.timeType, dietSportDataHelper.snacksLunchList, dietSportDataHelper.snacksLunchPhotoList, ll_card_snacks_lunch)
            }

            8 -> {
                initPhotoDietList(dietSportDataHelper.snacksDinnerPhotoList, data)
                initDietCardView(data.timeType, dietSportDataHelper.snacksDinnerList, dietSportDataHelper.snacksDinnerPhotoList, ll_card_snacks_dinner)
            }
        }
    }

    // 禁食日且已添加运动时，显示运动引导
    private fun showFastingDaySportGuide(ll_card: LinearLayout?) {
        // A null card leaves the guide untouched.
        ll_card ?: return
        if (!dietSportDataHelper.isAddSport) {
            return
        }
        val llGuideSport = ll_card.findViewById<LinearLayout>(R.id.ll_guide_sport)
        // The guide needs both fasting flags set in the helper, in addition to isAddSport checked
        // above.
        if (dietSportDataHelper.isFastingDay && dietSportDataHelper.isCurrentDayFasting) {
            //每个记录日期只显示一次
            if (GuidePreference.getBooleanValue("is_show_fasting_day_sport" + dietSportDataHelper.record_on)) {
                llGuideSport.visibility = View.VISIBLE
                GuidePreference.setValue("is_show_fasting_day_sport" + dietSportDataHelper.record_on, false)

            }
        }
    }

    private fun initPhotoDietList(recordPhotos: ArrayList<RecordPhoto>, photoDietEvent: PhotoDietEvent) {
        // editType 1 appends, 2 replaces the photo at index, 3 removes at index; any other value
        // leaves the list as it is.
        when (photoDietEvent.editType) {
            1 -> {
                if (photoDietEvent.recordPhoto != null) {
                    recordPhotos.add(photoDietEvent.recordPhoto)
                }
            }
            2 -> {
                if (photoDietEvent.recordPhoto != null) {
                    // Removing and then inserting at the same index keeps the photo's position,
                    // e.g. index 1 in [a, b, c] gives [a, new, c]; the index must be within the
                    // list or removeAt throws.
                    recordPhotos.removeAt(photoDietEvent.index)
                    recordPhotos.add(photoDietEvent.index, photoDietEvent.recordPhoto)
                }
            }
            3 -> {
                // Removal does not depend on the event carrying a photo, only on a valid index.
                recordPhotos.removeAt(photoDietEvent.index)
            }
        }
    }

    /**
     * 初始化饮食卡片显示
     *
     * @param time_type        饮食类型
     * @param recordFoodList   饮食list
     * @param recordPhotoList  饮食图片list
     * @param ll_card          卡片布局
     */
    @SuppressLint("SetTextI18n")
    private fun initDietCardView(time_type: Int, recordFoodList: ArrayList<RecordFood>?, recordPhotoList: ArrayList<RecordPhoto>?, ll_card: LinearLayout?) {
        // With a null card the method returns before any view work, so no click listener is
        // attached.
        ll_card ?: return
        val rl_meal = ll_card.findViewById<RelativeLayout>(R.id.rl_meal)
        val tv_meal = ll_card.findViewById<TextView>(R.id.tv_meal)
        val tv_suggest = ll_card.findViewById<TextView>(R.id.tv_suggest)
        val tv_calory = ll_card.findViewById<TextView>(R.id.tv_calory)
        val iv_save_package_guide = ll_card.findViewById<ImageView>(R.id.iv_guide_save_package)
        val ll_list = ll_card.findViewById<LinearLayout>(R.id.ll_list)
        var totalCalory = 0f
        // A card is shown when either food records or photo records exist; only when both are null
        // or empty is it hidden.
        if ((recordFoodList != null && recordFoodList.size != 0) || (recordPhotoList != null && recordPhotoList.size != 0)) {
            // The guide-or-suggestion choice runs before the rows are rebuilt, so the suggestion
            // range reflects the sport total stored in the helper at this moment.
            showGuideSavePackage(iv_save_package_guide, tv_suggest, time_type)
            ll_card.visibility = View.VISIBLE
            ll_list.removeAllViews()
            tv_meal.text = FoodUtils.getDietName(context, time_type)
            if (recordFoodList != null && recordFoodList.size > 0) {
                for ((index, recordFood) in recordFoodList.withIndex()) {
                    totalCalory += recordFood.calory.toFloat()
                    val dietItemView = DietSportUtils.getDietItemView(context as FragmentActivity, index, recordFood, index == recordFoodList.size - 1)
                    if (null != dietItemView) {
                        ll_list.addView(dietItemView)
                    }
                }
            }
            if (recordPhotoList != null && recordPhotoList.size > 0) {
                for ((index, recordPhoto) in recordPhotoList.withIndex()) {
                    //status 为 1 的照片不计入热量
                    if (recordPhoto.status != 1) {
                        // Example: photos of 200 kcal with status 0 and 150 kcal with status 1 add
                        // only 200 to the card total, though both rows are still listed.
                        totalCalory += recordPhoto.calory.toFloat()
                    }
                    val photoDietItemView = DietSportUtils.getPhotoDietItemView(context as FragmentActivity, index, recordPhoto, index == recordPhotoList.size - 1)
                    if (null != photoDietItemView) {
                        ll_list.addView(photoDietItemView)
                    }
                }
            }
            tv_calory.text = "" + Math.round(totalCalory).toString()
            // The total is stored in the helper field matching the time type, so other code
            // reading those fields sees what this card just computed.
            when (time_type) {
                1 -> {
                    dietSportDataHelper.totalBreakfastCalory = totalCalory
                }
                2 -> {
                    dietSportDataHelper.totalLunchCalory = totalCalory
                }
                3 -> {
                    dietSportDataHelper.totalDinnerCalory = totalCalory
                }
                6 -> {
                    dietSportDataHelper.totalSnacksBreakfastCalory = totalCalory
                }
                7 -> {
                    dietSportDataHelper.totalSnacksLunchCalory = totalCalory
                }
                8 -> {
                    dietSportDataHelper.totalSnacksDinnerCalory = totalCalory
                }
            }
            // getBudgetCalorie chooses between the fasting and normal budgets, and calorieLimit
            // returns a range for this meal type adjusted by the sport total; element 1 serves as
            // the upper bound.
            val foodLimitArray = FormulaUtils.calorieLimit(getBudgetCalorie(dietSportDataHelper.isFastingDay, dietSportDataHelper.fastingCalory, dietSportDataHelper.budgetCalory), time_type, dietSportDataHelper.totalSportCalory, dietSportDataHelper.isFastingDay)
            // The total turns red only when it exceeds a positive upper bound, e.g. a range of 400
            // to 600 with 650 eaten; a bound of 0 or below always gives the normal colour.
            if (totalCalory > foodLimitArray[1] && foodLimitArray[1] > 0) {
                tv_calory.setTextColor(ContextCompat.getColor(context, R.color.primary_red_color))
            } else {
                tv_calory.setTextColor(ContextCompat.getColor(context, R.color.common_color_00C4B3))
            }
        } else {
            // An empty card is hidden and its stored total zeroed, so a slot emptied by a delete
            // event no longer counts its old calories.
            ll_card.visibility = View.GONE
            when (time_type) {
                1 -> {
                    dietSportDataHelper.totalBreakfastCalory = 0f
                }
                2 -> {
                    dietSportDataHelper.totalLunchCalory = 0f
                }
                3 -> {
                    dietSportDataHelper.totalDinnerCalory = 0f
                }
                6 -> {
                    dietSportDataHelper.totalSnacksBreakfastCalory = 0f
                }
                7 -> {
                    dietSportDataHelper.totalSnacksLunchCalory = 0f
                }
                8 -> {
                    dietSportDataHelper.totalSnacksDinnerCalory = 0f
                }
            }
        }
        // The header click is wired for visible and hidden cards alike; it opens the food list
        // only when record_on is non-empty, and in every case turns off the first-time
        // save-package guide for good and hides it on all cards.
        rl_meal.setOnClickListener {
            iv_save_package_guide.visibility = View.GONE
            if (!TextUtils.isEmpty(dietSportDataHelper.record_on)) {
                FoodListActivity.start(context, time_type, dietSportDataHelper.record_on, dietSportDataHelper.totalSportCalory, dietSportDataHelper.isFastingDay)
            }
            UserRepository.setGuideSavePackageFirst(false)
            hideSavePackageGuide()
        }
    }


    // 隐藏保存套餐指示器
    private fun hideSavePackageGuide() {
        // Each of the six meal cards must exist in the inflated layout as a LinearLayout, or the
        // cast fails.
        hideSavePackageGuide(findViewById<View>(R.id.ll_card_breakfast) as LinearLayout)
        hideSavePackageGuide(findViewById<View>(R.id.ll_card_lunch) as LinearLayout)
        hideSavePackageGuide(findViewById<View>(R.id.ll_card_dinner) as LinearLayout)
        hideSavePackageGuide(findViewById<View>(R.id.ll_card_snacks_breakfast) as LinearLayout)
        hideSavePackageGuide(findViewById<View>(R.id.ll_card_snacks_lunch) as LinearLayout)
        hideSavePackageGuide(findViewById<View>(R.id.ll_card_snacks_dinner) as LinearLayout)
    }

    private fun hideSavePackageGuide(ll_card: LinearLayout) {
        val iv_save_package_guide = ll_card.findViewById<ImageView>(R.id.iv_guide_save_package)
        iv_save_package_guide.visibility = View.GONE
    }

    // 显示保存套餐指示器
    private fun showGuideSavePackage(guide: ImageView, tv_suggest: TextView, time_type: Int) {
        // The helper flag lets only the first qualifying card in a render show the guide; every
        // later card, or every card once the preference is false, shows the suggestion instead.
        if (!dietSportDataHelper.showSavePackageGuide && UserRepository.isGuideSavePackageFirst()) {
            dietSportDataHelper.showSavePackageGuide = true
            // Because the condition above already checked the preference, the guide becomes
            // visible here and the suggestion is hidden in its place.
            guide.visibility = if (UserRepository.isGuideSavePackageFirst()) View.VISIBLE else View.GONE
            tv_suggest.visibility = View.GONE
            // Tapping the guide opens the food list when a record date exists, clears the
            // first-time preference, and replaces the guide with the intake suggestion.
            guide.setOnClickListener {
                if (!TextUtils.isEmpty(dietSportDataHelper.record_on)) {
                    FoodListActivity.start(context, time_type, dietSportDataHelper.record_on, dietSportDataHelper.totalSportCalory, dietSportDataHelper.isFastingDay)
                }
                UserRepository.setGuideSavePackageFirst(false)
                guide.visibility = View.GONE
                setSuggest(tv_suggest, time_type)
            }
        } else {
            setSuggest(tv_suggest, time_type)
        }
    }

    // 设置建议摄入热量
    private fun setSuggest(tv_suggest: TextView, time_type: Int) {
        // Element 0 is used as the lower and element 1 as the upper suggested intake, and both are
        // formatted with %d, so they must be integer values.
        val foodLimitArray = FormulaUtils.calorieLimit(getBudgetCalorie(dietSportDataHelper.isFastingDay, dietSportDataHelper.fastingCalory, dietSportDataHelper.budgetCalory), time_type, dietSportDataHelper.totalSportCalory, dietSportDataHelper.isFastingDay)
        // Only breakfast, lunch and dinner get a suggestion; e.g. a range of 400 and 600 shows
        // "建议400 - 600千卡", while snack cards hide the text.
        if (time_type == 1 || time_type == 2 || time_type == 3) {
            tv_suggest.text = String.format(Locale.getDefault(), "建议%d - %d千卡", foodLimitArray[0], foodLimitArray[1])
            tv_suggest.visibility = View.VISIBLE
        } else {
            tv_suggest.visibility = View.GONE
        }
    }

    private fun initDietList(recordFoods: ArrayList<RecordFood>?, dietEvent: DietEvent) {
        // editType 1 adds or replaces the food, 2 replaces at the event's index, and 3 removes at
        // that index; other values do nothing.
        when (dietEvent.editType) {
            1 -> {
                if (dietEvent.recordFood != null) {
                    if (null != recordFoods && recordFoods.size > 0) {
                        // getIndexFromList locates an entry matching the incoming food, returning
                        // -1 when none does, so adding an already listed food replaces it rather
                        // than duplicating it.
                        val index = DietSportUtils.getIndexFromList(recordFoods, dietEvent.recordFood)
                        if (index == -1) {
                            //没有重复的，新增
                            recordFoods.add(dietEvent.recordFood)
                        } else {
                            //存在重复的，替换
                            recordFoods[index] = dietEvent.recordFood
                        }
                    } else {
                        //列表为空时直接添加
                        recordFoods!!.add(dietEvent.recordFood)
                    }
                }
            }
            2 -> {
                if (dietEvent.recordFood != null) {
                    // Removal followed by insertion at the same index keeps the edited food in
                    // place; it requires a non-null list and an index within range.
                    recordFoods!!.removeAt(dietEvent.index)
                    recordFoods.add(dietEvent.index, dietEvent.recordFood)
                }
            }
            // Deletion uses only the index, so the event's food may be null here.
            3 -> recordFoods!!.removeAt(dietEvent.index)
        }
    }

    // 倒计时 5s 去掉 sport guide
    fun countdownHideSportGuide() {
        // The sport card is looked up again by id, so this works independently of
        // initSportCardView having run in the same pass.
        val ll_card_sport = findViewById<LinearLayout>(R.id.ll_card_sport)
        val llGuideSport = ll_card_sport.findViewById<LinearLayout>(R.id.ll_guide_sport)
        if (llGuideSport.visibility != View.VISIBLE) return
        // The timer starts only when the guide is already visible; after 5000 ms the guide is
        // hidden on the main thread, and the subscription is passed to addToOwner with the host
        // cast to AppCompatActivity, so the host must be that type.
        Observable.timer(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    llGuideSport.visibility = View.GONE
                }.addToOwner((context as AppCompatActivity))
    }
}
