/*
 * Works out a range of weeks for reaching a target weight from the gap to the latest weight and
 * BMI-based speeds, then posts the chosen duration and weekly rate. setValue stores the inputs,
 * and getRuleMin must be called next: it stores the context and runs the BMI and range
 * calculation. getTimeHint and sendEvent read that lateinit context. The selected duration lives
 * in ruleCurrent, and each change to it recomputes the weekly amount from changeWeight.
 */
package com.veldatia.one.app.account.ui.dialog.helper

import android.content.Context
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.app.account.model.WeightEvent
import com.veldatia.one.app.account.helper.getEndSpeed
import com.veldatia.one.app.account.helper.getStartSpeed
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.WeightUnitManager
import java.math.BigDecimal
import java.util.Date

class GoalAttainmentDialogHelper {

    private var latestWeight = 1f
    private var targetWeight = 1f
    private var height = 1f
    private var type = "loss"
    private var bmi: Float = 0.toFloat()
    private var changeWeight: Float = 0.toFloat()
    private var ruleMin: Float = 0.toFloat()
    /**
     * Upper bound of the week range, valid after getRuleMin.
     */
    var ruleMax: Float = 0.toFloat()
        private set
    private var ruleCurrent: Float = 0.toFloat()
    private var losePerWeekOrMonth: Float = 0.toFloat()
    /**
     * Duration chosen before; it is clamped into the range to become the initial selection, and 0
     * means none.
     */
    private var lastWeekend: Float = 0.toFloat()
    private var targetDate: String? = null
    private val goalEvent = WeightEvent()
    private lateinit var context: Context

    fun setValue(
            latestWeight: Float,
            targetWeight: Float,
            height: Float,
            type: String,
            target_date: String?,
            last_weekend: Float
    ) {
        this.targetWeight = targetWeight
        this.height = height
        this.latestWeight = latestWeight
        this.type = type
        this.targetDate = target_date
        this.lastWeekend = last_weekend
    }

    private fun initBMI() {
        bmi = HealthDataArithmeticUtil.calculateBMI(this.latestWeight, this.height)
    }

    private fun calculateData() {
        // Example: latest 70 and target 64 give changeWeight 6 in either direction. Quotients of
        // 5.3 and 11.2 from ArithmeticUtil.div round up to ruleMin 6 (via endSpeed) and ruleMax 12
        // (via startSpeed).
        changeWeight = Math.abs(this.latestWeight - this.targetWeight)
        val startSpeed = getStartSpeed(bmi)
        val endSpeed = getEndSpeed(bmi)
        ruleMin = Math.ceil(ArithmeticUtil.div(changeWeight, endSpeed, 2).toDouble()).toFloat()
        ruleMax = Math.ceil(ArithmeticUtil.div(changeWeight, startSpeed, 2).toDouble()).toFloat()

        // With the range 6 to 12, a lastWeekend of 0 gives the midpoint 9, 4 clamps to 6, 20
        // clamps to 12 and 8 is kept.
        if (lastWeekend == 0f) {
            ruleCurrent = Math.abs(ruleMin + (ruleMax - ruleMin) / 2)
        } else if (lastWeekend < ruleMin) {
            ruleCurrent = ruleMin
        } else if (lastWeekend > ruleMax) {
            ruleCurrent = ruleMax
        } else {
            ruleCurrent = lastWeekend
        }
        // Zero weeks would divide by zero, so the rate is forced to 0; otherwise 6 over 9 weeks
        // gives 0.67.
        losePerWeekOrMonth = if (ruleCurrent != 0f) {
            reserveDecimal(changeWeight / ruleCurrent, 2)
        } else {
            0f
        }
    }

    /**
     * Rounds half up to the given number of decimal places through BigDecimal.
     */
    private fun reserveDecimal(f: Float, decimal: Int): Float {
        return BigDecimal(f.toDouble()).setScale(decimal, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    /**
     * 计算数据并返回最小值
     */
    fun getRuleMin(context: Context): Float {
        this.context = context
        initBMI()
        calculateData()
        return ruleMin
    }

    fun getCurrentRuleValue () : Float{
        return ruleCurrent
    }

    /**
     * Same rate recomputation as calculateData, so the hint follows the user's selection.
     */
    fun setCurrentRuleValue(value: Float) {
        ruleCurrent = value
        if (ruleCurrent != 0f) {
            losePerWeekOrMonth = reserveDecimal(changeWeight / ruleCurrent, 2)
        } else {
            losePerWeekOrMonth = 0f
        }
    }

    /**
     * The text always says per week and picks the loss or gain wording from type;
     * WeightUnitManager formats the amount and unit for the stored context.
     */
    fun getTimeHint(): String = String.format("平均每%s%s%s%s", "周", if (type == "loss") "减重" else "增重", WeightUnitManager.getWeightTwo(context, losePerWeekOrMonth), WeightUnitManager.weightUnit(context))

    fun sendEvent(isEmpty: Boolean) {
        goalEvent.losePerWeekOrMonth = losePerWeekOrMonth
        // Target date is today plus ruleCurrent weeks in days; for example, 9 weeks adds 63 days,
        // and any fraction of ruleCurrent*7 is truncated.
        goalEvent.target_date = DateFormatUtils.date2string(
                DateFormatUtils.adjustDateByDay(DateFormatUtils.date2string(Date(), "yyyy-MM-dd"),
                        (ruleCurrent * 7).toInt()), "yyyy-MM-dd")
        saveWeightSpeed()
        // isEmpty forces the post even when the computed date equals the stored one.
        if (goalEvent.target_date != targetDate || isEmpty) {
            EventBusManager.sendEvent(context, "health_information_goal_attainment", goalEvent)
        }
    }


    private fun saveWeightSpeed() {
        // Stores the duration so a later setValue can pass it back as last_weekend.
        goalEvent.last_weekend = ruleCurrent
        val bd = BigDecimal(losePerWeekOrMonth.toDouble())
        goalEvent.weight_speed = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
    }
}
