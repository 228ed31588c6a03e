/*
 * Shows a weight chart with Y-axis labels, week labels and a back-to-today button. Construction
 * and each refreshView call load data only when the pregnancy state is "孕期". setUnit stores the
 * unit in unitNum first, then getWeightData fetches graph data in a coroutine. It builds Y-axis
 * labels in steps of 5 and passes the same start and step count to weight_view, so the labels and
 * the line share one range.
 */
package com.veldatia.one.app.tools.weight.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyConstant
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.WeightUnitManager
import kotlinx.android.synthetic.main.item_frame_weight_view.view.*
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.floor

class WeightLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val coroutineSupport = CoroutineSupport()
    var unitNum = 1 // 体重单位 1:kg 2：斤
    private var mYAdapter: WeightLineYTvAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_frame_weight_view, this)

        rv_week.adapter = WeightLineTvAdapter(this.context)

        mYAdapter = WeightLineYTvAdapter(this.context)
        rv_y.adapter = mYAdapter

        btn_back_today.setOnAvoidMultipleClickListener {
            weight_view.backToDay()
        }

        refreshView()
    }

    private fun setUnit() {
        WeightUnitManager.weightUnit(context).let {
            // Only the exact string "斤" gives 2; any other unit gives 1.
            unitNum = if ("斤" == it) 2 else 1
            tv_unit.text = "单位：$it"
        }
    }

    private fun getWeightData() {
        val num = 5.0
        coroutineSupport.launch {
            try {
                val rsp = HealthyRepository.getWeightGraphData()
                // A null response leaves the labels and the chart unchanged.
                if (rsp == null) {

                } else {

                    val result = rsp.result

                    // Y axis starts one step below the minimum rounded down to a multiple of num
                    val startPoint = (floor(result.y_min_weight / num) * num) - num

                    // Example: min 52 and max 68 give startPoint 45 and count (70 - 45) / 5 = 5,
                    // so the loop makes 6 labels.
                    val count = ((ceil(result.y_max_weight / num) * num) - startPoint) / num

                    val list = mutableListOf<String>()
                    for (index in 0..count.toInt()) {
                        // Labels are scaled by unitNum, so 45 becomes "90.0" for 斤, while
                        // weight_view gets the unscaled startPoint plus unitNum.
                        val value = (startPoint * unitNum) + index * num * unitNum
                        list.add("$value")
                    }
                    // Reversed so the largest value comes first in the adapter.
                    list.reverse()
                    mYAdapter?.setData(list)


                    val leftPadding = ViewUtils.dip2pxFloat(10f)

                    weight_view.setLineData(rsp, count.toInt(), leftPadding, startPoint.toFloat(), unitNum)

                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun refreshView() {
        if ("孕期" == PregnancyConstant.getUserPregnancyState()) {
            setUnit()
            getWeightData()
        }
    }


}
