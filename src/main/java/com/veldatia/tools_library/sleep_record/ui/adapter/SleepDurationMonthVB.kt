/*
 * Draws one row per month as a strip of narrow stacked bars, one per week, scaled so 25 bar slots
 * span the screen width minus 65dp. Each week's sleep share sets the lower bar's height out of
 * 139dp, and its nap share fills the remaining space. One bar across all rows can be selected,
 * keyed by the row's adapter position and the bar's index. Taps toggle that selection and report
 * the week through block. The highlight is only applied during binding.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.belnofen.common_library.model.SleepDurationMonthData
import com.belnofen.common_library.model.WeekSleepDurationData
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * block receives the tapped week and true when it becomes selected, or false when the already
 * selected bar is tapped again.
 */
class SleepDurationMonthVB(
    var block: ((WeekSleepDurationData, Boolean) -> Unit)
) : ItemViewBinder<SleepDurationMonthData, SimpleRcvViewHolder>() {

    /**
     * Row (adapter position) of the selected bar; -1 with selectDataPosition -1 means nothing is
     * selected, shared by every row this binder draws.
     */
    private var selectPosition = -1
    /**
     * Index of the selected bar within the reversed week list, not within item.data.
     */
    private var selectDataPosition = -1

    // 周组直方图宽度
    private var histogramGroupWidth =
        (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(65f)) / 25f

    // 周组直方图宽度
    private var monthItemWidth =
        (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(65f)) / 25f -
                ViewUtils.dip2px(5f)

    // 周组直方图高度
    private var histogramGroupHeight = ViewUtils.dip2px(139f)

    /**
     * Clears the selection without notifying the adapter, so highlights change only when rows are
     * bound again.
     */
    fun reset() {
        selectPosition = -1
        selectDataPosition = -1
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_sleep_duration_month, parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: SleepDurationMonthData
    ) {
        val tvDate = holder.getView<TextView>(R.id.tv_date)
        val line = holder.getView<TextView>(R.id.line)
        // The date label and divider show only for a month holding exactly 7 weeks, or for the
        // first row.
        if (ListUtil.getSize(item.data) == 7 || holder.adapterPosition == 0) {
            line.visibility = View.VISIBLE
            tvDate.visibility = View.VISIBLE
            tvDate.setNoEmptyTextV2(item.date)
        } else {
            line.visibility = View.GONE
            tvDate.visibility = View.GONE
        }

        initMonthView(holder, item)
    }

    private fun initMonthView(holder: SimpleRcvViewHolder, item: SleepDurationMonthData) {
        val monthLayout = holder.getView<LinearLayout>(R.id.ll_week)
        // Holders are recycled, so bars from an earlier binding must be removed or they would pile
        // up after the new ones.
        monthLayout.removeAllViews()

        // Bars are laid out in reversed data order, and index follows that order; null data leaves
        // the row empty.
        item.data?.reversed()?.forEachIndexed { index, data ->
            addHistogram(monthLayout, index, holder, data)
        }
    }

    private fun addHistogram(
        monthLayout: LinearLayout,
        index: Int,
        holder: SimpleRcvViewHolder,
        item: WeekSleepDurationData,
    ) {
        val view = LayoutInflater.from(holder.itemView.context).inflate(
            R.layout.item_sleep_duration_histogram,
            null
        )
        // Inflated without a parent, the view has no layout params until addView gives it the
        // LinearLayout's defaults, so they are read only after this call.
        monthLayout.addView(view)
        var viewParams = view.layoutParams
        // Example at 3 px per dp on a 1080 px screen: (1080 - 195) / 25 = 35.4, so the slot is 35
        // px and each bar 35.4 - 15 = 20 px wide.
        viewParams.width = histogramGroupWidth.toInt()
        viewParams.height = histogramGroupHeight

        val viewTakeNap = view.findViewById<View>(R.id.view_take_nap)
        val viewSleep = view.findViewById<View>(R.id.view_sleep)
        val viewSelect = view.findViewById<View>(R.id.view_select)

        // Example: sleepRatio 0.6 and restRatio 0.5 give a sleep bar of 0.6 × 139dp; 0.5 ≥ 0.4, so
        // the nap bar is capped at 0.4 × 139dp and the stack fills exactly 139dp.
        val restRatio = item.restRatio()
        val sleepRatio = item.sleepRatio()
        if (sleepRatio >= 1f) {
            viewTakeNap.visibility = View.GONE
            viewSleep.visibility = View.VISIBLE
            viewParams = viewSleep.layoutParams
            viewParams.height = ViewUtils.dip2px(139f)
            viewParams.width = monthItemWidth.toInt()
            viewSleep.layoutParams = viewParams
        } else {
            if (sleepRatio == 0f) {
                viewSleep.visibility = View.GONE
            } else {
                viewSleep.visibility = View.VISIBLE
                viewParams = viewSleep.layoutParams
                viewParams.height = (ViewUtils.dip2px(139f) * sleepRatio).toInt()
                viewParams.width = monthItemWidth.toInt()
                viewSleep.layoutParams = viewParams
            }
            if (restRatio == 0f) {
                viewTakeNap.visibility = View.GONE
            } else {
                viewTakeNap.visibility = View.VISIBLE
                viewParams = viewTakeNap.layoutParams
                if (restRatio >= (1f - sleepRatio)) {
                    // 午睡+睡眠超过1
                    viewParams.height = (ViewUtils.dip2px(139f) * (1f - sleepRatio)).toInt()
                } else {
                    viewParams.height = (ViewUtils.dip2px(139f) * restRatio).toInt()
                }
                viewParams.width = monthItemWidth.toInt()
                viewTakeNap.layoutParams = viewParams
            }
        }

        if (holder.adapterPosition == selectPosition && index == selectDataPosition) {
            viewSelect.visibility = View.VISIBLE
        } else {
            viewSelect.visibility = View.GONE
        }

        // adapterPosition is read when tapped, but index is fixed at bind time; tapping the
        // selected bar deselects it, any other bar becomes the new selection.
        view.setOnClickListener {
            if (selectPosition == holder.adapterPosition && index == selectDataPosition) {
                block.invoke(item, false)
                selectPosition = -1
                selectDataPosition = -1
            } else {
                selectPosition = holder.adapterPosition
                selectDataPosition = index
                block.invoke(item, true)
            }
        }
    }
}
