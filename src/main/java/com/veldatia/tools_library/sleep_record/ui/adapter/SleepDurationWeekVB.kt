/*
 * Draws one week per row as a single stacked bar, sized so seven columns share the screen width
 * minus 60dp. The column, bar and selection highlight widths are set on every bind. Bar heights
 * follow the same sleep/nap split as the month view: sleep takes sleepRatio of 139dp and nap fills
 * what remains. One row can be selected at a time, and a tap toggles it and reports the week
 * through block.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.belnofen.common_library.model.WeekSleepDurationData
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * block gets the week and true on selection, false when the selected row is tapped again.
 */
class SleepDurationWeekVB(
    var block: ((WeekSleepDurationData, Boolean) -> Unit)
) : ItemViewBinder<WeekSleepDurationData, SimpleRcvViewHolder>() {
    /**
     * Adapter position of the selected row, -1 for none; one value shared by all rows.
     */
    private var selectPosition = -1

    // 周组直方图宽度
    private var weekWidth =
        (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(60f)) / 7f

    // 周组直方图宽度
    private var weekItemWidth =
        (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(60f)) / 7f -
                ViewUtils.dip2px(10f)

    /**
     * Highlight is 4dp wider than the column. Example at 3 px per dp on a 1080 px screen: (1080 -
     * 180) / 7 = 128.57, so the column is 128 px, the bar 128.57 - 30 = 98 px and the highlight
     * 128.57 + 12 = 140 px.
     */
    private var weekSelectWidth =
        (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(60f)) / 7f +
                ViewUtils.dip2px(4f)

    /**
     * Drops the selection; rows show the change only once rebound.
     */
    fun reset() {
        selectPosition = -1
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_sleep_duration_week, parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: WeekSleepDurationData
    ) {
        val tvDate = holder.getView<TextView>(R.id.tv_date)
        tvDate.setNoEmptyTextV2(item.date)
        initWeekView(holder, item)
    }

    private fun initWeekView(holder: SimpleRcvViewHolder, item: WeekSleepDurationData) {
        val rootLayout = holder.getView<RelativeLayout>(R.id.rl_content)
        val layout = holder.getView<LinearLayout>(R.id.ll_week)
        val viewSelect = holder.getView<View>(R.id.view_select)
        // Params are assigned back after each change so the new sizes are applied to the recycled
        // views.
        var viewParams = viewSelect.layoutParams
        viewParams.width = weekSelectWidth.toInt()
        viewSelect.layoutParams = viewParams

        viewParams = rootLayout.layoutParams
        viewParams.width = weekWidth.toInt()
        rootLayout.layoutParams = viewParams

        viewParams = layout.layoutParams
        viewParams.width = weekItemWidth.toInt()
        layout.layoutParams = viewParams

        val viewTakeNap = holder.getView<View>(R.id.view_take_nap)
        val viewSleep = holder.getView<View>(R.id.view_sleep)

        val restRatio = item.restRatio()
        val sleepRatio = item.sleepRatio()
        // A sleep share of 1 or more fills the full 139dp and hides the nap bar entirely.
        if (sleepRatio >= 1f) {
            viewTakeNap.visibility = View.GONE
            viewSleep.visibility = View.VISIBLE
            viewParams = viewSleep.layoutParams
            viewParams.height = ViewUtils.dip2px(139f)
            viewSleep.layoutParams = viewParams
        } else {
            if (sleepRatio == 0f) {
                viewSleep.visibility = View.GONE
            } else {
                viewSleep.visibility = View.VISIBLE
                viewParams = viewSleep.layoutParams
                viewParams.height = (ViewUtils.dip2px(139f) * sleepRatio).toInt()
                viewSleep.layoutParams = viewParams
            }
            if (restRatio == 0f) {
                viewTakeNap.visibility = View.GONE
            } else {
                viewTakeNap.visibility = View.VISIBLE
                viewParams = viewTakeNap.layoutParams
                // Example: sleepRatio 0.7 leaves 0.3; a restRatio of 0.5 is capped to 0.3 × 139dp,
                // while 0.2 gives 0.2 × 139dp.
                if (restRatio >= (1f - sleepRatio)) {
                    // 午睡+睡眠超过1
                    viewParams.height = (ViewUtils.dip2px(139f) * (1f - sleepRatio)).toInt()
                } else {
                    viewParams.height = (ViewUtils.dip2px(139f) * restRatio).toInt()
                }
                viewTakeNap.layoutParams = viewParams
            }
        }

        // The highlight is set only here, so it moves on screen only when rows are rebound.
        if (holder.adapterPosition == selectPosition) {
            viewSelect.visibility = View.VISIBLE
        } else {
            viewSelect.visibility = View.GONE
        }

        // adapterPosition is read at tap time; tapping the selected row clears the selection
        // before block hears false.
        holder.itemView.setOnClickListener {
            if (selectPosition == holder.adapterPosition) {
                block.invoke(item, false)
                selectPosition = -1
            } else {
                selectPosition = holder.adapterPosition
                block.invoke(item, true)
            }
        }
    }

}
