/*
 * Shows a bottom sheet where the user picks a starting weight on a ruler, checks it against the
 * target weight for the current phase, and reports a changed value to the caller. The public show
 * overload copies height, weights, listener, profile and tip flag into fields before the view
 * exists. onViewCreated then wires the buttons and the ruler from those fields. Every ruler move
 * goes through updateWeightView, which keeps the picked value in weightEvent, and the save button
 * reads it from there.
 */
package com.veldatia.one.app.account.ui.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.model.WeightEvent
import com.veldatia.one.app.account.helper.getPhase
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginWeightListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView

class BeginWeightDialogFragment : BaseBottomDialogFragment() {

    /**
     * Assigned only while still null, so once a listener is held, later show calls keep the
     * existing one.
     */
    private var editBeginWeightListener: EditBeginWeightListener? = null

    /**
     * Holds the weight the ruler last reported; save validates and sends this value, not
     * beginWeight.
     */
    private var weightEvent = WeightEvent()

    /**
     * Used only when beginWeight is 0, to derive a default; stays 160 if show gets a null height.
     */
    private var height: Float = 160f

    private var healthProfile: HealthProfile? = null

    /**
     * 0 means no known start weight, which makes the ruler open at a BMI-derived value instead.
     */
    private var beginWeight = 0f

    /**
     * Stays 0 when show gets null, so in the phase needing start above target any positive weight
     * passes, while in the other phase every positive weight is rejected.
     */
    private var targetWeight = 0f

    private var showTips = false

    companion object {

        fun newInstance(): BeginWeightDialogFragment {
            return BeginWeightDialogFragment()
        }
    }

    /**
     * Must run before the view is created, since initRulerView and initView read these fields;
     * null arguments leave the previous or default values in place.
     */
    fun show(
        fragmentManager: FragmentManager,
        tag: String,
        height: Float?,
        beginWeight: Float?,
        targetWeight: Float?,
        listener: EditBeginWeightListener?,
        healthProfile: HealthProfile?,
        showTips: Boolean
    ) {
        height?.let {
            this.height = it
        }
        beginWeight?.let {
            this.beginWeight = it
        }
        targetWeight?.let {
            this.targetWeight = it
        }
        if (editBeginWeightListener == null) {
            this.editBeginWeightListener = listener
        }
        this.showTips = showTips
        this.healthProfile = healthProfile
        show(fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.dialog_begin_weight, container, false)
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

    private fun initRulerView() {

        // The tip text follows the phase label from getPhase; any other phase gets a blank tip.
        if (getPhase(healthProfile) == "减重") {
            view.findViewById<TextView>(R.id.tv_tips).text = "减重阶段，初始体重需大于目标体重"

        } else if (getPhase(healthProfile) == "增肌") {
            view.findViewById<TextView>(R.id.tv_tips).text = "增重阶段，初始体重需小于目标体重"
        } else {
            view.findViewById<TextView>(R.id.tv_tips).text = " "
        }
        if (showTips) {
            view.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the tip's space in the layout, so the ruler does not shift with
            // showTips.
            view.findViewById<TextView>(R.id.tv_tips).visibility = View.INVISIBLE
        }
        view.findViewById<TextView>(R.id.tv_unit).text = WeightUnitManager.weightUnit(context)
        var initWeigh = beginWeight
        // With no start weight, the ruler opens at the weight for BMI 22 at the stored height.
        if (initWeigh == 0f) {
            initWeigh = HealthDataArithmeticUtil.calWeightWithBmiAndHeight(22f, height)
        }
        // Seeds weightEvent before any ruler move, so saving without touching the ruler uses this
        // value.
        updateWeightView(initWeigh)
        // the ruler works in jin here, so values are halved back to kg
        val isJin = WeightUnitManager.getWeightUnit(context)
        if (isJin) {

            // The range runs from the converted 25 up to a fixed 400; a ruler reading of 120 is
            // stored as 60.
            view.findViewById<BooheeRulerView>(R.id.rv_weight).init(
                WeightUnitManager.getWeight(context, 25f), 400f, WeightUnitManager.getWeight(
                    context,
                    initWeigh
                ), 1f, 10, BooheeRulerView.OnValueChangeListener { value ->
                    if (isRemoved) {
                        // Skips the view update once the fragment has been removed.
                        return@OnValueChangeListener
                    }
                    updateWeightView(value / 2)
                })
        } else {
            // Range 25 to 200; the start value is the converted weight passed through
            // formatFloatWithOneDot and back to Float, and ruler readings are stored unchanged.
            view.findViewById<BooheeRulerView>(R.id.rv_weight).init(
                25f,
                200f,
                NumberUtils.formatFloatWithOneDot(
                    WeightUnitManager.getWeight(
                        context,
                        initWeigh
                    )
                ).toFloat(), 1f, 10, BooheeRulerView.OnValueChangeListener { value ->
                    if (isRemoved) {
                        return@OnValueChangeListener
                    }
                    updateWeightView(value)
                })
        }
    }

    /**
     * The label shows the value through WeightUnitManager.getWeight, while weightEvent keeps the
     * value as given.
     */
    private fun updateWeightView(value: Float) {
        view.findViewById<TextView>(R.id.tv_weight).text =
            WeightUnitManager.getWeight(context, value).toString()
        weightEvent.weight = value
    }

    private fun initView() {
        view.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // In the first phase a start at or below the target is refused: for example, start 60
            // with target 60 shows the toast and keeps the dialog open. The second phase refuses a
            // start at or above the target.
            if (getPhase(healthProfile) == "减重") {
                if (weightEvent.weight <= targetWeight) {
                    BHToastUtil.show("减重阶段，初始体重需大于目标体重")
                    return@setOnAvoidMultipleClickListener
                }
            } else if (getPhase(healthProfile) == "增肌") {
                if (weightEvent.weight >= targetWeight) {
                    BHToastUtil.show("增重阶段，初始体重需小于目标体重")
                    return@setOnAvoidMultipleClickListener
                }
            }
            editBeginWeightListener?.let {
                // Only a value different from beginWeight is tracked and sent; when beginWeight
                // was 0 the seeded BMI value differs, so even an untouched ruler is reported.
                if (weightEvent.weight != beginWeight) {

                    SensorsUtils.app_change_initial_weight("manual")
                    it.editBeginWeight(weightEvent.weight)
                }
            }
            // Reached once validation passes, whether or not the listener was called.
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_select_calendar).setOnAvoidMultipleClickListener {
            // Hands off to the caller's calendar selection and closes without saving.
            editBeginWeightListener?.selectCalendar()
            dismiss()
        }
        // Runs last, after the buttons are wired, and fills the tip, the unit and the ruler.
        initRulerView()
    }
}
