/*
 * Draws one day column of a weekly sleep bar chart for the multitype adapter. On each bind it sets
 * the date text, then sizes the column, the bar and the selection frame from the screen width
 * split seven ways. It then stacks a sleep segment and a nap segment scaled to 139dp from the
 * item's ratios. A single selectPosition shared by all columns marks the highlighted one; tapping
 * a column toggles it and reports the item through block, and reset clears it.
 */
package com.belnofen.sleep_library.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.model.WeekSleepDurationData
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.sleep_library.R
import me.drakeet.multitype.ItemViewBinder

class SleepDurationWeekVB(var block: (WeekSleepDurationData, isSelected: Boolean) -> Unit) :
    ItemViewBinder<WeekSleepDurationData, SimpleRcvViewHolder>() {

    /**
     * Adapter position of the highlighted column, or -1 when none is selected.
     */
    private var selectPosition = -1
    /**
     * Screen width minus 60dp, split into seven columns; on a 1080px screen where 60dp is 180px,
     * each column is (1080 - 180) / 7 ≈ 128.6px.
     */
    private var weekWidth = (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(10F + 50F)) / 7F
    /**
     * The bar is 10dp narrower than its column; with 10dp as 30px, that gives about 98.6px.
     */
    private var weekItemWidth = (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(10F + 50F)) / 7F -
            ViewUtils.dip2px(10F)
    /**
     * The selection frame is 4dp wider than the column, about 140.6px in the same example, so it
     * reaches past the column edges.
     */
    private var weekSelectWidth = (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(10F + 50F)) / 7F +
            ViewUtils.dip2px(4F)

    fun reset() {
        selectPosition = -1
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_sleep_duration_week, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: WeekSleepDurationData) {
        val tvDate = holder.getView<TextView>(R.id.tv_date)
        tvDate.setNoEmptyTextV2(item.date)
        initWeekView(holder, item)
    }

    private fun initWeekView(holder: SimpleRcvViewHolder, item: WeekSleepDurationData) {
        val rlContent = holder.getView<RelativeLayout>(R.id.rl_content)
        val llWeek = holder.getView<LinearLayout>(R.id.ll_week)
        val viewSelect = holder.getView<View>(R.id.view_select)
        // The widths are applied again on each bind, and they are the same for every item.
        val viewSelectParams = viewSelect.layoutParams
        viewSelectParams.width = weekSelectWidth.toInt()
        viewSelect.layoutParams = viewSelectParams
        val rlContentParams = rlContent.layoutParams
        rlContentParams.width = weekWidth.toInt()
        rlContent.layoutParams = rlContentParams
        val llWeekParams = llWeek.layoutParams
        llWeekParams.width = weekItemWidth.toInt()
        llWeek.layoutParams = llWeekParams
        val viewTakeNap = holder.getView<View>(R.id.view_take_nap)
        val viewSleep = holder.getView<View>(R.id.view_sleep)
        val takeNapProportion = item.restRatio()
        val sleepProportion = item.sleepRatio()
        // Only segment heights are set here, not segment widths; at a ratio of 1 or more, sleep
        // fills the full 139dp and the nap segment is hidden.
        if (sleepProportion >= 1) {
            viewTakeNap.visibility = View.GONE
            viewSleep.visibility = View.VISIBLE
            val sleepParams = viewSleep.layoutParams
            sleepParams.height = ViewUtils.dip2px(139F)
            viewSleep.layoutParams = sleepParams
        } else {
            if (sleepProportion == 0F) {
                viewSleep.visibility = View.GONE
            } else {
                viewSleep.visibility = View.VISIBLE
                val sleepParams = viewSleep.layoutParams
                sleepParams.height = (ViewUtils.dip2px(139F) * sleepProportion).toInt()
                viewSleep.layoutParams = sleepParams
            }

            if (takeNapProportion == 0F) {
                viewTakeNap.visibility = View.GONE
            } else {
                val takeNapParams = viewTakeNap.layoutParams
                viewTakeNap.visibility = View.VISIBLE
                // The nap segment is capped to what is left above sleep; sleep 0.6 with nap 0.6
                // gives a nap height of 0.4 of 139dp.
                if (takeNapProportion >= 1 - sleepProportion) {
                    takeNapParams.height = (ViewUtils.dip2px(139F) * (1 - sleepProportion)).toInt()
                } else {
                    takeNapParams.height = (ViewUtils.dip2px(139F) * takeNapProportion).toInt()
                }
                viewTakeNap.layoutParams = takeNapParams
            }
        }
        if (holder.adapterPosition == selectPosition) {
            viewSelect.visibility = View.VISIBLE
        } else {
            viewSelect.visibility = View.GONE
        }

        // The whole row is the click target, and adapterPosition is read at tap time; a second tap
        // on the selected column reports false and clears the selection.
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
