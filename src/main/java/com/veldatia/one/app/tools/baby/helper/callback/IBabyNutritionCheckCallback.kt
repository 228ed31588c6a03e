/*
 * Defines the callbacks that deliver baby nutrition check results: vitamin status, completed and
 * unfinished habit lists, and a completed flag.
 */
package com.veldatia.one.app.tools.baby.helper.callback

import com.veldatia.one.app.tools.baby.entity.HabitsData
import com.veldatia.one.app.tools.baby.entity.VitaminList

interface IBabyNutritionCheckCallback {

    //获取营养数据
    fun getNutrientStatus(vitaminList: List<VitaminList>)

    //获取宝宝任务完成的列表
    fun getCompletedHabitsData(habits: List<HabitsData>)

    //获取宝宝任务未完成的列表
    fun getUndoneHabitsData(habits: List<HabitsData>)

    fun getCompletedStatus(completed: Boolean)

}
