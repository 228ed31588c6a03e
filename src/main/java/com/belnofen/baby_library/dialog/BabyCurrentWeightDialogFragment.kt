/*
 * Shows a bottom dialog with a ruler for picking a baby's current weight, then posts the choice on
 * the event bus. show fills in the stored weight and an age-based upper limit before the dialog is
 * displayed. onViewCreated then runs initView, which styles the views, sets up the close and save
 * buttons, and calls initRulerView last. The initial default and every ruler move go through
 * updateWeightView, so weightEvent holds the latest picked value, and save sends that object.
 */
package com.belnofen.baby_library.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyCurrentWeightEvent
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.android.synthetic.main.baby_dialog_current_weight.*

/**
 * 宝宝当前体重
 *
 */
class BabyCurrentWeightDialogFragment : BaseBottomDialogFragmentV2() {
    // Save passes this same instance to EventBusManager.sendEvent, and updateWeightView changes it
    // on every ruler move.
    private var weightEvent = BabyCurrentWeightEvent(0F)
    // One more than the whole years passed to show, or 1 when none is given; it sets the upper
    // limit 10 + 5 * year, so 2.7 years gives year 3 and a limit of 25.
    private var year = 0

    companion object {
        fun newInstance(): BabyCurrentWeightDialogFragment {
            return BabyCurrentWeightDialogFragment()
        }
    }

    // Must run before the view is created, because initRulerView reads both fields; a null weight
    // becomes 0, which selects the midpoint default.
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, weight: Float?, year: Float?) {
        weightEvent.weight = weight ?: 0F
        this.year = if (year == null) 1 else year.toInt() + 1
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.baby_dialog_current_weight, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        tv_unit.text = WeightUnitManager.weightUnit(context)

        // Fall back to the middle of the allowed range when no weight is set or it is out of range
        val defaultWeight = if (weightEvent.weight == 0F) {
            (year * 5 + 10 + 1f) / 2
        } else {
            // With year 1 the allowed range is 1 to 15, so a weight of 0, 0.5 or 16 falls back to
            // (5 + 10 + 1) / 2 = 8.
            if (weightEvent.weight > (10 + 5 * year) || weightEvent.weight < 1) {
                (year * 5 + 10 + 1f) / 2
            } else {
                weightEvent.weight
            }
        }
        // Stores the default before the ruler exists, so saving without touching the ruler sends
        // this value.
        updateWeightView(defaultWeight)

        // When getWeightUnit returns true, the ruler runs on doubled numbers from 2 to 2 * (10 + 5
        // * year), and each callback halves the reading, so a reading of 16 stores 8.
        if (WeightUnitManager.getWeightUnit(context)) {
            rv_weight.init(
                2f,
                (2 * (10 + 5 * year)).toFloat(),
                WeightUnitManager.getWeight(context, defaultWeight),
                1f,
                10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        // Skips updates once the fragment has been removed, so no view is touched
                        // after that.
                        if (isRemoved) return
                        updateWeightView(value / 2)
                    }
                })
        } else {
            // In this branch the ruler spans 1 to 10 + 5 * year directly and starts at the
            // converted default, rounded to one decimal by formatFloatWithOneDot.
            rv_weight.init(
                1f,
                (10 + 5 * year).toFloat(),
                NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(context, defaultWeight)).toFloat(),
                1f,
                10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        if (isRemoved) return
                        updateWeightView(value)
                    }
                })
        }
    }

    private fun updateWeightView(value: Float) {
        // The label shows the value passed through WeightUnitManager.getWeight, while the event
        // keeps the value unconverted.
        tv_weight.text = WeightUnitManager.getWeight(context, value).toString()
        weightEvent.weight = value
    }

    private fun initView() {

        rv_weight.setIndicatorColor(AppResourcesManager.getBabyThemeColor())
        tv_unit.setTextColor(AppResourcesManager.getBabyThemeColor())
        tv_weight.setTextColor(AppResourcesManager.getBabyThemeColor())
        tv_save.setBackgroundColor(AppResourcesManager.getBabyThemeColor())

        iv_close.setOnAvoidMultipleClickListener {
            dismiss()
        }
        tv_save.setOnAvoidMultipleClickListener {
            EventBusManager.sendEvent(context, "baby_current_weight_event", weightEvent)
            dismiss()
        }
        initRulerView()
    }
}
