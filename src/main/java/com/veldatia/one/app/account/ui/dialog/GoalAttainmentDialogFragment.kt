/*
 * Bottom dialog that lets the user pick how many weeks it will take to reach a target weight. It
 * shows the resulting estimated date and warns when the implied rate is too fast. Callers must use
 * the custom show, which stores the user and feeds the GoalAttainmentDialogHelper before the view
 * exists; onViewCreated then runs initView and initPicker, which read both. The ruler's bounds and
 * current value come from the helper, while calculateData fills the fragment's own fields that the
 * rate warning uses. Each ruler move updates the helper, recomputes the rate and calls
 * refreshView, and Save hands isEmpty to the helper's sendEvent.
 */
package com.veldatia.one.app.account.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.getEndSpeed
import com.veldatia.one.app.account.helper.getStartSpeed
import com.veldatia.one.app.account.ui.dialog.helper.GoalAttainmentDialogHelper
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.widgets.BooheeRulerView
import java.math.BigDecimal
import java.util.Date
import com.veldatia.one.app.account.util.requireView

class GoalAttainmentDialogFragment : BaseBottomDialogFragment() {

    private var bmi = 0f
    private var ruleMax = 0f
    private var ruleMin = 0f
    var ruleCurrent = 0f
    /**
     * Absolute difference between the latest and target weights, set in calculateData and divided
     * by ruleCurrent to get the per-unit rate.
     */
    var changeWeight = 0f
    /**
     * Weight change per ruler unit, rounded to two places; it is set to 0 when ruleCurrent is 0,
     * so the division never runs on zero.
     */
    var losePerWeekOrMonth = 0f
    private var goalAttainmentDialogHelper: GoalAttainmentDialogHelper? = null
    /**
     * Passed unchanged to the helper's sendEvent on Save; it stays false when show receives null.
     */
    private var isEmpty = false
    private var user: User? = null

    companion object {
        fun newInstance(): GoalAttainmentDialogFragment {
            return GoalAttainmentDialogFragment()
        }
    }

    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, user: User?, userProfile: UserProfile?, isEmpty: Boolean?) {
        // The helper is created once and reused if show is called again on the same instance.
        if (goalAttainmentDialogHelper == null) {
            goalAttainmentDialogHelper = GoalAttainmentDialogHelper()
        }
        this.user = user
        // Without both a user and a profile the helper gets no values; a missing target_type_text
        // falls back to "loss".
        if (user != null && userProfile != null) {
            goalAttainmentDialogHelper?.setValue(
                    user.latestWeight, user.targetWeight, user.height, userProfile.target_type_text ?: "loss",
                    user.target_date, user.last_weekend.toFloat())
        }
        if (isEmpty != null) {
            this.isEmpty = isEmpty
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =
                inflater!!.inflate(R.layout.dialog_goal_attainment, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initPicker() {
        user?.let {
            // BMI must be set before calculateData, because getStartSpeed and getEndSpeed both
            // take it as input.
            bmi = HealthDataArithmeticUtil.calculateBMI(it.latest_weight, it.height)
        }
        calculateData()
        goalAttainmentDialogHelper?.let {
            // The estimated date is today plus the helper's minimum ruler value times 7 days, so a
            // minimum of 10 gives today plus 70 days, formatted yyyy-MM-dd; toInt drops any
            // fractional days.
            requireView().findViewById<TextView>(R.id.tv_fast).text = String.format("预计达成时间 %s ", DateFormatUtils.date2string(
                    DateFormatUtils.adjustDateByDay(DateFormatUtils.date2string(Date(), "yyyy-MM-dd"), (it.getRuleMin(requireContext()) * 7).toInt()),
                    "yyyy-MM-dd"
            ))
            // tv_fast_tips is visible only while the value sits exactly on the helper's minimum.
            if (it.getCurrentRuleValue() == it.getRuleMin(requireContext())) {
                requireView().findViewById<TextView>(R.id.tv_fast_tips).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_fast_tips).visibility = View.GONE
            }
            requireView().findViewById<BooheeRulerView>(R.id.rv_target_time).init(
                    it.getRuleMin(requireContext()), it.ruleMax, it.getCurrentRuleValue(),
                    10f, 10,
                    object : BooheeRulerView.OnValueChangeListener {
                        override fun onValueChange(value: Float) {
                            // Returns early once the fragment is removed, because requireView and
                            // requireContext would throw without an attached view.
                            if (isRemoved) {
                                return
                            }
                            if (value == it.getRuleMin(requireContext())) {
                                requireView().findViewById<TextView>(R.id.tv_fast_tips).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_fast_tips).visibility = View.GONE
                            }
                            requireView().findViewById<TextView>(R.id.tv_fast).text =
                                    String.format("预计达成时间 %s ", DateFormatUtils.date2string(
                                            DateFormatUtils.adjustDateByDay(DateFormatUtils.date2string(Date(), "yyyy-MM-dd"), (value * 7).toInt()),
                                            "yyyy-MM-dd"))
                            // The helper's value is updated before refreshView, which reads it
                            // back for tv_date and the time hint.
                            it.setCurrentRuleValue(value)
                            ruleCurrent = value
                            losePerWeekOrMonth = if (ruleCurrent != 0f) reserveDecimal(changeWeight / ruleCurrent, 2) else 0f
                            refreshView()
                        }
                    }
            )
        }

    }

    private fun calculateData() {
        user?.let {
            changeWeight = Math.abs(it.latest_weight.minus(it.target_weight))
            val startSpeed: Float = getStartSpeed(bmi)
            val endSpeed: Float = getEndSpeed(bmi)
            // The fewest weeks come from the end speed and the most from the start speed, each
            // rounded up. For example, a change of 10 with endSpeed 1 and startSpeed 0.5 gives
            // ruleMin 10, ruleMax 20, ruleCurrent 15 and a rate of 10/15 = 0.67.
            ruleMin = Math.ceil(ArithmeticUtil.div(changeWeight, endSpeed, 2).toDouble()).toFloat()
            ruleMax = Math.ceil(ArithmeticUtil.div(changeWeight, startSpeed, 2).toDouble()).toFloat()
            ruleCurrent = Math.abs(ruleMin + (ruleMax - ruleMin) / 2)
            losePerWeekOrMonth = if (ruleCurrent != 0f) reserveDecimal(changeWeight / ruleCurrent, 2) else 0f
        }
    }

    /**
     * Rounds half up to decimalPlace places, so 0.6666 with 2 places becomes 0.67; the float
     * passes through BigDecimal(Double), so its exact binary value is what gets rounded.
     */
    fun reserveDecimal(s: Float, decimalPlace: Int): Float {
        val bigDecimal = BigDecimal(s.toDouble())
        return bigDecimal.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    fun refreshView() {
        user?.let {
            // Warns when four units at the current rate exceed 4% of the latest weight: 0.67 × 4 =
            // 2.68, and 2.68 over a weight of 60 is about 0.045, so the tips row shows. A
            // target_type_text of "loss" picks the loss wording; any other value picks the gain
            // wording.
            if (losePerWeekOrMonth.times(4) / it.latest_weight > 0.04) {
                requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tips).text =
                        String.format("%1\$s速度过快，建议调慢一些", if (it.target_type_text == "loss") "减重" else "增重")
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so the layout below does not
                // shift.
                requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.INVISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.tv_time_unit).text = "周"
        // Becomes null when no helper exists, which leaves tv_date empty.
        requireView().findViewById<TextView>(R.id.tv_date).text = goalAttainmentDialogHelper?.getCurrentRuleValue()?.toString()
        requireView().findViewById<TextView>(R.id.tv_time_hint).text = goalAttainmentDialogHelper?.getTimeHint()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Sends the helper's event with the stored isEmpty, then closes the dialog.
            goalAttainmentDialogHelper?.sendEvent(isEmpty)
            dismiss()
        }
        // Runs after both click listeners are attached, and relies on show having already set user
        // and the helper.
        initPicker()
    }


}
