/*
 * Callback set for a habit detail screen. It receives the account role and the screen title. It
 * gets the detail info on first load and again after a record is added or undone. It then gets
 * either the latest habit activity as raw JSON or a notice that there is none.
 */
package com.veldatia.one.app.tools.health_habit.helper.callback

import com.veldatia.tools_library.health_habit.entity.HealthHabitDetailInfo
import com.belnofen.common_library.model.baby.RoleType
import org.json.JSONObject

interface HealthHabitDetailCallback {

    /**
     * 获取账户类型
     */
    fun getAccountType(@RoleType type: String)

    /**
     * 获取 Activity 标题
     */
    fun getActivityTitle(title: String)

    /**
     * 获取养习惯详情
     */
    fun getHealthHabitDetailInfo(detailInfo: HealthHabitDetailInfo)

    /**
     * 记录养习惯后，更新数据
     */
    fun recordHealthHabitSuccess(detailInfo: HealthHabitDetailInfo)

    /**
     * 撤销记录后，更新数据
     */
    fun deleteHealthHabitRecordSuccess(detailInfo: HealthHabitDetailInfo)

    /**
     * 显示近期养习惯动态
     */
    fun showLastHabitDynamic(jsonObject: JSONObject)

    /**
     * 近期动态为空
     */
    fun habitDynamicEmpty()

}
