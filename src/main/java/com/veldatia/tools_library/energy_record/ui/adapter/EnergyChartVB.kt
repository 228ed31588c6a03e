/*
 * Binds each EnergyChartModel to one chart column: a MM/dd date label and an EnergyChartItem that
 * is sized and given its own value plus its neighbours' values from the whole adapter list, so
 * lines can join adjacent columns.
 */
package com.veldatia.tools_library.energy_record.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.tools_library.energy_record.ui.widget.chart.EnergyChartItem
import com.belnofen.common_library.model.energy.EnergyChartModel
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class EnergyChartVB : ItemViewBinder<EnergyChartModel, SimpleRcvViewHolder>() {

    /**
     * One seventh of the screen width left after 85dp of margins; columns are never narrower than
     * this.
     */
    private val minItemWidth =
        (ViewUtils.getScreenWidth(AppBuild.getApplication() as Context) - dp2px(65f) - dp2px(20f)) / 7f

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        val itemView = inflater.inflate(R.layout.item_energy_chart, parent, false)
        return SimpleRcvViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EnergyChartModel) {
        (holder.getView(R.id.tv_date) as TextView?)?.apply {
            text = DateFormatUtils.string2String(item.date, "yyyy-MM-dd", "MM/dd")
        }
        // 数据集合
        val data = adapter.items.filterIsInstance<EnergyChartModel>()

        (holder.getView(R.id.energy_view) as EnergyChartItem?)?.apply {
            val params = layoutParams as ViewGroup.LayoutParams
            // Shares the spare width among all columns, floored at minItemWidth: with 825px spare,
            // 3 items give 275px each, while 14 items give 58.9px and are raised to 117px.
            params.width =
                (((ViewUtils.getScreenWidth(context) - dp2px(65f) - dp2px(20f)).toFloat() / data.size).run {
                    if (this < minItemWidth) {
                        minItemWidth.toInt()
                    } else {
                        toInt()
                    }
                })
            layoutParams = params
            setMinValue(0)
            setMaxValue(2)
            // Position 0 has no previous item, so no right line is drawn; other columns get the
            // previous item's value.
            if (holder.layoutPosition == 0) {
                setDrawRightLine(false)
            } else {
                setDrawRightLine(true)
                setNextValue(data[holder.layoutPosition - 1].getRealValue())
            }
            setCurrentValue((adapter.items[holder.layoutPosition] as EnergyChartModel).getRealValue())

            // Likewise the last column draws no left line; the others get the next item's value.
            if (holder.layoutPosition == data.size - 1) {
                setDrawLeftLine(false)
            } else {
                setDrawLeftLine(true)
                setlastValue(data[holder.layoutPosition + 1].getRealValue())
            }
        }
    }
}
