/*
 * Shows a bottom sheet where the user picks a weight on a ruler and, on save, posts it on the
 * event bus under "health_information_pregnancy_weight". The caller passes the starting weight and
 * an isEmpty flag through show before the view exists. initView then wires the close and save
 * buttons and builds the ruler. Each ruler move goes through updateWeightView, which refreshes the
 * label and writes into the shared weightEvent that save compares against the starting weight.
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
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView

class PregnancyWeightDialogFragment : BaseBottomDialogFragment() {

    private var isEmpty: Boolean = false
    private var weightEvent = WeightEvent()
    private var weight: Float = 45f

    /**
     * Must be called before the view is built, because initRulerView reads weight then; null
     * arguments keep the current values (45 and false by default).
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, weight: Float?, isEmpty: Boolean?) {
        if (isEmpty != null) {
            this.isEmpty = isEmpty
        }
        if (weight != null) {
            this.weight = weight
        }
        super.show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.dialog_pregnancy_weight, container, false)
        ButterKnife.bind(this, view)
        return view
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        val tv_unit = view!!.findViewById<TextView>(R.id.tv_unit)
        tv_unit.text = WeightUnitManager.weightUnit(context)
        // Seeds weightEvent with the starting weight, so tapping save without touching the ruler
        // finds no change.
        updateWeightView(weight)
        if (WeightUnitManager.getWeightUnit(context)) {
            // Ruler works in half steps here, so the picked value is halved
            val minWeight = WeightUnitManager.getWeight(context, 25f)
            val defaultWeight = WeightUnitManager.getWeight(context, weight)
            // In this branch the lower bound 25 and the default go through
            // WeightUnitManager.getWeight before reaching the ruler, and the upper bound is 400
            // instead of 200; callbacks after the fragment is removed return early, because
            // updateWeightView dereferences view.
            view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(minWeight, 400f, defaultWeight.toFloat(), 1f, 10, BooheeRulerView.OnValueChangeListener { weight ->
                if (isRemoved) return@OnValueChangeListener
                updateWeightView(weight / 2)
            })
        } else {
            view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(25f, 200f, weight, 1f, 10, BooheeRulerView.OnValueChangeListener { weight ->
                if (isRemoved) return@OnValueChangeListener
                updateWeightView(weight)
            })
        }
    }

    /**
     * The label shows the value passed through WeightUnitManager.getWeight, while weightEvent
     * keeps the argument unconverted; in the else branch, picking 60 stores 60.
     */
    private fun updateWeightView(weight: Float) {
        val tv_weight = view!!.findViewById<TextView>(R.id.tv_weight)
        tv_weight.text = WeightUnitManager.getWeight(context, weight).toString()
        weightEvent.weight = weight
    }

    private fun initView() {

        val iv_close = view!!.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnAvoidMultipleClickListener { dismiss() }

        val tv_save = view!!.findViewById<TextView>(R.id.tv_save)
        tv_save.setOnAvoidMultipleClickListener {
            // Example: starting at 45 and leaving the ruler at 45 posts nothing unless isEmpty is
            // true, in which case the unchanged value is still posted; the close button never
            // posts.
            if (weightEvent.weight != weight || isEmpty)
                EventBusManager.sendEvent(context, "health_information_pregnancy_weight", weightEvent)
            dismiss()
        }

        initRulerView()
    }

    companion object {
        fun newInstance(): PregnancyWeightDialogFragment {
            return PregnancyWeightDialogFragment()
        }
    }
}
