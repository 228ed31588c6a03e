/*
 * Bottom sheet for picking a target weight on a ruler, seeded from the User and UserProfile given
 * to show. Once the view exists, initView wires the close and save buttons and then sets up the
 * ruler. Each ruler move goes through updateWeightView, which refreshes the label and records the
 * weight in weightEvent, and through hint, which flags values outside a BMI-based band. Save posts
 * weightEvent on the event bus only when it holds a new weight or the target was empty.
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
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.model.WeightEvent
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView

class TargetWeightDialogFragment : BaseBottomDialogFragment() {

    private var isEmpty: Boolean = false
    /**
     * Holds the weight chosen on the ruler; it keeps its default when the ruler is never set up.
     */
    private var weightEvent = WeightEvent()
    private var user: User? = null
    private var userProfile: UserProfile? = null

    /**
     * Must run before the view is created, because initRulerView reads these fields; a null user
     * or isEmpty keeps the earlier value, while userProfile is always replaced.
     */
    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        user: User?,
        userProfile: UserProfile?,
        isEmpty: Boolean?
    ) {
        if (user != null) {
            this.user = user
        }
        if (isEmpty != null) {
            this.isEmpty = isEmpty
        }
        this.userProfile = userProfile
        super.show(activity, fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.dialog_target_weight, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(
        view: View?,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Does nothing unless both user and userProfile are set, so otherwise the ruler stays unset
     * and no weight is recorded.
     */
    private fun initRulerView() {
        user?.let {
            var beginTargetWeight = 0F
            var endTargetWeight = 0F
            // A loss goal runs from 22 up to just under the latest weight, e.g. latest 70 gives 22
            // to 69.9; any other target type runs from just above it to 200, e.g. 70.1 to 200.
            userProfile?.let { profile ->
                if (profile.target_type_text == "loss") {
                    beginTargetWeight = 22f
                    endTargetWeight = it.latest_weight - 0.1f
                } else {
                    beginTargetWeight = it.latest_weight + 0.1f
                    endTargetWeight = 200f
                }
                // Bounds for hint are the weights at BMI 25 and BMI 18 for the user's height, as
                // computed by HealthDataArithmeticUtil.
                val maxWeight =
                    HealthDataArithmeticUtil.calWeightWithBmiAndHeight(25f, it.height)

                val minWeight =
                    HealthDataArithmeticUtil.calWeightWithBmiAndHeight(18f, it.height)

                // With no target set (zero or less) the ruler starts at the BMI 20 weight; that
                // start is shown and recorded at once.
                val currentWeight = if (it.target_weight <= 0) {
                    HealthDataArithmeticUtil.calWeightWithBmiAndHeight(
                        20f, it.getHeight()
                    )
                } else {
                    it.target_weight.toFloat()
                }

                updateWeightView(currentWeight)
                val tvUnit = view!!.findViewById<TextView>(R.id.tv_unit)
                tvUnit.setText(WeightUnitManager.weightUnit(context))

                // When getWeightUnit is true, the ruler range and start are converted with
                // getWeight, and each reported value is halved before it is shown, stored and
                // checked against the unconverted BMI bounds.
                if (WeightUnitManager.getWeightUnit(context)) {
                    view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(
                        WeightUnitManager.getWeight(context, beginTargetWeight),
                        WeightUnitManager.getWeight(context, endTargetWeight),
                        WeightUnitManager.getWeight(context, currentWeight),
                        1f,
                        10,
                        object : BooheeRulerView.OnValueChangeListener {
                            override fun onValueChange(value: Float) {
                                // Skips updates once the fragment is removed, since the helpers
                                // dereference view with !!.
                                if (isRemoved) return
                                updateWeightView(value / 2)
                                hint(
                                    value / 2,
                                    maxWeight,
                                    minWeight
                                )
                            }
                        })
                } else {
                    view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(
                        beginTargetWeight,
                        endTargetWeight,
                        currentWeight,
                        1f,
                        10,
                        object : BooheeRulerView.OnValueChangeListener {
                            override fun onValueChange(value: Float) {
                                if (isRemoved) return
                                updateWeightView(value)
                                hint(
                                    value,
                                    maxWeight,
                                    minWeight
                                )
                            }

                        })
                }
            }
        }
    }

    internal fun hint(
        value: Float,
        upper: Float,
        lower: Float
    ) {
        // Values equal to a bound count as in range; INVISIBLE rather than GONE keeps the tip's
        // space, so the layout does not shift.
        if (value < lower) {
            view!!.findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_tips).text =
                "目标体重过轻"
        } else if (value > upper) {
            view!!.findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_tips).text =
                "目标体重过重"
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_tips).visibility = View.INVISIBLE
        }
    }

    /**
     * The label shows the value converted by getWeight for the current unit, while weightEvent
     * keeps the value as passed in.
     */
    internal fun updateWeightView(value: Float) {

        view!!.findViewById<TextView>(R.id.tv_weight).text =
            WeightUnitManager.getWeight(context, value).toString()
        weightEvent.weight = value

    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // With no user the comparison is against null, so the event is always posted; the
            // dialog closes either way.
            if (weightEvent.weight != user?.target_weight?.toFloat() || isEmpty) {
                EventBusManager.sendEvent(
                    context,
                    "health_information_target_weight_select",
                    weightEvent
                )
            }
            dismiss()
        }
        initRulerView()
    }

    companion object {
        /**
         * Returns a bare instance; its data arrives later through show.
         */
        fun newInstance(): TargetWeightDialogFragment {
            return TargetWeightDialogFragment()
        }
    }
}
