/*
 * Shows either three flowers for recording energy or a horizontal row of past morning and noon
 * status cards. setEnergyStatus decides which of the two is visible. A flower tap sends code 3, 2
 * or 1 to the RecordEnergyListener and ticks that flower. A card tap goes to the
 * EnergyViewListener. Both listeners are set after construction and may be null, in which case a
 * flower tap only changes the ticks.
 */
package com.veldatia.one.home.ui.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.home.ui.viewbinder.EnergyCardStatusVB
import com.belnofen.common_library.model.tools.ToolsBean.LatestEnergyData
import kotlinx.android.synthetic.main.view_energy.view.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Function : 精力饱满程度的记录
 */
class EnergyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Backing list shared with dataAdapter; setEnergyStatus clears and refills it before
     * notifying.
     */
    private val items = Items()
    private val dataAdapter = MultiTypeAdapter(items)
    private var listener: RecordEnergyListener? = null
    private var energyViewListener:EnergyViewListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_energy, this)
        //充足
        fl_flower_first.setOnAvoidMultipleClickListener {
            listener?.selectEnergyStatus(3)
            clickFlower(3)
        }
        //一般
        fl_flower_second.setOnAvoidMultipleClickListener {
            listener?.selectEnergyStatus(2)
            clickFlower(2)
        }
        //不足
        fl_flower_third.setOnAvoidMultipleClickListener {
            listener?.selectEnergyStatus(1)
            clickFlower(1)
        }
        rv_status?.isNestedScrollingEnabled = false
        // With reverseLayout set to true, item 0 sits at the end side, so the first entry of
        // dataList appears rightmost in a left-to-right layout.
        rv_status?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        rv_status?.adapter = dataAdapter
        // Only LatestEnergyData rows are registered. The block ignores the position it receives,
        // so every card tap makes the same clickEnergy call.
        dataAdapter.register(
                LatestEnergyData::class.java,
                EnergyCardStatusVB {
                    energyViewListener?.clickEnergy()
                }
        )
    }

    fun setEnergyViewListener(listener: EnergyViewListener?){
        energyViewListener = listener
    }

    //花朵样式的点击效果
    private fun clickFlower(status: Int) {
        // Leaves exactly one tick visible: code 1 shows the third, 2 the second, 3 the first. Any
        // other code leaves the ticks unchanged.
        when (status) {
            1 -> {
                iv_completed_first.visibility = View.GONE
                iv_completed_second.visibility = View.GONE
                iv_completed_third.visibility = View.VISIBLE
            }
            2 -> {
                iv_completed_first.visibility = View.GONE
                iv_completed_second.visibility = View.VISIBLE
                iv_completed_third.visibility = View.GONE
            }
            3 -> {
                iv_completed_first.visibility = View.VISIBLE
                iv_completed_second.visibility = View.GONE
                iv_completed_third.visibility = View.GONE
            }
        }
    }

    /**
     * Attach and detach only log; no state is touched.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Helper.showLog("-----onAttachedToWindow------")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Helper.showLog("-----onDetachedFromWindow------")
    }

    fun setEnergyStatus(
        sinceMorning: Int,
        sinceNoon: Int,
        dataList: List<LatestEnergyData>?
    ) {
        // If either value is 0, the flowers show with all ticks cleared and the list is hidden,
        // with its items left as they were. For example, morning 2 and noon 0 shows the flowers.
        if (sinceMorning == 0 || sinceNoon == 0) {
            rv_status?.visibility = View.GONE
            fl_flower_first?.visibility = View.VISIBLE
            fl_flower_second?.visibility = View.VISIBLE
            fl_flower_third?.visibility = View.VISIBLE
            iv_completed_first.visibility = View.GONE
            iv_completed_second.visibility = View.GONE
            iv_completed_third.visibility = View.GONE
        } else {
            rv_status?.visibility = View.VISIBLE
            fl_flower_first?.visibility = View.GONE
            fl_flower_second?.visibility = View.GONE
            fl_flower_third?.visibility = View.GONE
            // Otherwise the list is rebuilt from dataList; a null list leaves it empty.
            items.clear()
            dataList?.let {
                items.addAll(it)
            }
            dataAdapter.notifyDataSetChanged()
        }
    }

    fun setRecordEnergyListener(listener: RecordEnergyListener?) {
        this.listener = listener
    }
}
