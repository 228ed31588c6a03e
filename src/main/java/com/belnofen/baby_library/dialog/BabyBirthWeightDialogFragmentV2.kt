/*
 * Bottom-sheet dialog for picking a baby's birth weight on a ruler and publishing it over the
 * event bus. The caller creates it with newInstance, which records a list position, then calls the
 * four-argument show, which seeds the shared weightEvent before the base show runs. Once the view
 * exists, onViewCreated applies theme colours, wires Close and Save, and builds the ruler from
 * that seed. Each ruler move rewrites weightEvent through updateWeightView, and Save stamps the
 * position onto it and sends it under "baby_birth_weight_event".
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

class BabyBirthWeightDialogFragmentV2 : BaseBottomDialogFragmentV2() {

    /**
     * Single event object shared by show, the ruler callback and Save, so Save sends whatever
     * value the ruler last reported; 5.5 is the starting value.
     */
    private var weightEvent: BabyBirthWeightEvent = BabyBirthWeightEvent(5.5f, 0)
    /**
     * Set only by newInstance and copied into the event on Save, so the receiver can tell which
     * entry was edited.
     */
    private var position: Int = 0

    companion object {

        fun newInstance(position: Int): BabyBirthWeightDialogFragmentV2 {
            val fragment = BabyBirthWeightDialogFragmentV2()
            fragment.position = position
            return fragment
        }
    }

    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        weight: Float?
    ) {
        // Must run before the base show, because initRulerView reads this value once the view
        // exists; a null weight becomes 5.5.
        weightEvent.weight = weight ?: 5.5f
        this.show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.baby_dialog_birth_weight, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        view!!.findViewById<TextView>(R.id.tv_unit).weightUnit()

        // A stored 0 is treated as unset and replaced with 5.5, which covers a zero passed in
        // through show.
        val weight = if (weightEvent.weight == 0f) 5.5f else weightEvent.weight
        updateWeightView(weight)
        // The boolean unit setting picks one of two ruler set-ups. The first uses a range of 2 to
        // 20 and halves each reported value, so a ruler reading of 11 is stored as 5.5.
        if (WeightUnitManager.getWeightUnit(context)) {
            view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(
                2f,
                20f,
                WeightUnitManager.getWeight(context, weight),
                1f,
                10
            ) {
                // Drops ruler callbacks that arrive after the fragment is removed, when the view!!
                // lookups in updateWeightView could fail.
                if (isRemoved) return@init
                updateWeightView(it / 2)
            }
        } else {
            // In this branch the range is 1 to 10, the starting position is rounded to one decimal
            // by formatFloatWithOneDot, and each reported value is stored unchanged.
            view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(
                1f,
                10f,
                NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(context, weight)).toFloat(),
                1f,
                10
            ) {
                if (isRemoved) return@init
                updateWeightView(it)
            }
        }
    }

    /**
     * Writes the same value to the label and the event, so Save always sends what is on screen.
     */
    private fun updateWeightView(value: Float) {
        view!!.findViewById<TextView>(R.id.tv_weight).setWeight(value)
        weightEvent.weight = value
    }

    private fun initView() {
        view!!.findViewById<BooheeRulerView>(R.id.rv_weight).setIndicatorColor(AppResourcesManager.getThemeColor())
        view!!.findViewById<TextView>(R.id.tv_weight).setTextColor(AppResourcesManager.getThemeColor())
        view!!.findViewById<TextView>(R.id.tv_unit).setTextColor(AppResourcesManager.getThemeColor())
        view!!.findViewById<TextView>(R.id.tv_save).setBackgroundColor(AppResourcesManager.getThemeColor())
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener { dismiss() }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            weightEvent.position = position
            EventBusManager.sendEvent(context, "baby_birth_weight_event", weightEvent)
            dismiss()
        }
        // Ruler set-up runs last and reads weightEvent, which show has already seeded.
        initRulerView()
    }

}
