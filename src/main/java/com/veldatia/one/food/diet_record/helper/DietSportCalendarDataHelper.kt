/*
 * Holds separate lists of food records, sport records and photos for each meal and snack slot.
 * Only the breakfast food list has accessors. Add appends, clearData empties it, and the getter
 * returns the same list object, so callers see later adds and clears.
 */
package com.veldatia.one.food.diet_record.helper

import com.belnofen.common_library.model.other.RecordFood
import com.belnofen.common_library.model.other.RecordPhoto
import com.belnofen.common_library.model.other.RecordSport

import java.util.ArrayList

class DietSportCalendarDataHelper {
    //餐点数据
    private val breakfastList = ArrayList<RecordFood>() // 早，多样性摄入食物列表
    /**
     * The snack lists follow the same per-meal split as the main meal lists.
     */
    private val snacksBreakfastList = ArrayList<RecordFood>() // 早加餐，多样性摄入食物列表
    private val lunchList = ArrayList<RecordFood>() // 中，多样性摄入食物列表
    private val snacksLunchList = ArrayList<RecordFood>() // 中加餐，多样性摄入食物列表
    private val dinnerList = ArrayList<RecordFood>() // 晚，多样性摄入食物列表
    private val snacksDinnerList = ArrayList<RecordFood>() // 晚加餐，多样性摄入食物列表

    //运动数据
    private val sportList = ArrayList<RecordSport>() // 运动列表

    //餐点图片
    private val breakfastPhotoList = ArrayList<RecordPhoto>()
    private val snacksBreakfastPhotoList = ArrayList<RecordPhoto>()
    private val lunchPhotoList = ArrayList<RecordPhoto>()
    private val snacksLunchPhotoList = ArrayList<RecordPhoto>()
    private val dinnerPhotoList = ArrayList<RecordPhoto>()
    private val snacksDinnerPhotoList = ArrayList<RecordPhoto>()

    /**
     * 添加早餐数据
     */
    fun addBreakfastDataList(data: RecordFood) {
        // Records are appended in call order, and a duplicate record is simply added again.
        breakfastList.add(data)
    }

    /**
     * 获取当前的早餐数据列表
     */
    fun getBreakfastDataList() = breakfastList

    /**
     * 清除当前的早餐数据
     */
    fun clearData() {
        // Empties only the breakfast list, including for any caller still holding it from the
        // getter.
        breakfastList.clear()
    }
}
