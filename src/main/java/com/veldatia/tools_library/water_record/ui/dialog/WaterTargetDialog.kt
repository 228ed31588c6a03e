/*
 * Shows a bottom dialog where a daily water target is picked on a wheel of 1200 to 4000 ml in 100
 * ml steps, then published on LiveDataBus. newInstance stores the current target and a recommended
 * value in the arguments, onAttach copies them into fields, and onViewCreated builds the wheel and
 * wires the buttons. The wheel position in index is the shared state: the selection listener
 * updates it, and the save button turns it back into millilitres. A hint view is shown only while
 * the shown item equals the recommended amount.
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
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class WaterTargetDialog : BaseBottomDialogFragmentV2() {

    /**
     * Wheel position of the chosen target; position p stands for 1200 + p * 100 ml.
     */
    private var index = 0
    /**
     * Recommended amount in ml; 0 means none, which keeps the hint hidden.
     */
    private var recommendValue = 0
    private var currentValue = 1600

    /**
     * 29 labels from "1200ml" to "4000ml"; positions and amounts map one to one, so label text
     * also serves for lookups by value.
     */
    private val targetData = arrayListOf<String>().apply {
        for (i in 1200..4000 step 100) {
            add("${i}ml")
        }
    }

    companion object {
        const val KEY_CAPACITY_TARGET = "key_capacity_target_event"
        const val KEY_RECOMMEND_RESULT = "key_recommend_result"

        /**
         * The capacity key names both this argument and the LiveDataBus channel that the save
         * button posts to.
         */
        fun newInstance(capacity: Int, recommend: Int): WaterTargetDialog {
            val fragment = WaterTargetDialog()
            val bandle = Bundle()
            bandle.putInt(KEY_CAPACITY_TARGET, capacity)
            bandle.putInt(KEY_RECOMMEND_RESULT, recommend)
            fragment.arguments = bandle
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // arguments!! means the dialog must be built through newInstance; a missing key falls back
        // to 1600 ml and to no recommendation.
        currentValue = arguments!!.getInt(KEY_CAPACITY_TARGET, 1600)
        recommendValue = arguments!!.getInt(KEY_RECOMMEND_RESULT, 0)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_water_target, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    /**
     * Must run after onCreateView, since every step reads view!!.
     */
    private fun initView() {
        //显示标题
        showRecommendTitle("${currentValue}ml")
        //算法为：目标值为1200ml +index * 100 ml
        index = targetData.indexOf("${currentValue}ml").takeIf { it >= 0 }
            ?: ((currentValue - 1150) / 100).coerceIn(0, targetData.size - 1)
        // When currentValue is not a multiple of 100 within 1200..4000, the nearest position is used.
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).setData(targetData)
        // For an off-grid target the fallback above gives, for example, (1630 - 1150) / 100 = 4,
        // which is 1600ml, while 1650 gives 5, which is 1700ml, and 900 is clamped to 0.
        view!!.findViewById<WheelView<*>>(R.id.wheel_capacity).selectedItemPosition = index
        view!!.findViewById<WheelView<*>>(R.id.wheel_capacity)
            .setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                // Keeps index in step with the wheel and re-checks the hint for the label now in
                // view.
                override fun onItemSelected(view: WheelView<*>?, item: Any?, position: Int) {
                    index = position
                    showRecommendTitle(item as String)
                }
            })
    }

    private fun showRecommendTitle(data: String) {
        // Returns without change if the layout has no tv_recommend.
        view!!.findViewById<TextView>(R.id.tv_recommend) ?: return
        // Compares label text, so a recommendation off the 100 ml grid never matches a wheel item;
        // only the first call, which uses currentValue, can match it.
        if (data == "${recommendValue}ml" && recommendValue != 0) {
            view!!.findViewById<TextView>(R.id.tv_recommend).visibility = View.VISIBLE
        }else{
            view!!.findViewById<TextView>(R.id.tv_recommend).visibility = View.GONE
        }
    }

    private fun initClickListener() {
        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            // Converts the position back to ml, e.g. position 4 posts 1600, so the result is
            // always on the grid even when the dialog opened with an off-grid target.
            LiveDataBus.get().with(KEY_CAPACITY_TARGET).value = index * 100 + 1200
            dismiss()
        }
    }
}
