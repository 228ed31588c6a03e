/*
 * Stores the weight unit in shared preferences under SP_WEIGHT_UNIT. A value of 2 means 斤, and any
 * other value, including the default 0, means 公斤. getWeight and getWeightTwo convert weights into
 * that unit. getWeightUnit or weightUnit records the stored value as both the old and the new
 * unit, and changeWeightUnit updates only the new one. postWeightUnitEvent then posts a
 * WeightUnitChangeEvent only when the two differ, so a read must come before the change for the
 * comparison to mean anything.
 */
package com.veldatia.one.app.tools.weight.utils

import android.content.Context
import com.veldatia.one.MyApplication
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.qinui_uploader.SPUtils
import de.greenrobot.event.EventBus
import java.math.BigDecimal

/**
 * 体重单位管理类
 */
object WeightUnitManager {
    const val SP_WEIGHT_UNIT = "sp_weight_unit"
    private var oldWeightUnit: Int = 0
    private var newWeightUnit: Int = 0


    /**
     * 修改体重单位
     * @param change boolean true:斤，false:公斤
     */
    fun changeWeightUnit(context: Context, change: Boolean) {
        // A true value stores 2 and false stores 1. Only newWeightUnit changes here.
        newWeightUnit = if (change) 2 else 1
        SPUtils.getInstance(context).putInt(SP_WEIGHT_UNIT, newWeightUnit)
    }

    fun getWeightUnit(context: Context): Boolean {
        // Both fields are reset to the stored value, so postWeightUnitEvent posts nothing until
        // changeWeightUnit runs.
        oldWeightUnit = SPUtils.getInstance(context).getInt(SP_WEIGHT_UNIT, 0)
        newWeightUnit = oldWeightUnit
        return newWeightUnit == 2
    }

    fun weightUnit(context: Context?): String {
        // A null context returns 斤 without reading preferences or touching either field.
        context ?: return "斤"
        oldWeightUnit = SPUtils.getInstance(context).getInt(SP_WEIGHT_UNIT, 0)
        newWeightUnit = oldWeightUnit
        return if (newWeightUnit == 2) "斤" else "公斤"
    }

    /**
     * 按当前体重单位返回体重，单位为斤时乘以 2，保留一位小数
     * @param context Context
     * @param weight Float
     * @return Float
     */
    fun getWeight(context: Context?, weight: Float): Float {
        // When no context is passed, the application context is used instead.
        val weightUnit = if (context == null) SPUtils.getInstance(MyApplication.getContext()).getInt(SP_WEIGHT_UNIT, 0)
        else SPUtils.getInstance(context).getInt(SP_WEIGHT_UNIT, 0)
        return if (weightUnit == 2) {
            NumberUtils.safeParseFloatWithOneDot(weight * 2)
        } else {
            NumberUtils.safeParseFloatWithOneDot(weight)
        }
    }

    /**
     * 按当前体重单位返回体重，单位为斤时乘以 2，四舍五入保留两位小数
     * @param context Context
     * @param weight Float
     * @return Float
     */
    fun getWeightTwo(context: Context?, weight: Float): Float {
        val weightUnit = if (context == null) SPUtils.getInstance(MyApplication.getContext()).getInt(SP_WEIGHT_UNIT, 0)
        else SPUtils.getInstance(context).getInt(SP_WEIGHT_UNIT, 0)
        return if (weightUnit == 2) {
            BigDecimal(weight * 2.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        } else {
            BigDecimal(weight.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        }
    }


    /**
     * 体重单位有变化时发送体重单位改变事件
     */
    fun postWeightUnitEvent() {
        // Equal units, as after a read with no change, post nothing.
        if (oldWeightUnit == newWeightUnit) return
        val menuEvent = WeightUnitChangeEvent()
        EventBus.getDefault().post(menuEvent)
    }
}
