/*
 * Persists a weight unit choice as an int preference and formats weights for display from it. A
 * stored 2 means 斤, and any other value, including the default 0 when nothing is stored, means 公斤.
 * The getWeightUnit and weightUnit readers copy the stored value into both oldWeightUnit and
 * newWeightUnit; changeWeightUnit then updates newWeightUnit and saves it. postWeightUnitEvent
 * compares the two, so it only posts an event if a read happened before the change.
 */
package com.belnofen.common_library.utils

import android.content.Context
import android.widget.TextView

import com.veldatia.core.app.AppBuild
import com.belnofen.common_library.utils.qinui_uploader.SPUtils

import de.greenrobot.event.EventBus

import java.math.BigDecimal

object WeightUnitManager {
    /**
     * Snapshot pair that postWeightUnitEvent compares. They only differ after a read followed by
     * changeWeightUnit.
     */
    private var newWeightUnit = 0
    private var oldWeightUnit = 0
    const val SP_WEIGHT_UNIT = "sp_weight_unit"

    fun changeWeightUnit(context: Context, change: Boolean) {
        // true stores 2 (斤); false stores 1 (公斤).
        newWeightUnit = if (change) 2 else 1
        SPUtils.getInstance(context).putInt(SP_WEIGHT_UNIT, newWeightUnit)
    }

    /**
     * 是否为斤 true 斤 false 公斤
     */
    fun getWeightUnit(context: Context?): Boolean {
        // A null context returns the 斤 answer without reading the preference or resetting the
        // snapshot.
        context ?: return true
        oldWeightUnit = SPUtils.getInstance(context).getInt(SP_WEIGHT_UNIT, 0)
        newWeightUnit = oldWeightUnit
        return newWeightUnit == 2
    }

    fun weightUnit(context: Context?): String {
        context ?: return "斤"
        oldWeightUnit = SPUtils.getInstance(context).getInt(SP_WEIGHT_UNIT, 0)
        newWeightUnit = oldWeightUnit
        return if (newWeightUnit == 2) {
            "斤"
        } else {
            "公斤"
        }
    }

    /**
     * Doubles the value for unit 2, so 3.5 becomes 7.0, then passes it through NumberUtils. A null
     * context falls back to the application context.
     */
    fun getWeight(context: Context?, weight: Float): Float {
        val weightUnit = if (context == null) {
            SPUtils.getInstance(AppBuild.getApplication()).getInt(SP_WEIGHT_UNIT, 0)
        } else {
            SPUtils.getInstance(context).getInt(SP_WEIGHT_UNIT, 0)
        }
        return if (weightUnit == 2) {
            NumberUtils.safeParseFloatWithOneDot(weight * 2)
        } else {
            NumberUtils.safeParseFloatWithOneDot(weight)
        }
    }

    /**
     * Rounds half-up to two decimals, so 1.25f with unit 2 gives 2.50, and 1.125f with any other
     * unit gives 1.13.
     */
    fun getWeightTwo(context: Context?, weight: Float): Float {
        val weightUnit = if (context == null) {
            SPUtils.getInstance(AppBuild.getApplication()).getInt(SP_WEIGHT_UNIT, 0)
        } else {
            SPUtils.getInstance(context).getInt(SP_WEIGHT_UNIT, 0)
        }
        return if (weightUnit == 2) {
            BigDecimal(weight.toDouble() * 2).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        } else {
            BigDecimal(weight.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        }
    }

    fun postWeightUnitEvent() {
        // Posts nothing when the unit was re-saved unchanged or never read first.
        if (oldWeightUnit != newWeightUnit) {
            val weightUnitChangeEvent = WeightUnitChangeEvent()
            EventBus.getDefault().post(weightUnitChangeEvent)
        }
    }
}

/**
 * A null weight leaves the existing text untouched.
 */
fun TextView.setWeight(weight: Float?) {
    weight?.let {
        this.text = WeightUnitManager.getWeight(context, it).toString()
    }
}

fun TextView.weightUnit() {
    this.text = WeightUnitManager.weightUnit(context)
}
