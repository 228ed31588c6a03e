/*
 * Binds each energy chart entry in a list to a row showing its date as MM/dd and an
 * EnergyChartItem column. The column is given a width shared evenly across the adapter's entries,
 * with a floor of one seventh of that width. It is also given its neighbours' realValue so it can
 * draw links to the entries on either side. Each bind rebuilds the list of chart entries from the
 * adapter's items, so values are read fresh from the adapter every time.
 */
package com.belnofen.energy_library.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.model.energy.EnergyChartModel
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.energy_library.R
import com.belnofen.energy_library.widget.chart.EnergyChartItem

import me.drakeet.multitype.ItemViewBinder

class EnergyChartVB : ItemViewBinder<EnergyChartModel, SimpleRcvViewHolder>() {

    /**
     * Computed once, when the binder is built, from the application context: screen width minus
     * 85dp, divided by 7. For example, a 1080px screen at 3x density gives (1080 - 195 - 60) / 7 ≈
     * 117.9px.
     */
    private val minItemWidth = (ViewUtils.getScreenWidth(AppBuild.getApplication()) -
            dp2px(65f) -
            dp2px(20f)) / 7f

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            SimpleRcvViewHolder(inflater.inflate(R.layout.item_energy_chart, parent, false))


    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EnergyChartModel) {
        holder.getView<TextView>(R.id.tv_date)?.text = DateFormatUtils.string2String(item.date, "yyyy-MM-dd", "MM/dd")

        // Only EnergyChartModel entries are kept, so chartList.size is the count that the width is
        // divided by.
        val items = adapter.items
        val chartList = ArrayList<EnergyChartModel>()
        items.forEach {
            if (it is EnergyChartModel) {
                chartList.add(it)
            }
        }
        holder.getView<EnergyChartItem>(R.id.energy_view)?.let {
            val layoutParams = it.layoutParams
            // Share the available width between all items, but never go below a seventh of it
            val itemWidth = (ViewUtils.getScreenWidth(it.context) -
                    dp2px(65f) -
                    dp2px(20f)).toFloat() / chartList.size
            // For example, 825px of width shared by 14 entries gives about 58.9px, which is below
            // the 117.9px floor, so 117px is used; 3 entries get 275px each.
            itemWidth.let { value ->
                layoutParams.width = if (value < minItemWidth) minItemWidth.toInt() else value.toInt()
                it.layoutParams = layoutParams
            }

            // Fixes the value range at 0 to 2 on every bind.
            it.minValue = 0
            it.maxValue = 2

            // The first row has no previous entry, so no right line is drawn; any other row links
            // its right side to the entry one position before it.
            if (holder.layoutPosition == 0) {
                it.setDrawRightLine(false)
            } else {
                it.setDrawRightLine(true)
                it.setNextValue(chartList[holder.layoutPosition - 1].realValue)
            }
            it.setCurrentValue((adapter.items[holder.layoutPosition] as EnergyChartModel).realValue)
            // The last row has no next entry, so no left line is drawn; any other row links its
            // left side to the entry one position after it.
            if (holder.layoutPosition == chartList.size - 1) {
                it.setDrawLeftLine(false)
            } else {
                it.setDrawLeftLine(true)
                it.setlastValue(chartList[holder.layoutPosition + 1].realValue)
            }
        }
    }

}
