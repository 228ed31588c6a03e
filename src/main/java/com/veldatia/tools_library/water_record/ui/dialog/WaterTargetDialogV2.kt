/*
 * Shows a bottom dialog for picking a daily water target from 1200 to 4000 ml in 100 ml steps and
 * reports the choice as a TargetValueEvent on the default EventBus. newInstance packs the current
 * target and recommendation into arguments, onAttach reads them, and onViewCreated fills the wheel
 * and binds the close and save buttons. index tracks the wheel position and can be -1 when the
 * opening target has no label on the list; in that case saving returns the opening value.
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
import com.veldatia.tools_library.water_record.event.TargetValueEvent
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import de.greenrobot.event.EventBus

class WaterTargetDialogV2 : BaseBottomDialogFragmentV2() {

    /**
     * Wheel position; it stays -1 from indexOf when the current target has no matching label,
     * until the user scrolls.
     */
    private var index = 0
    private var recommendValue = 0
    private var currentValue = 1600

    /**
     * 29 labels from "1200ml" to "4000ml"; position p stands for 1200 + p * 100 ml.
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
         * Arguments must be set this way, since onAttach dereferences them with !!.
         */
        fun newInstance(capacity: Int, recommend: Int): WaterTargetDialogV2 {
            val fragment = WaterTargetDialogV2()
            val bandle = Bundle()
            bandle.putInt(KEY_CAPACITY_TARGET, capacity)
            bandle.putInt(KEY_RECOMMEND_RESULT, recommend)
            fragment.arguments = bandle
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Defaults apply only when a key is absent: a 1600 ml target and 0, meaning no
        // recommendation.
        currentValue = arguments!!.getInt(KEY_CAPACITY_TARGET, 1600)
        recommendValue = arguments!!.getInt(KEY_RECOMMEND_RESULT, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_water_target, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        //显示标题
        showRecommendTitle("${currentValue}ml")
        //算法为：目标值为1200ml +index * 100 ml
        index = targetData.indexOf("${currentValue}ml")
        // index came from an exact label match: 1600 gives 4, while 1650 gives -1.
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).setData(targetData)
        view!!.findViewById<WheelView<*>>(R.id.wheel_capacity).selectedItemPosition = index
        view!!.findViewById<WheelView<*>>(R.id.wheel_capacity)
            .setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                // Any scroll replaces index with a valid position, which also ends the -1 case.
                override fun onItemSelected(view: WheelView<*>?, item: Any?, position: Int) {
                    index = position
                    showRecommendTitle(item as String)
                }
            })
    }

    private fun showRecommendTitle(data: String) {
        // Shows the hint only when the label text equals the nonzero recommendation.
        if (data == "${recommendValue}ml" && recommendValue != 0) {
            view!!.findViewById<TextView>(R.id.tv_recommend).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_recommend).visibility = View.GONE
        }
    }

    private fun initClickListener() {
        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            // With index -1 the untouched opening value is sent, e.g. 1650; otherwise the position
            // is converted back, so position 4 sends 1600.
            EventBus.getDefault().post(TargetValueEvent(if (index < 0) currentValue else index * 100 + 1200))
            dismiss()
        }
    }
}
