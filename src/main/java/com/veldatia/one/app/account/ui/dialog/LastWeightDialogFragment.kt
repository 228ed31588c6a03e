/*
 * A bottom dialog that lets the user pick a weight on a ruler and, on save, broadcasts the chosen
 * value. show() stores the height and last weight before the view exists, and onViewCreated reads
 * them to set up the ruler, so they must be passed there. Every ruler change goes through
 * updateWeightView, which refreshes the label and the shared weightEvent. The save button posts
 * that event only when it differs from the weight the dialog was opened with.
 */
package com.veldatia.one.app.account.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.model.WeightEvent
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView
import de.greenrobot.event.EventBus
import java.io.Serializable
import com.veldatia.one.app.account.util.requireView

class LastWeightDialogFragment : BaseBottomDialogFragment() {

    /**
     * 0 means no previous weight, which makes the ruler start from a BMI-based default.
     */
    private var lastWeight: Float = 0f
    /**
     * Holds the current selection; this same instance is mutated on every ruler change and posted
     * on save.
     */
    private var weightEvent: WeightEvent = WeightEvent()
    /**
     * The height used for the BMI default when show() receives no height.
     */
    private var height: Float = 160f

    /**
     * Null arguments leave the current field values unchanged.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, height: Float?, lastWeight: Float?) {
        height?.also { this.height = it }
        lastWeight?.also { this.lastWeight = it }
        super.show(activity, fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater!!.inflate(R.layout.dialog_last_weight, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        requireView().findViewById<TextView>(R.id.tv_unit).text = WeightUnitManager.weightUnit(context)
        var defaultWeight = this.lastWeight
        // With no last weight, the start value comes from BMI 22 and the stored height.
        if (defaultWeight == 0f) {
            defaultWeight = HealthDataArithmeticUtil.calWeightWithBmiAndHeight(22f, height)
        }
        // Seeds weightEvent and the label before the ruler is built, so saving without touching
        // the ruler still has a value.
        updateWeightView(defaultWeight)
        // The two unit modes use different ruler ranges. In this mode, ruler values are halved
        // before storage, so a ruler reading of 120 stores 60.
        if (WeightUnitManager.getWeightUnit(context)) {
            requireView().findViewById<BooheeRulerView>(R.id.rv_weight).init(
                WeightUnitManager.getWeight(context, 25.0f),
                400f,
                WeightUnitManager.getWeight(context, defaultWeight),
                1f,
                10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(f: Float) {
                        // Ruler callbacks can arrive after the fragment is removed; they are
                        // ignored then, so the view is no longer looked up.
                        if (isRemoved) {
                            return
                        }
                        this@LastWeightDialogFragment.updateWeightView(f / 2)
                    }
                }
            )
        } else {
            requireView().findViewById<BooheeRulerView>(R.id.rv_weight).init(
                25.0f,
                200f,
                NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(context, defaultWeight)).toFloat(),
                1f,
                10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(f: Float) {
                        if (isRemoved) {
                            return
                        }
                        this@LastWeightDialogFragment.updateWeightView(f)
                    }
                }
            )
        }
    }

    private fun updateWeightView(f: Float) {
        // The label shows the value converted by getWeight, while the event keeps the unconverted
        // value.
        requireView().findViewById<TextView>(R.id.tv_weight).text = "${WeightUnitManager.getWeight(context, f)}"
        weightEvent.weight = f
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // When lastWeight is 0, the BMI default is non-zero, so saving without moving the
            // ruler still posts it.
            if (weightEvent.weight != lastWeight) {
                EventBus.getDefault()
                    .post(weightEvent)
                // The same event also goes out under this key; the cast throws if WeightEvent is
                // not Serializable.
                EventBusManager.sendEvent(
                    context,
                    "health_information_last_weight_select",
                    weightEvent as Serializable
                )
            }
            dismiss()
        }
        // The ruler is built after the listeners, and its first updateWeightView call seeds the
        // event.
        initRulerView()
    }

    companion object {
        /**
         * Takes no arguments; the height and last weight are supplied through show().
         */
        fun newInstance(): LastWeightDialogFragment {
            return LastWeightDialogFragment()
        }
    }
}
