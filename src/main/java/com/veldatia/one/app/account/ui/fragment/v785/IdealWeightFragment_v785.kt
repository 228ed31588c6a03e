/*
 * Lets the user pick a target weight and then a duration, and derives from them a weekly change
 * rate and a target date, all stored in `user`. The view is built by initWeightRulerView, which
 * sets targetWeight, and then by initDate, which computes bmi, the duration range, the date ruler
 * and the labels. Each later weight pick runs calculateData and saveTargetWeight, and the latter
 * rebuilds the whole date part through refreshDateRule. Each date pick updates ruleCurrent,
 * losePerWeekOrMonth and last_weekend. Next runs save, which turns ruleCurrent and
 * losePerWeekOrMonth into target_date and weight_speed.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.core.util.DateFormatUtils.adjustDateByDay
import com.veldatia.core.util.DateFormatUtils.date2string
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.getEndSpeed
import com.veldatia.one.app.account.helper.getStartSpeed
import com.belnofen.account_library.entity.NewUserInitInfo
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.widgets.BooheeRulerView
import java.math.BigDecimal
import java.util.Date
import kotlin.math.abs
import kotlin.math.ceil
import com.veldatia.one.app.account.util.requireView

/**
 * 理想体重页
 */
class IdealWeightFragment_v785 : BaseUserInitFragment_v785() {

    /**
     * Set only in initBMI and passed to getStartSpeed and getEndSpeed, so initBMI must run before
     * the first calculateDateData.
     */
    private var bmi = 0f

    /**
     * Absolute gap between latest_weight and target_weight. It is divided by the chosen duration
     * to give losePerWeekOrMonth.
     */
    private var changeWeight = 0f

    companion object {
        @JvmStatic
        fun newInstance(): IdealWeightFragment_v785 {
            return IdealWeightFragment_v785()
        }
    }

    override fun getLayoutRes() = R.layout.frag_weight_goal_v785

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm.setPageFrom("IdealWeightPage")
        mVm.nextAnimation = false
        val btnNext = requireView().findViewById<TextView>(R.id.btn_next)
        btnNext.setOnAvoidMultipleClickListener {
            setProcess(15f)
            save()
            nextStep()
        }
        initWeightRulerView()
        initDate()
        switchAnimation(requireView().findViewById<LinearLayout>(R.id.layout_animation))
    }

    /**
     * The chosen duration. Multiplied by 7, it gives the days from today in initRule and save.
     * calculateData also writes it, but in both shown paths calculateDateData overwrites it right
     * after.
     */
    private var ruleCurrent = 0f

    /**
     * ruleMin and ruleMax bound the date ruler: changeWeight divided by the end speed and by the
     * start speed, each rounded up.
     */
    private var ruleMin = 0f

    private var ruleMax = 0f

    /**
     * Weight change per unit of ruleCurrent, rounded half-up to two places; 0 when ruleCurrent is
     * 0.
     */
    private var losePerWeekOrMonth = 0f

    /**
     * 初始化体重
     */
    private fun initWeightRulerView() {
        user?.also { it ->
            val min: Float
            val max: Float

            // For "loss" the range runs from 22 up to 0.1 below the current weight. Any other goal
            // value, null included, gets 0.1 above it up to 200, so the current weight itself is
            // never in range.
            if (it.weight_golal == "loss") {
                max = it.latest_weight - 0.1f
                min = 22f
            } else {
                min = it.latest_weight + 0.1f
                max = 200f
            }
            // A positive stored target is reused. Otherwise the start is the library's weight for
            // BMI 20 at this height.
            val targetWeight = if (it.target_weight > 0f) it.target_weight else
                HealthDataArithmeticUtil.calWeightWithBmiAndHeight(20f, it.height)

            // The hint shows the too-light text below the BMI-18 weight and the too-heavy text
            // above the BMI-25 weight. In between it is INVISIBLE, so it keeps its space.
            val highWeight = HealthDataArithmeticUtil.calWeightWithBmiAndHeight(25f, it.height)
            val lowWeight = HealthDataArithmeticUtil.calWeightWithBmiAndHeight(18f, it.height)
            val rvWeight = requireView().findViewById<BooheeRulerView>(R.id.rv_weight)
            rvWeight.init(
                min,
                max,
                targetWeight,
                1f,
                10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        if (isRemoved || user == null) {
                            return
                        }
                        // Order matters here. calculateData still reads the old
                        // user.target_weight, and only saveTargetWeight copies the new value over
                        // and rebuilds the date range from it.
                        this@IdealWeightFragment_v785.targetWeight = value
                        if (value < lowWeight) {
                            // 小于低值
                            requireView().findViewById<LinearLayout>(R.id.ll_hint)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_hint)?.text = "目标体重过轻"

                        } else if (value > highWeight) {
                            // 大于高者
                            requireView().findViewById<LinearLayout>(R.id.ll_hint)?.visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_hint)?.text = "目标体重过重"

                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_hint)?.visibility = View.INVISIBLE
                        }

                        requireView().findViewById<TextView>(R.id.tv_weight)?.let {
                            it.text = value.toString()
                        }
                        calculateData()
                        saveTargetWeight()
                    }
                })
            // The ruler keeps its start inside [min, max], so the value it shows is stored as the
            // target even if the user never moves it.
            this@IdealWeightFragment_v785.targetWeight = rvWeight.value
            it.target_weight = rvWeight.value
            // Runs before initDate has set bmi; its ruleCurrent is replaced when initDate calls
            // calculateDateData.
            calculateData()
        }
    }

    internal var targetWeight = 0f

    /**
     * Counts 0.25 steps between the weights, rounded up. A 2.4 gap gives 9.6, which becomes 10.
     */
    internal fun calculateData() {
        user?.let {
            ruleCurrent =
                ceil(ArithmeticUtil.div(abs(it.latest_weight - it.target_weight), 0.25f, 2))
                    .toFloat()
        }
    }

    /**
     * Mode 4 of setScale is HALF_UP, so 0.4166 becomes 0.42.
     */
    private fun reserveDecimal(value: Float, decimal: Int): Float {
        val bigDecimal = BigDecimal(value.toDouble())
        return bigDecimal.setScale(decimal, 4).toFloat()
    }

    /**
     * 更新目标体重
     */
    internal fun saveTargetWeight() {
        // This is the only caller of refreshDateRule, so a new target reaches the date ruler only
        // through this method.
        user?.also { it ->
            it.target_weight = targetWeight
        }
        refreshDateRule()
    }

    /**
     * bmi is computed only here, from the weight and height at view creation.
     */
    private fun initDate() {
        initBMI()
        calculateDateData()
        initRule()
        refreshView()
    }

    private fun refreshDateRule() {
        calculateDateData()
        initRule()
        refreshView()
    }

    private fun calculateDateData() {
        user?.let {
            changeWeight = abs(it.latest_weight - it.target_weight)
            val startSpeed = getStartSpeed(bmi)
            val endSpeed = getEndSpeed(bmi)
            // Example: with changeWeight 5 and speeds 0.5 (start) and 1 (end), ruleMin is 5 and
            // ruleMax is 10. ruleCurrent is then the midpoint 7.5, which need not be whole, and
            // the rate is 5 / 7.5, rounded to 0.67.
            ruleMin =
                ceil(ArithmeticUtil.div(changeWeight, endSpeed, 2)).toFloat()
            ruleMax = ceil(ArithmeticUtil.div(changeWeight, startSpeed, 2)).toFloat()
            ruleCurrent = abs(ruleMin + (ruleMax - ruleMin) / 2)
            // A zero duration, as when changeWeight is 0, gives a rate of 0 instead of a division
            // by zero.
            if (ruleCurrent != 0f) {
                losePerWeekOrMonth = reserveDecimal((changeWeight / ruleCurrent), 2)
            } else {
                losePerWeekOrMonth = 0f
            }
        }
    }

    private fun initBMI() {
        user?.let {
            bmi = HealthDataArithmeticUtil.calculateBMI(it.latest_weight, it.height)
        }
    }

    private fun save() {
        user?.also {
            val nowTime = date2string(Date(), "yyyy-MM-dd")
            // Days are ruleCurrent times 7, truncated, so 7.5 gives 52.
            val endTime = adjustDateByDay(nowTime, (ruleCurrent * 7).toInt())
            val endTargetDate = date2string(endTime, "yyyy-MM-dd")
            it.target_date = endTargetDate
        }
        val bigDecimal = BigDecimal(losePerWeekOrMonth.toDouble())
        user?.also {
            // weight_speed is the rate rounded half-up once more to two places.
            it.weight_speed = bigDecimal.setScale(2, 4).toFloat()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshView() {
        // The warning shows when four times the rate exceeds 4% of the current weight. At 60 kg, a
        // rate of 0.5 gives 2/60, about 0.033, so it stays hidden; a rate of 0.7 gives 2.8/60,
        // about 0.047, so it shows.
        user?.let { info ->
            val week = losePerWeekOrMonth * 4
            if ((week / info.latest_weight) > 0.04) {
                requireView().findViewById<LinearLayout>(R.id.ll_too_low)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_too_low)?.let {
                    val s = if (info.weight_golal == "loss") "减重" else "增重"
                    it.text = String.format("%1\$s速度过快，建议调慢一些", s)
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_too_low)?.visibility = View.INVISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_date)?.let {
                it.text = ruleCurrent.toString()
            }
            val bigDecimal = BigDecimal(losePerWeekOrMonth.toDouble())
            requireView().findViewById<TextView>(R.id.tv_time_hint)?.let {
                it.text =
                    "平均每周" + (if (info.weight_golal == "loss") "减重" else "增重") + bigDecimal.setScale(2,
                        4).toFloat() + "公斤"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initRule() {
        user?.let {
            // last_weekend keeps the duration truncated to Int: 7.5 becomes 7.
            it.last_weekend = ruleCurrent.toInt()
        }
        // Exact Float equality with ruleMin marks the fastest choice and appends a suffix to the
        // date text.
        if (ruleMin == ruleCurrent) {
            requireView().findViewById<TextView>(R.id.tv_time_reach)?.let {
                it.text = ("预计目标达成时间：" + date2string(
                    adjustDateByDay(
                        date2string(Date(), "yyyy-MM-dd"),
                        (ruleMin * 7).toInt()
                    ), "yyyy-MM-dd"
                ) + "(最快)")
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_time_reach)?.let {
                it.text = "预计目标达成时间：" + date2string(
                    adjustDateByDay(
                        date2string(Date(), "yyyy-MM-dd"),
                        (ruleCurrent * 7).toInt()
                    ), "yyyy-MM-dd"
                )
            }
        }
        // init runs again on every refreshDateRule, so the ruler and its listener are rebuilt with
        // the new bounds after each weight change.
        requireView().findViewById<BooheeRulerView>(R.id.rv_date)
            .init(
                ruleMin,
                ruleMax,
                ruleCurrent,
                10.0f,
                10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        if (isRemoved) {
                            return
                        }
                        // ruleMin is read when the callback runs, so after a rebuild the fastest
                        // check uses the latest bound.
                        if (ruleMin == value) {
                            requireView().findViewById<TextView>(R.id.tv_time_reach)?.let {
                                it.text = ("预计目标达成时间：" + date2string(
                                    adjustDateByDay(
                                        date2string(Date(), "yyyy-MM-dd"),
                                        (value * 7).toInt()
                                    ), "yyyy-MM-dd"
                                ) + "(最快)")
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_time_reach)?.let {
                                it.text = "预计目标达成时间：" + date2string(
                                    adjustDateByDay(
                                        date2string(Date(), "yyyy-MM-dd"),
                                        (value * 7).toInt()
                                    ), "yyyy-MM-dd"
                                )
                            }
                        }
                        // The rate is recomputed from the changeWeight of the last
                        // calculateDateData.
                        ruleCurrent = value
                        losePerWeekOrMonth =
                            if (ruleCurrent != 0f) reserveDecimal((changeWeight / ruleCurrent), 2) else 0f
                        user?.also { it ->
                            it.last_weekend = value.toInt()
                        }
                        refreshView()
                    }
                })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clearing target_weight makes the next build of initWeightRulerView fall back to the
        // BMI-20 default.
        user?.target_weight = 0f
    }
}
