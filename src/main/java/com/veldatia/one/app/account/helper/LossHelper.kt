/*
 * Holds a User's weight-loss plan: start point, target weight and date, weekly loss speed and
 * remaining weeks. It turns these into display text and request parameters. The ILossListener
 * setters and getters write straight into the user object, so they do nothing while user is null.
 * getWeekSpeed derives weeks and speed from the user's weights and BMI, and getTargetDate turns
 * the stored weeks into a date. handleInfo and setUserProfile push text to the
 * IHealthInformationListener, and getParams reads everything back, so user and profile must be
 * assigned before it is called.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import android.text.TextUtils

import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.one.app.account.helper.callback.ILossListener
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager

import java.math.BigDecimal
import java.util.Date

class LossHelper(activity: Activity, var listener: IHealthInformationListener?)
    : BaseHelper(activity), ILossListener {

    var user: User? = null
    private var userProfile: UserProfile? = null
    /**
     * Loss per period kept on the helper. It starts at 1, is overwritten by handleInfo and
     * getWeekSpeed, and setLosePerWeekOrMonth ignores null updates to it.
     */
    private var losePerWeekOrMonth: Float = 1.toFloat()

    override fun getBeginDate(): String? {
        return user?.beginDate
    }

    override fun setBeginDate(beginDate: String?) {
        user?.begin_date = beginDate
    }

    override fun getBeginWeight(): Float? {
        return user?.begin_weight
    }

    override fun setBeginWeight(float: Float?) {
        user?.begin_weight = float
    }

    override fun setWeightSpeed(speed: Float) {
        user?.weight_speed = speed
    }

    override fun setTargetWeight(float: Float?) {
        user?.target_weight = float
    }

    override fun setLastWeekend(float: Float) {
        // The weeks are truncated to an Int, so a fractional value such as 15.5 is stored as 15.
        user?.last_weekend = float.toInt()
    }

    override fun setTargetDate(it: String?) {
        user?.target_date = it
    }

    override fun setLosePerWeekOrMonth(losePerWeekOrMonth: Float?) {
        if (losePerWeekOrMonth != null) {
            this.losePerWeekOrMonth = losePerWeekOrMonth
        }
    }

    override fun getTargetDate() {
        user?.let {
            // Only this field is clamped to 0.1, and the date below depends on last_weekend alone.
            if (losePerWeekOrMonth <= 0) {
                losePerWeekOrMonth = 0.1f
            }
            // The target date is today plus last_weekend weeks, formatted as yyyy-MM-dd; for
            // example, 15 weeks gives a date 105 days ahead.
            val date = DateFormatUtils.adjustDateByDay(DateFormatUtils.date2string(Date(),
                    "yyyy-MM-dd"), it.last_weekend * 7)
            it.target_date = DateFormatUtils.date2string(date, "yyyy-MM-dd")
            listener?.getTargetDate(it.getTargetDate())
        }
    }

    fun getParams(): JsonParams? {
        // A null user yields null, and the let below then works on a non-null snapshot of the
        // field.
        this.user ?: return null;
        this.user?.let { user ->
            val params = JsonParams()
            if (user.sex_type == "2") {
                // Unlike KeepHelper, a null profile here still sends condition "D" for a sex_type
                // "2" user, because the safe call makes the breastfeeding test false.
                val profile = userProfile
                if (profile?.special_condition_text == "breastfeeding" && user.showHealthTargetManager()) {
                    val specialJson = JsonParams()
                    specialJson.put("baby_birthday", user.baby_birthday)
                    specialJson.put("special_condition", "C")

                    params.put("breast_feeding_condition", user.breast_feeding_condition)
                    params.put("special_answers", specialJson)

                    params.put("before_pregnant_weight", NumberUtils.formatFloatWithOneDot(user.before_pregnant_weight))
                    params.put("pelvic_floor_muscle", BreastfeedingHelper.pelvicFloorMuscleArray)
                    params.put("diastasis_recti_abdominis", BreastfeedingHelper.rectusAbdominisValue)
                } else {
                    val specialJson = JsonParams()
                    specialJson.put("special_condition", "D")  //特殊人群不在处理情况的其他情况
                    params.put("special_answers", specialJson)
                }
            }
            // lose_fat_stage is always sent for sex_type "1". For any other value it is sent only
            // when the profile text is "normal", so a null profile leaves it out.
            if (user.sex_type != "1") {
                if (userProfile?.special_condition_text == "normal") {
                    params.put("lose_fat_stage", user.lose_fat_stage)
                }
            } else {
                params.put("lose_fat_stage", user.lose_fat_stage)
            }

            params.put("passport_token", UserRepository.getToken())
            params.put("sex_type", user.sex_type)
            params.put("birthday", user.birthday)
            params.put("height", user.height.toString())
            params.put("custom_latest_weight", NumberUtils.formatFloatWithOneDouble(user.latest_weight))
            params.put("target_weight", NumberUtils.formatFloatWithOneDouble(user.target_weight))
            // The speed is sent as an absolute value, so a negative stored speed goes out as its
            // magnitude; target_date is added only when non-empty.
            params.put("weight_speed", NumberUtils.formatFloatWithOneDouble(Math.abs(user.weight_speed)))
            params.put("last_weekend", user.last_weekend)
            if (!TextUtils.isEmpty(user.target_date)) {
                params.put("target_date", user.target_date)
            }
            return params
        }
        return null
    }

    fun setUserProfile(userProfile: UserProfile?) {
        this.userProfile = userProfile
        // The profile is stored even when user is null. The stage label is pushed only when a user
        // is already set, the target type is "loss", and either the profile text is "normal" or
        // sex_type is "1", so setting the user after the profile skips this callback.
        if (user != null) {
            if ((userProfile?.special_condition_text == "normal" ||
                            user?.sex_type == "1") &&
                    userProfile?.target_type_text == "loss") {
                listener?.loseFatStage(getLossFatStage(user!!.lose_fat_stage))
            }
        }
    }

    fun handleInfo() {
        user?.let {
            listener?.getBeginWeight(NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(mActivity, it.getBeginWeight()))
                    + " " + WeightUnitManager.weightUnit(mActivity))
            listener?.getBeginDate(it.getBeginDate())
            // A target weight of zero or below shows the placeholder text instead of a converted
            // value. Otherwise the target weight is shown via toString() rather than the
            // one-decimal formatting used for the begin weight.
            if (it.getTargetWeight() <= 0) {
                listener?.getTargetWeight("请设置")
            } else {
                listener?.getTargetWeight(WeightUnitManager.getWeight(mActivity, it.getTargetWeight()).toString()
                        + " " + WeightUnitManager.weightUnit(mActivity))
            }
            if (TextUtils.isEmpty(it.target_date)) {
                listener?.getTargetDate("请设置")
            } else {
                listener?.getTargetDate(it.target_date)
            }
            // Copying the stored speed keeps the helper's field in step with the user before
            // getTargetDate or getWeekSpeed runs.
            losePerWeekOrMonth = it.weight_speed
        }
    }

    fun getWeekSpeed() {
        user?.let {
            val lastWeekend:Float
            // The remaining loss is an absolute difference, so it is the same whether the user
            // must lose or gain weight to reach the target.
            val curLoseWeight = Math.abs(it.latest_weight - it.target_weight)
            val bmi = HealthDataArithmeticUtil.calculateBMI(it.latest_weight, it.height)
            val startSpeed = getStartSpeed(bmi).toDouble()
            val endSpeed = getEndSpeed(bmi).toDouble()
            // Each bound is the remaining loss divided by a speed and rounded up, with both speeds
            // chosen from the BMI. The branches below treat endLastWeekend as the lower bound and
            // startLastWeekend as the upper bound.
            val endLastWeekend = Math.ceil(ArithmeticUtil.div(curLoseWeight, endSpeed, 2)).toFloat()
            val startLastWeekend = Math.ceil(ArithmeticUtil.div(curLoseWeight, startSpeed, 2)).toFloat()
            // A stored 0 takes the midpoint, and other values are clamped into range: with bounds
            // 10 and 20, 0 gives 15, 8 gives 10, 25 gives 20 and 12 stays 12.
            if (it.last_weekend == 0) {
                lastWeekend = (startLastWeekend - endLastWeekend) / 2 + endLastWeekend
            } else if (it.last_weekend < endLastWeekend) {
                lastWeekend = endLastWeekend
            } else if (it.last_weekend > startLastWeekend) {
                lastWeekend = startLastWeekend
            } else {
                lastWeekend = it.last_weekend.toFloat()
            }
            // With 10 units left over 15 weeks this is 0.6667, rounded to 0.67. The zero check
            // avoids a Float division giving Infinity or NaN, which the BigDecimal constructor
            // would reject.
            losePerWeekOrMonth = if (lastWeekend != 0.toFloat()) reserveDecimal(curLoseWeight / lastWeekend, 2) else 0f
            // The three setters write the results back: the helper's field, the user's weeks
            // truncated to Int, and the user's speed. The speed is already rounded, so the second
            // rounding leaves it unchanged.
            setLosePerWeekOrMonth(losePerWeekOrMonth)
            setLastWeekend(lastWeekend)
            setWeightSpeed(reserveDecimal(losePerWeekOrMonth, 2))
        }
    }

    private fun reserveDecimal(`val`: Float, decimalPlace: Int): Float {
        // The Float is widened to Double before half-up rounding, so the result follows the
        // float's binary value; for example, 0.6667f becomes 0.67.
        return BigDecimal(`val`.toDouble()).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After destroy, every listener call in this class becomes a no-op through the safe calls.
        listener = null
    }

    private fun getLossFatStage(loseFatStage: Int): String {
        // Stages 1 to 4 map to fixed labels, and any other value, including 0, gets the fallback
        // label.
        return when (loseFatStage) {
            1 -> "刚开始减重"
            2 -> "减重平台期"
            3 -> "减重成功，巩固阶段"
            4 -> "多次减重后反弹"
            else -> "无"
        }
    }
}
