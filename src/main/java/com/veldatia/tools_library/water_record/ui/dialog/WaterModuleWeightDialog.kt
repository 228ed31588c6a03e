/*
 * Lets the user pick a weight on a ruler in a bottom sheet and posts it as a Float on LiveDataBus
 * under KEY_WATER_MODULE_WEIGHT. onAttach reads the starting weight from the arguments and the
 * user's height from UserRepository before any view exists. onViewCreated then wires the buttons
 * and sets up the ruler. lastWeight is the shared state: it starts as the argument, is replaced by
 * the fallback or by each ruler value through updateWeightView, and is what the save button posts.
 */
package com.veldatia.tools_library.water_record.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.BooheeRulerView

class WaterModuleWeightDialog : BaseBottomDialogFragment() {
    private var currentWeight = 0f
    private var lastWeight = 0f
    /**
     * Only used for the BMI fallback in initRulerView. The 160 default is overwritten in onAttach.
     */
    private var height: Float = 160f

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.water_dialog_weight, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // getFloat returns 0 when the key is absent, and initRulerView handles that the same way
        // as no stored weight.
        lastWeight = arguments!!.getFloat(KEY_WATER_MODULE_WEIGHT)
        currentWeight = lastWeight
        height = UserRepository.getUser().height
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initRulerView() {
        requireView().findViewById<TextView>(R.id.tv_unit).text = "公斤"
        // Without a stored weight, fall back to the weight for a BMI of 22 at the user's height
        val currentWeight = if (lastWeight == 0f) HealthDataArithmeticUtil.calWeightWithBmiAndHeight(22f, height) else lastWeight
        updateWeightView(currentWeight)
        // The ruler gets the kilogram value rounded to one decimal, while the text view above
        // shows the raw value.
        val displayWeight = NumberUtils.formatFloatWithOneDot(currentWeight).toFloat()

        // The ruler starts at the one-decimal value, so a raw 61.7432 becomes 61.7. lastWeight
        // keeps the raw value until the ruler's listener fires.
        requireView().findViewById<BooheeRulerView>(R.id.rv_weight).init(25f, 200f, displayWeight, 1f, 10, object : BooheeRulerView.OnValueChangeListener {
            override fun onValueChange(currentValue: Float) {
                // Skips updates once the fragment has been removed, so requireView is not called
                // on a fragment that may no longer have a view.
                if (isRemoved) {
                    return
                }
                updateWeightView(currentValue)
            }
        })
    }

    private fun updateWeightView(currentValue: Float) {
        requireView().findViewById<TextView>(R.id.tv_weight).text = "$currentValue"
        // Keeping lastWeight in step with the text view means saving posts the same number that is
        // shown on screen.
        lastWeight = currentValue
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            LiveDataBus.get().with(KEY_WATER_MODULE_WEIGHT).value = lastWeight
            dismiss()
        }
        // The ruler is set up after the button listeners. If the user taps save before scrolling,
        // the starting or fallback weight is posted.
        initRulerView()
    }

    companion object {
        const val KEY_WATER_MODULE_WEIGHT = "key_water_module_weight"
        fun newInstance(weight: Float) = WaterModuleWeightDialog().apply {
            arguments = Bundle().apply {
                putFloat(KEY_WATER_MODULE_WEIGHT, weight)
            }
        }
    }
}
