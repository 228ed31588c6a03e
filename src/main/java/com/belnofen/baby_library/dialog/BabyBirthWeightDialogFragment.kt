/*
 * Bottom dialog for choosing a baby's birth weight on a ruler, themed with the baby theme colour.
 * show seeds the working weight; initView colours the views, wires close and save, then builds the
 * ruler. Each ruler move goes through updateWeightView, which both shows the value and stores it
 * in weightEvent. Save posts that same weightEvent object under "baby_birth_weight_event" and
 * closes; close discards the choice.
 */
package com.belnofen.baby_library.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyBirthWeightEvent
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.utils.setWeight
import com.belnofen.common_library.utils.weightUnit
import com.belnofen.common_library.widgets.BooheeRulerView
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

/**
 *  宝贝出生体重弹窗
 */
class BabyBirthWeightDialogFragment : BaseBottomDialogFragmentV2() {

    /**
     * Shared working state: the ruler writes its weight here and save sends this object.
     */
    private var weightEvent: BabyBirthWeightEvent = BabyBirthWeightEvent(5.5f, 0)

    /**
     * Sets the weight before the base show, so it is already in place when the view is built; a
     * null weight falls back to 5.5.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, weight: Float?) {
        weightEvent.weight = weight ?: 5.5f
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater!!.inflate(R.layout.baby_dialog_birth_weight, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        val tvUnit = requireView().findViewById<TextView>(R.id.tv_unit)
        tvUnit.weightUnit()
        // A stored weight of 0 is treated as unset and replaced by 5.5.
        val weight = if (weightEvent.weight == 0f) 5.5f else weightEvent.weight
        updateWeightView(weight)
        // The ruler setup depends on WeightUnitManager.getWeightUnit: when true the ruler spans 2
        // to 20 and each reading is halved before it is stored.
        if (WeightUnitManager.getWeightUnit(context)) {
            requireView().findViewById<BooheeRulerView>(R.id.rv_weight).apply {
                init(2f, 20f, WeightUnitManager.getWeight(context, weight), 1f, 10) {
                    if (!isRemoved) {
                        // The isRemoved check drops ruler callbacks after the fragment is removed,
                        // when requireView would throw. Example: a reading of 11 stores 5.5.
                        updateWeightView(it / 2)
                    }
                }
            }
        } else {
            // Otherwise the ruler spans 1 to 10, starts from the converted weight rounded to one
            // decimal, and stores readings unchanged.
            requireView().findViewById<BooheeRulerView>(R.id.rv_weight).apply {
                init(
                    1f,
                    10f,
                    NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(this@BabyBirthWeightDialogFragment.context, weight)).toFloat(),
                    1f,
                    10
                ) {
                    if (!isRemoved) {
                        updateWeightView(it)
                    }
                }
            }
        }
    }

    /**
     * The only place the ruler value reaches weightEvent, so the label and the saved weight stay
     * the same.
     */
    private fun updateWeightView(newWeight: Float) {
        requireView().findViewById<TextView>(R.id.tv_weight).setWeight(newWeight)
        weightEvent.weight = newWeight
    }

    private fun initView() {
        requireView().findViewById<BooheeRulerView>(R.id.rv_weight).setIndicatorColor(AppResourcesManager.getBabyThemeColor())
        requireView().findViewById<TextView>(R.id.tv_weight).setTextColor(AppResourcesManager.getBabyThemeColor())
        requireView().findViewById<TextView>(R.id.tv_unit).setTextColor(AppResourcesManager.getBabyThemeColor())
        requireView().findViewById<TextView>(R.id.tv_save).setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            EventBusManager.sendEvent(context, "baby_birth_weight_event", weightEvent)
            dismiss()
        }
        // Runs last, after the colours and click handlers are in place; it also shows the starting
        // weight at once through updateWeightView.
        initRulerView()
    }

    companion object {
        fun newInstance(): BabyBirthWeightDialogFragment {
            return BabyBirthWeightDialogFragment()
        }
    }
}
