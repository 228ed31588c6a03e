/*
 * Draws one month row of a RecyclerView bar chart for the multitype adapter. Each
 * SleepDurationMonthData shows a date label and divider when it holds seven entries or sits at
 * adapter position 0, then gets one bar per WeekSleepDurationData, added in reversed order to a
 * horizontal container. Each bar stacks a sleep segment and a nap segment, scaled against a fixed
 * 139dp height from sleepRatio and restRatio. The selection is a single pair of row position and
 * bar index, held in the binder and shared by all rows. Tapping a bar toggles that pair and
 * reports the entry and its new state through block, and reset clears it.
 */
package com.belnofen.sleep_library.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.model.SleepDurationMonthData
import com.belnofen.common_library.model.WeekSleepDurationData
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.sleep_library.R
import me.drakeet.multitype.ItemViewBinder

class SleepDurationMonthVB(var block: (WeekSleepDurationData, isSelected: Boolean) -> Unit) :
    ItemViewBinder<SleepDurationMonthData, SimpleRcvViewHolder>() {

    /**
     * Together with selectDataPosition this names the one highlighted bar; -1 in both means no bar
     * is selected.
     */
    private var selectPosition = -1
    private var selectDataPosition = -1
    /**
     * Screen width minus 65dp of fixed margin, split into 25 equal slots and computed once when
     * the binder is built; on a 1080px screen where 65dp is 195px, each slot is (1080 - 195) / 25
     * = 35.4px.
     */
    private var histogramGroupWidth = (ViewUtils.getScreenWidth(AppBuild.getApplication()) -
            ViewUtils.dip2px(15f + 50f)) / 25f
    /**
     * The same slot less 5dp, so each coloured bar is narrower than its slot and leaves a gap;
     * with 5dp as 15px, 35.4 - 15 = 20.4px.
     */
    private var monthItemWidth =
        (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(15f + 50f)) / 25f -
                ViewUtils.dip2px(5f)
    private var histogramGroupHeight = ViewUtils.dip2px(139f)

    /**
     * Only the fields change here, and highlights already drawn stay until their rows are bound
     * again.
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
                R.layout.item_sleep_duration_month, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SleepDurationMonthData) {
        val tvDate = holder.getView<TextView>(R.id.tv_date)
        val line = holder.getView<TextView>(R.id.line)
        // Date and divider only for full weeks or the first item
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
        // Holders are recycled, so the bars of a previously bound item must be removed or they
        // would pile up beside the new ones.
        monthLayout.removeAllViews()
        // Because of the reversal, index counts from the last entry of item.data, and that
        // reversed index is what selectDataPosition stores; a null list leaves the row without
        // bars.
        item.data?.reversed()?.forEachIndexed { index, weekSleepDurationData ->
            addHistogram(monthLayout, index, holder, weekSleepDurationData)
        }
    }

    /**
     * 添加柱形图
     */
    private fun addHistogram(
        monthLayout: LinearLayout,
        index: Int,
        holder: SimpleRcvViewHolder,
        item: WeekSleepDurationData
    ) {
        // The view is inflated with a null parent and has no layout params until addView gives it
        // the container's defaults, so addView must come before layoutParams is read and edited.
        val view =
            LayoutInflater.from(holder.itemView.context)
                .inflate(R.layout.item_sleep_duration_histogram, null)
        monthLayout.addView(view)
        val layoutParams = view.layoutParams
        layoutParams.width = histogramGroupWidth.toInt()
        layoutParams.height = histogramGroupHeight
        val viewTakeNap = view.findViewById<View>(R.id.view_take_nap)
        val viewSleep = view.findViewById<View>(R.id.view_sleep)
        val viewSelect = view.findViewById<View>(R.id.view_select)
        val takeNapProportion = item.restRatio()
        val sleepProportion = item.sleepRatio()
        // A ratio of 1 or more fills the full 139dp with sleep and hides the nap segment, so
        // larger ratios are clamped to the full height.
        if (sleepProportion >= 1) {
            viewTakeNap.visibility = View.GONE
            viewSleep.visibility = View.VISIBLE
            val sleepParams = viewSleep.layoutParams
            sleepParams.height = ViewUtils.dip2px(139F)
            sleepParams.width = monthItemWidth.toInt()
            viewSleep.layoutParams = sleepParams
        } else {
            // A zero ratio hides the segment instead of giving it a zero height.
            if (sleepProportion == 0F) {
                viewSleep.visibility = View.GONE
            } else {
                viewSleep.visibility = View.VISIBLE
                val sleepParams = viewSleep.layoutParams
                sleepParams.height = (ViewUtils.dip2px(139F) * sleepProportion).toInt()
                sleepParams.width = monthItemWidth.toInt()
                viewSleep.layoutParams = sleepParams
            }

            if (takeNapProportion == 0F) {
                viewTakeNap.visibility = View.GONE
            } else {
                viewTakeNap.visibility = View.VISIBLE
                val takeNapParams = viewTakeNap.layoutParams
                // The nap segment is capped to the space left above the sleep segment, so both
                // together never pass 139dp; for example, sleep 0.7 and nap 0.5 give a nap height
                // of 0.3 of 139dp instead of 0.5.
                if (takeNapProportion >= 1 - sleepProportion) {
                    takeNapParams.height = (ViewUtils.dip2px(139F) * (1 - sleepProportion)).toInt()
                } else {
                    takeNapParams.height = (ViewUtils.dip2px(139F) * takeNapProportion).toInt()
                }
                takeNapParams.width = monthItemWidth.toInt()
                viewTakeNap.layoutParams = takeNapParams
            }
        }
        // A bar is highlighted only when both its row and its reversed index match the stored
        // pair.
        if (holder.adapterPosition == selectPosition && index == selectDataPosition) {
            viewSelect.visibility = View.VISIBLE
        } else {
            viewSelect.visibility = View.GONE
        }

        // holder.adapterPosition is read when the tap happens, while index was captured at bind
        // time; this listener does not rebind any row itself.
        view.setOnClickListener {
            if (selectPosition == holder.adapterPosition && index == selectDataPosition) {
                // Tapping the selected bar again reports false and then clears the pair; tapping
                // any other bar first stores the new pair and then reports true.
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
