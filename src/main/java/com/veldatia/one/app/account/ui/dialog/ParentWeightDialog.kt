/*
 * Shows a bottom sheet where a weight is picked on a ruler and, on save, posted on the default
 * EventBus as a WeightEvent2. The caller passes the previous weight through show before display.
 * onViewCreated then wires the close and save buttons and builds the ruler, whose listener keeps
 * the weight text and the event's weight in step. At save, lastWeight decides whether anything is
 * posted.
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

import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.entity.WeightEvent2
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView

import de.greenrobot.event.EventBus

class ParentWeightDialog : BaseBottomDialogFragment() {
    /**
     * Stays 0 unless show receives a non-null weight; initRulerView treats 0 as no previous value
     * and starts the ruler at 50.
     */
    private var lastWeight: Float = 0.toFloat()
    /**
     * One instance is updated on every ruler change and posted as is on save; its 50 is
     * overwritten by the first updateWeightView call in initRulerView.
     */
    private var weightEvent = WeightEvent2(50f)

    fun show(fragmentManager: FragmentManager, tag: String, lastWeight: Float?) {
        if (lastWeight != null) {
            this.lastWeight = lastWeight
        }
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.dialog_parent_last_weight, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        (view!!.findViewById<BooheeRulerView>(R.id.rv_weight)).setIndicatorColor(AppResourcesManager.getParentThemeColor())
        (view!!.findViewById<TextView>(R.id.tv_weight)).setTextColor(AppResourcesManager.getParentThemeColor())
        (view!!.findViewById<TextView>(R.id.tv_unit)).setTextColor(AppResourcesManager.getParentThemeColor())
        view!!.findViewById<TextView>(R.id.tv_unit).text = WeightUnitManager.weightUnit(context)
        var weight = lastWeight
        if (weight == 0f) {
            weight = 50f
        }
        updateWeightView(weight)
        // When getWeightUnit is true the ruler runs from getWeight(context, 25f) up to 400 and
        // each reading is halved before use, so a reading of 120 stores 60. Otherwise it runs from
        // 25 to 200 and readings are used unchanged.
        if (WeightUnitManager.getWeightUnit(context)) {
            (view!!.findViewById<BooheeRulerView>(R.id.rv_weight)).init(WeightUnitManager.getWeight(context, 25f), 400f, WeightUnitManager.getWeight(context, weight), 1f, 10, object : BooheeRulerView.OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    // Drops ruler callbacks once the fragment is removed, because updateWeightView
                    // dereferences view with !!.
                    if (isRemoved) return
                    updateWeightView(value / 2)
                }
            })
        } else {
            view!!.findViewById<BooheeRulerView>(R.id.rv_weight).init(25f, 200f, NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(context, weight)).toFloat(), 1f, 10, object : BooheeRulerView.OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    if (isRemoved) return
                    updateWeightView(value)
                }
            })
        }
    }

    private fun updateWeightView(value: Float) {
        // The text shows the value passed through WeightUnitManager.getWeight, while the event
        // keeps the unconverted value.
        view!!.findViewById<TextView>(R.id.tv_weight).text = "${WeightUnitManager.getWeight(context, value)}"
        weightEvent.weight = value
    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Posts only when the weight differs from the one given to show. With no previous
            // weight, lastWeight is 0 and the ruler starts at 50, so saving without moving it
            // still posts 50.
            if (weightEvent.weight != lastWeight) {
                EventBus.getDefault().post(weightEvent)
            }
            dismiss()
        }
        initRulerView()
    }

    companion object {
        /**
         * Sets no weight, so lastWeight stays 0 unless the three-argument show supplies one.
         */
        fun newInstance(): ParentWeightDialog {
            val fragment = ParentWeightDialog()
            return fragment
        }
    }
}
