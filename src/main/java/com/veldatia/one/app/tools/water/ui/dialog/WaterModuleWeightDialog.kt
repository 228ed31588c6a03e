/*
 * A bottom-sheet weight picker backed by a ruler view that posts the chosen weight on LiveDataBus.
 * onAttach reads the starting weight from the arguments and replaces the default height with the
 * stored user's height. initView wires the buttons and then initRulerView. That method seeds the
 * ruler and the weight label, and every ruler callback writes lastWeight through updateWeightView.
 * lastWeight is the one value the save button publishes.
 */
package com.veldatia.one.app.tools.water.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView

class WaterModuleWeightDialog : BaseBottomDialogFragment() {
    /**
     * Starts as the passed-in weight but is overwritten on every ruler change, so at save time it
     * holds the latest shown weight.
     */
    private var lastWeight = 0f
    private var currentWeight = 0f

    //默认身高160，没有体重时按22的BMI值计算
    private var height = 160f

    companion object {
        const val KEY_WATER_MODULE_WEIGHT = "key_water_module_weight"
        fun newInstance(weight: Float): WaterModuleWeightDialog {
            return WaterModuleWeightDialog().apply {
                val bundle = Bundle()
                bundle.putFloat(KEY_WATER_MODULE_WEIGHT, weight)
                this.arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.water_dialog_weight, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        lastWeight = arguments!!.getFloat(KEY_WATER_MODULE_WEIGHT)
        currentWeight = lastWeight
        // Runs in onAttach, before initRulerView needs height for the zero-weight fallback.
        height = UserRepository.getUser().height
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        val unit = view!!.findViewById<TextView>(R.id.tv_unit)
        unit.text = "公斤"
        // A passed weight of exactly 0 counts as no weight, and a weight is derived from BMI 22
        // and the user's height.
        val weight = if (lastWeight == 0f) {
            HealthDataArithmeticUtil.calWeightWithBmiAndHeight(22f, height)
        } else lastWeight
        // Writing the starting weight here also sets lastWeight, so saving without touching the
        // ruler publishes the fallback weight, not 0.
        updateWeightView(weight)
        val rulerView = view!!.findViewById<BooheeRulerView>(R.id.rv_weight)
        val weightFormat = NumberUtils.formatFloatWithOneDot(weight).toFloat()
        // The ruler starts at the weight after formatFloatWithOneDot. The label keeps the
        // unformatted value until the first callback.
        rulerView.init(25f, 200f, weightFormat, 1f, 10) { value: Float ->
            if (isRemoved) {
                return@init
            }
            updateWeightView(value)
        }
    }

    private fun updateWeightView(value: Float) {
        view!!.findViewById<TextView>(R.id.tv_weight).text = value.toString()
        lastWeight = value
    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            LiveDataBus.get().with(KEY_WATER_MODULE_WEIGHT).value = lastWeight
            dismiss()
        }
        initRulerView()
    }
}
