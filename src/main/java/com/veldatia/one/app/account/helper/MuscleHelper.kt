/*
 * Keeps a User (and optional UserProfile) and reports its begin and target weight and dates to an
 * IHealthInformationListener. It also writes edits back onto that same user through the
 * IMuscleListener setters, plans a week count and weekly speed from the weight gap, and builds the
 * JSON request body from the result. Every method reads the shared user and returns early or does
 * nothing while it is null, so user must be assigned before use. losePerWeekOrMonth is shared
 * state that handleInfo, getWeekSpeed and the setter overwrite.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.one.app.account.helper.callback.IMuscleListener
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import java.math.BigDecimal
import java.util.Date

class MuscleHelper(activity: Activity, var listener: IHealthInformationListener?) : BaseHelper(activity), IMuscleListener {

    var userProfile: UserProfile? = null

    var user: User? = null



    /**
     * Starts at 1.0. It is replaced by the user's weight_speed in handleInfo, by the computed
     * speed in getWeekSpeed, or by a non-null setter value.
     */
    private var losePerWeekOrMonth = 1.0f

    /**
     * Begin weight is shown with one decimal plus the unit, while target weight uses the converted
     * value's plain toString.
     */
    fun handleInfo() {
        user ?: return
        listener?.getBeginWeight(NumberUtils.formatFloatWithOneDot(
                WeightUnitManager.getWeight(mActivity, user!!.beginWeight)) + " " + WeightUnitManager.weightUnit(mActivity))
        listener?.getBeginDate(user!!.beginDate)
        // A target of zero or below counts as not set, so a fixed placeholder prompt is shown
        // instead of a weight.
        if (user!!.targetWeight <= 0.0f) {
            listener?.getTargetWeight("请设置")
        } else {
            listener?.getTargetWeight(WeightUnitManager.getWeight(mActivity, user!!.targetWeight).toString() + " " + WeightUnitManager.weightUnit(mActivity))
        }
        listener?.getTargetDate(user!!.target_date)
        losePerWeekOrMonth = user!!.weight_speed
    }

    override fun setWeightSpeed(weight_speed: Float) {
        user?.weight_speed = weight_speed
    }

    override fun setLastWeekend(last_weekend: Float) {
        user?.last_weekend = last_weekend.toInt()
    }

    /**
     * When user is set, a null argument throws through !!; setTargetWeight behaves the same way.
     */
    override fun setBeginWeight(beginWeight: Float?) {
        user?.begin_weight = beginWeight!!
    }

    override fun getBeginWeight(): Float? {

        return if (user != null) user!!.begin_weight else null
    }

    override fun getBeginDate(): String? {
        return if (user != null) user!!.beginDate else null
    }

    override fun setBeginDate(beginDate: String?) {
        user?.begin_date = beginDate
    }

    override fun setTargetWeight(targetWeight: Float?) {
        user?.target_weight = targetWeight!!
    }

    override fun setTargetDate(targetDate: String?) {
        user?.target_date = targetDate
    }

    override fun setLosePerWeekOrMonth(losePerWeekOrMonth: Float?) {
        if (losePerWeekOrMonth != null) {
            this.losePerWeekOrMonth = losePerWeekOrMonth
        }
    }

    /**
     * Only last_weekend drives the date: today plus 7 × last_weekend days, so 15 weeks gives a
     * date 105 days ahead. The speed is only floored here, not used.
     */
    override fun getTargetDate() {
        user ?: return
        if (losePerWeekOrMonth <= 0) {
            losePerWeekOrMonth = 0.1f
        }
        user!!.target_date = DateFormatUtils.date2string(
                DateFormatUtils.adjustDateByDay(DateFormatUtils.date2string(Date(), "yyyy-MM-dd"),
                        7 * user!!.last_weekend),
                "yyyy-MM-dd")
        listener?.getTargetDate(user!!.targetDate)
    }

    fun getParams(): JsonParams? {
        user ?: return null
        val params = JsonParams()
        run {
            // The breastfeeding case needs all three checks. Any other sex_type "2" user gets
            // special condition "D", and other users get no special_answers.
            if (user!!.sex_type == "2" && userProfile?.special_condition_text == "breastfeeding" && user!!.showHealthTargetManager()) {
                val params1 = JsonParams()
                params1.put("baby_birthday", user!!.baby_birthday)
                params1.put("special_condition", "C")
                params.put("breast_feeding_condition", user!!.breast_feeding_condition)
                params.put("special_answers", params1)
                params.put("before_pregnant_weight", NumberUtils.formatFloatWithOneDot(user!!.before_pregnant_weight))
                params.put("pelvic_floor_muscle", BreastfeedingHelper.pelvicFloorMuscleArray)
                params.put("diastasis_recti_abdominis", BreastfeedingHelper.rectusAbdominisValue)
                // return@run leaves only the run block, so the common fields below are still
                // added.
                return@run
            }
            if (user!!.sex_type == "2") {
                val params1 = JsonParams()
                params1.put("special_condition", "D")
                params.put("special_answers", params1)
            }
        }
        params.put("passport_token", UserRepository.getToken())
        params.put("sex_type", user!!.sex_type)
        params.put("birthday", user!!.birthday)
        params.put("height", user!!.height.toString())
        params.put("custom_latest_weight", NumberUtils.formatFloatWithOneDouble(user!!.latest_weight))
        params.put("target_weight", NumberUtils.formatFloatWithOneDouble(user!!.target_weight))
        // The speed is sent as an absolute value, so a gain and a loss send the same magnitude.
        params.put("weight_speed", NumberUtils.formatFloatWithOneDouble(Math.abs(user!!.weight_speed)))
        params.put("last_weekend", user!!.last_weekend)
        if (!TextUtils.isEmpty(user!!.target_date)) {
            params.put("target_date", user!!.target_date)
        }
        return params
    }

    /**
     * Plans weeks between the BMI-based speeds. Example: latest 70, target 60 gives a gap of 10.
     * With a start speed of 0.5, weekTimes is 20; with an end speed of 1, weekend is 10.
     */
    fun getWeekSpeed() {
        user ?: return
        var weekend: Float
        var weekTimes: Float
        var weekSpeed: Float
        val reduceWeightCount = Math.abs(user!!.latest_weight - user!!.target_weight)
        val bmi = HealthDataArithmeticUtil.calculateBMI(user!!.latest_weight, user!!.height)
        val startSpeed = getStartSpeed(bmi)
        weekTimes = Math.ceil(ArithmeticUtil.div(reduceWeightCount, startSpeed, 2)).toFloat()
        weekend = Math.ceil(ArithmeticUtil.div(reduceWeightCount, getEndSpeed(bmi), 2)).toFloat()
        // Fits last_weekend into the range [weekend, weekTimes]. With the example: 0 gives 10 +
        // (20 − 10) / 2 = 15; 12 stays 12; 25 becomes 20; 5 keeps 10.
        if (user!!.last_weekend == 0) {
            weekend += (weekTimes - weekend) / 2
        } else if (user!!.last_weekend < weekend) {
        } else if (user!!.last_weekend > weekTimes) {
            weekend = weekTimes
        } else {
            weekend = user!!.last_weekend.toFloat()
        }
        // A zero gap makes both bounds zero, so the speed is set to 0 instead of dividing by zero.
        weekSpeed = if (weekend != 0F) reserveDecimal(reduceWeightCount / weekend, 2) else 0F
        losePerWeekOrMonth = weekSpeed
        setLosePerWeekOrMonth(losePerWeekOrMonth)
        // last_weekend is an Int, so a halfway value such as 15.5 is stored as 15, while the speed
        // was computed with 15.5.
        setLastWeekend(weekend)
        setWeightSpeed(BigDecimal(losePerWeekOrMonth.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat())
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    /**
     * Rounds half up through BigDecimal built from the float's double value, e.g. 10 / 15 = 0.6667
     * becomes 0.67.
     */
    private fun reserveDecimal(f: Float, decimalPlace: Int): Float {
        val b = BigDecimal(f.toDouble())
        return b.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).toFloat()
    }
}
