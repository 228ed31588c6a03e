/*
 * Presents a bottom-sheet ruler for entering a begin weight and reports a changed value to a
 * listener. The show overload records height, stored begin weight and listener before display.
 * Once the view exists, initView wires the buttons and initRulerView sets the ruler's start
 * position. Ruler readings pass through updateWeightView, which displays the converted weight and
 * keeps the passed value in weightEvent. Save compares that value with the original begin weight
 * and notifies only on a difference, while the calendar link hands control to the listener and
 * closes.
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
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.model.WeightEvent
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginWeightListener
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView

class BeginPregnancyWeightDialogFragment : BaseBottomDialogFragment() {

    private var editBeginWeightListener: EditBeginWeightListener? = null

    /**
     * Its weight holds the latest chosen value. The ruler callbacks write it and save reads it.
     */
    private var weightEvent = WeightEvent()

    /**
     * Used for the initial estimate when show supplies no height.
     */
    private var height: Float = 160f

    /**
     * Zero means no stored weight and switches the start value to the BMI-based estimate.
     */
    private var beginWeight: Float = 0f

    companion object {

        fun newInstance(): BeginPregnancyWeightDialogFragment {
            return BeginPregnancyWeightDialogFragment()
        }

    }

    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        height: Float?,
        beginWeight: Float?,
        listener: EditBeginWeightListener?
    ) {
        // Null arguments leave earlier or default values in place, so a later show with null keeps
        // the first call's numbers.
        height?.let {
            this.height = it
        }

        beginWeight?.let {
            this.beginWeight = it
        }

        // Only the first listener set is kept; later show calls cannot replace it.
        if (editBeginWeightListener == null) {
            editBeginWeightListener = listener
        }

        this.show(activity, fragmentManager, tag)
    }


    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.dialog_begin_pregnancy_weight, container, false)
        ButterKnife.bind(this, view)
        return view
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    private fun initRulerView() {
        view.findViewById<TextView>(R.id.tv_unit).setText(
            WeightUnitManager.weightUnit(
                context
            )
        )
        // Without a stored weight, start from the weight for a BMI of 22 at the current height
        val currentWeight =
            if (beginWeight == 0f) HealthDataArithmeticUtil.calWeightWithBmiAndHeight(
                22f,
                height
            ) else beginWeight
        // Stores the start weight before the ruler reports anything, so saving without scrolling
        // compares this value.
        updateWeightView(currentWeight)

        // When getWeightUnit returns true the ruler spans getWeight(25) to 400 and each reading is
        // halved before storing, e.g. a reading of 120 is stored as 60; otherwise it spans 25 to
        // 200 and readings are stored unchanged. Both branches start at getWeight(currentWeight).
        if (WeightUnitManager.getWeightUnit(context)) {
            view.findViewById<BooheeRulerView>(R.id.rv_weight).init(
                WeightUnitManager.getWeight(context, 25f),
                400f,
                WeightUnitManager.getWeight(
                    context,
                    currentWeight
                ),
                1f,
                10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(f: Float) {
                        // Stops once the fragment is removed, since updateWeightView uses the
                        // fragment's view and context.
                        if (isRemoved()) {
                            return
                        }
                        updateWeightView(f / 2)
                    }
                }
            )
        } else {
            // The start position is rounded to one decimal by formatFloatWithOneDot and parsed
            // back to a Float.
            view.findViewById<BooheeRulerView>(R.id.rv_weight).init(
                25f,
                200f,
                (NumberUtils.formatFloatWithOneDot(
                    WeightUnitManager.getWeight(
                        context,
                        currentWeight
                    )
                )).toFloat(),
                1f,
                10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(f: Float) {
                        if (isRemoved()) {
                            return
                        }
                        updateWeightView(f)
                    }
                }
            )
        }
    }

    /**
     * The shown text goes through getWeight while weightEvent keeps the value as passed.
     */
    private fun updateWeightView(value: Float) {
        view.findViewById<TextView>(R.id.tv_weight).text =
            (WeightUnitManager.getWeight(context, value)).toString()
        weightEvent.weight = value
    }

    private fun initView() {
        view.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Equal values skip the callback. With beginWeight 0 the BMI-based start value differs
            // from 0, so saving without scrolling still notifies.
            if (editBeginWeightListener != null && beginWeight != weightEvent.weight) {
                editBeginWeightListener?.editBeginWeight(weightEvent.weight)
            }
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_select_calendar)
            .setOnAvoidMultipleClickListener {
                // Hands off to the listener and closes without reporting the ruler's weight.
                editBeginWeightListener?.selectCalendar()
                dismiss()
            }
        initRulerView()
    }


}
