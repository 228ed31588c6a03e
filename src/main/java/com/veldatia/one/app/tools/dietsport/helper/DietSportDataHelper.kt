/*
 * Holds one day's diet and sport records, grouped by meal slot, along with the calorie and fasting
 * state used to work out how many calories are left to eat. Callers fill the meal lists through
 * initDietData and the sport lists through initSportData, and set the per-meal calorie totals and
 * totalSportCalory directly on the public fields. They then call refreshCalorie, which derives the
 * record counts, totalDietCalory and canCalory from those lists and fields. isEmpty,
 * saveTodayDistribution and checkRecordDay read that derived state, so they are only current after
 * refreshCalorie has run. Most of the today-only steps are gated on record_on being today's date.
 */
package com.veldatia.one.app.tools.dietsport.helper

import android.content.Context
import android.text.TextUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.cache.FileCache
import com.veldatia.one.app.tools.dietsport.util.getBudgetCalorie
import com.veldatia.one.app.tools.step.util.StepUtils
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.other.FastingDayInfo
import com.belnofen.common_library.model.other.LocalCalorieDistribution
import com.belnofen.common_library.model.other.RecordFood
import com.belnofen.common_library.model.other.RecordPhoto
import com.belnofen.common_library.model.other.RecordSport
import com.belnofen.common_library.model.other.VideoSportRecord
import com.belnofen.common_library.utils.FormulaUtils
import org.json.JSONObject

/**
 * Mutable, unsynchronized state for a single record_on date, meant to be reused and cleared
 * between loads.
 */
class DietSportDataHelper {
    /**
     * Derived in refreshCalorie from all twelve meal and photo lists, and is stale until that
     * call.
     */
    var totalRecordSize = 0// 饮食记录数（含拍照记录）
    var sportRecordSize = 0// 运动记录数（含视频运动记录）

    //吃的每一餐的热量统计(包括拍照热量统计)
    var totalBreakfastCalory = 0F// 正餐早餐
    var totalLunchCalory = 0F// 正餐中餐
    var totalDinnerCalory = 0F// 正餐晚餐
    var totalSnacksBreakfastCalory = 0F// 加餐早餐
    var totalSnacksLunchCalory = 0F// 加餐中餐
    var totalSnacksDinnerCalory = 0F// 加餐晚餐
    /**
     * Overwritten by refreshCalorie with the sum of the six per-meal totals, so setting it
     * directly has no lasting effect.
     */
    var totalDietCalory = 0F// 已吃热量

    var eatCalorie = 0// 已吃热量，取整
    /**
     * Set by the caller, since initSportData only resets it to zero without summing the records it
     * loads.
     */
    var totalSportCalory = 0F// 已消耗热量
    var record_on: String? = ""
    /**
     * Whole calories left, rounded half up from budget minus eaten plus sport, and it can be
     * negative.
     */
    var canCalory = 0 // 剩余可吃
    var isRecordEating = false
    var eatingRecordDayCount = 0

    var calorieType = 0
    var progress = 0f
    var isAddSport = false

    /**
     * 断食相关
     */
    var isCurrentDayFasting = false
    var isFastingDay = false
    var fastingCalory = 0F
    /**
     * One of the three inputs that getBudgetCalorie uses to pick the day's budget, alongside
     * isFastingDay and fastingCalory.
     */
    var budgetCalory = 0F

    var showSavePackageGuide = false

    //正餐(包括拍照正餐)
    val breakfastList = ArrayList<RecordFood>()
    val snacksBreakfastList = ArrayList<RecordFood>()
    val lunchList = ArrayList<RecordFood>()
    val snacksLunchList = ArrayList<RecordFood>()
    val dinnerList = ArrayList<RecordFood>()
    val snacksDinnerList = ArrayList<RecordFood>()

    // 运动
    val sportList = ArrayList<RecordSport>()

    //饮食拍照
    val breakfastPhotoList = ArrayList<RecordPhoto>()
    val snacksBreakfastPhotoList = ArrayList<RecordPhoto>()
    val lunchPhotoList = ArrayList<RecordPhoto>()
    val snacksLunchPhotoList = ArrayList<RecordPhoto>()
    val dinnerPhotoList = ArrayList<RecordPhoto>()
    val snacksDinnerPhotoList = ArrayList<RecordPhoto>()

    // 视频运动
    val videoSportList = ArrayList<VideoSportRecord>()

    /**
     * Call this before initDietData, because that method only appends and would otherwise
     * duplicate entries from an earlier load.
     */
    fun clearDietList() {
        breakfastList.clear()
        lunchList.clear()
        dinnerList.clear()
        snacksBreakfastList.clear()
        snacksLunchList.clear()
        snacksDinnerList.clear()

        breakfastPhotoList.clear()
        lunchPhotoList.clear()
        dinnerPhotoList.clear()
        snacksBreakfastPhotoList.clear()
        snacksLunchPhotoList.clear()
        snacksDinnerPhotoList.clear()

        totalBreakfastCalory = 0f
        totalLunchCalory = 0f
        totalDinnerCalory = 0f
        totalSnacksBreakfastCalory = 0f
        totalSnacksLunchCalory = 0f
        totalSnacksDinnerCalory = 0f

        totalDietCalory = 0f
    }

    /**
     * A null argument keeps the previous fasting values, which may then belong to another day.
     */
    fun setFastingDayInfo(data: FastingDayInfo?) {
        if (data != null) {
            isCurrentDayFasting = data.is_today
            isFastingDay = data.is_fasting
            fastingCalory = data.standary_calory
        }
    }

    /**
     * 初始化当天走路记录
     */
    fun initStepCountRecordToday(context: Context) {
        if (DateFormatUtils.isToday(record_on)) {
            if (videoSportList.size > 0) {
                for (videoSportRecord in videoSportList) {
                    // Only the first entry whose activity_name matches is removed, so reloading
                    // today's steps replaces the earlier step-based record instead of adding a
                    // second one.
                    if (TextUtils.equals(videoSportRecord.activity_name, "走路")) {
                        videoSportList.remove(videoSportRecord)
                        // Stopping right after the removal means the for-each loop never goes on
                        // over the list it just changed.
                        break
                    }
                }
            }
            // 从计步数据中获取当天走路的运动数据
            StepUtils.getStepToSportRecord(context, record_on)?.let {
                // When StepUtils returns null, no walking record is added and any earlier one
                // stays removed.
                videoSportList.add(it)
            }
        }
    }

    fun clearSportData() {
        sportList.clear()
        videoSportList.clear()
    }

    /**
     * Run this after the lists and calorie fields change, because the counts, totals and canCalory
     * are not updated anywhere else.
     */
    fun refreshCalorie() {
        totalDietCalory = totalBreakfastCalory + totalLunchCalory + totalDinnerCalory + totalSnacksBreakfastCalory + totalSnacksLunchCalory + totalSnacksDinnerCalory

        totalRecordSize = breakfastList.size + lunchList.size + dinnerList.size + snacksBreakfastList.size + snacksLunchList.size + snacksDinnerList.size +
                breakfastPhotoList.size + lunchPhotoList.size + dinnerPhotoList.size + snacksBreakfastPhotoList.size + snacksLunchPhotoList.size + snacksDinnerPhotoList.size

        sportRecordSize = sportList.size + videoSportList.size

        // On a fasting day the sport term gets 0, so exercise adds nothing back. For example, with
        // a budget of 1500, 1200.4 eaten and FormulaUtils.computeSport returning 300, the
        // remainder is 600.4 and canCalory becomes 600.
        val budgetCal = getBudgetCalorie(isFastingDay, fastingCalory, budgetCalory)

        // 剩余热量 = 预算热量 - 已吃热量 + 已消耗热量
        var rest = budgetCal - totalDietCalory + FormulaUtils.computeSport(if (isFastingDay) 0f else totalSportCalory)

        // 剩余热量取整
        canCalory = Math.round(rest)
    }

    /**
     * 保存当天的饮食数据分布
     */
    fun saveTodayDistribution(cache: FileCache?) {
        // The three snack totals are merged into one value in the stored distribution, and dates
        // other than today are never cached.
        if (DateFormatUtils.isToday(record_on)) {
            val distribution = LocalCalorieDistribution(record_on, totalBreakfastCalory,
                    totalLunchCalory, totalDinnerCalory, totalSnacksBreakfastCalory + totalSnacksLunchCalory + totalSnacksDinnerCalory,
                    totalSportCalory)
            cache?.put("home_calorie_distribution", FastJsonUtils.toJson(distribution), DateFormatUtils.getCacheTime())
        }
    }

    /**
     * If the object is null, both fields keep their old values. If a key is missing, optBoolean
     * gives false and optInt gives 0.
     */
    fun getRecordDays(jsonObject: JSONObject?) {
        try {
            jsonObject?.let {
                isRecordEating = jsonObject.optBoolean("is_record_eating")
                eatingRecordDayCount = jsonObject.optInt("eating_record_day_count")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断今天是否是连续记录最终天数
     */
    fun checkRecordDay() {
        if (DateFormatUtils.isToday(record_on)) {
            var recordCount = eatingRecordDayCount
            // If eating has not been recorded yet today, the count is one short, so the toast
            // shows the day being recorded now. For example, 4 with isRecordEating false shows day
            // 5.
            if (!isRecordEating) {
                recordCount++
            }
            // The saved date makes the toast appear at most once for each record_on value.
            if (UserRepository.getDietRecordDate() != record_on) {
                UserRepository.saveDietRecordDate(record_on)
                BHToastUtil.show("今天是你健康饮食的第${recordCount}天")
            }
        }
    }

    /**
     * Records whose time_type is outside 1, 2, 3, 6, 7 and 8 go into no list and are dropped. The
     * per-meal calorie totals are not changed here.
     */
    fun initDietData(recordFoods: List<RecordFood>?, recordPhotos: List<RecordPhoto>?) {
        recordFoods?.let {
            if (it.isNotEmpty()) {
                for (item: RecordFood in it) {
                    if (item.time_type == 1) {// 早餐
                        breakfastList.add(item)
                    } else if (item.time_type == 2) {// 中餐
                        lunchList.add(item)
                    } else if (item.time_type == 3) {// 晚餐
                        dinnerList.add(item)
                    } else if (item.time_type == 6) {// 加餐早餐
                        snacksBreakfastList.add(item)
                    } else if (item.time_type == 7) {// 加餐中餐
                        snacksLunchList.add(item)
                    } else if (item.time_type == 8) {// 加餐晚餐
                        snacksDinnerList.add(item)
                    }
                }
            }
        }

        recordPhotos?.let {
            if (it.isNotEmpty()) {
                for (item: RecordPhoto in it) {
                    if (item.time_type == 1) {// 早餐
                        breakfastPhotoList.add(item)
                    } else if (item.time_type == 2) {// 中餐
                        lunchPhotoList.add(item)
                    } else if (item.time_type == 3) {// 晚餐
                        dinnerPhotoList.add(item)
                    } else if (item.time_type == 6) {// 加餐早餐
                        snacksBreakfastPhotoList.add(item)
                    } else if (item.time_type == 7) {// 加餐中餐
                        snacksLunchPhotoList.add(item)
                    } else if (item.time_type == 8) {// 加餐晚餐
                        snacksDinnerPhotoList.add(item)
                    }
                }
            }
        }
    }

    /**
     * Relies on the counts from the last refreshCalorie, not on the current list sizes.
     */
    fun isEmpty():Boolean {
        return totalRecordSize + sportRecordSize <= 0
    }

    /**
     * Replaces both sport lists instead of appending to them. Callers must still call
     * refreshCalorie for sportRecordSize to reflect the new lists.
     */
    fun initSportData(records: List<RecordSport>?, videoRecords: List<VideoSportRecord>?) {
        clearSportData()
        totalSportCalory = 0F

        records?.let {
            if (it.isNotEmpty()) {
                sportList.addAll(it)
            }
        }

        videoRecords?.let {
            if (it.isNotEmpty()) {
                videoSportList.addAll(it)
            }
        }
    }
}
