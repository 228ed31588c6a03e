/*
 * Draws one list row of a month sleep chart as two strips of bar groups, one per entry of
 * item.data: a lower "today" strip and an upper "yesterday" strip. onBindViewHolder fills the date
 * and dotted line, then rebuilds both strips from scratch, and each group gets sleep and nap bars
 * placed by time. The binder keeps one selected group (row plus index) shared across all rows it
 * binds, draws a highlight behind that group, and reports clicks through block.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.utils.getTodayTimeProcess
import com.veldatia.tools_library.sleep_record.utils.getYesterdayTimeProcess
import com.belnofen.common_library.model.TimeStatsList
import com.belnofen.common_library.model.TimeStatsMonthResp
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * block gets the clicked entry and true when it becomes selected, or false when a second click on
 * it clears the selection.
 */
class SleepTimeMonthVB(var block: (TimeStatsList, Boolean) -> Unit) :
        ItemViewBinder<TimeStatsMonthResp, SimpleRcvViewHolder>() {
    /**
     * Adapter position of the row holding the selected group; -1 means nothing is selected.
     */
    private var selectPosition = -1
    /**
     * Index within item.data of the selected group; it only counts together with selectPosition.
     */
    private var selectDataPosition = -1
    /**
     * Splits the screen width minus 65 dp into 25 equal columns; with a 1080 px screen and 65 dp
     * as 195 px, each group is (1080 - 195) / 25 = 35.4 px wide.
     */
    private val histogramGroupWidth =
            (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(65f)) / 25f
    /**
     * Bar width is the group width minus 5 dp, leaving a gap on each side when the bar is centred;
     * in the example above, 35.4 - 15 = 20.4 px.
     */
    private val monthItemWidth = histogramGroupWidth - ViewUtils.dip2px(5f)

    /**
     * When a bound entry's day equals this value, loadMore is set to false.
     */
    var firstDate: String? = null
    /**
     * Only ever cleared in this class, never set back to true.
     */
    var loadMore = true

    /**
     * Clears the selection without redrawing; rows show the change only when they are bound again.
     */
    fun reset() {
        selectPosition = -1
        selectDataPosition = -1
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                inflater.inflate(
                        R.layout.item_sleep_time_month, parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: TimeStatsMonthResp) {
        val dateTv = holder.getView<TextView>(R.id.tv_date)
        val lineTv = holder.getView<TextView>(R.id.line)
        if (item.hasDottedLine) {
            lineTv.visibility = View.VISIBLE
        } else {
            lineTv.visibility = View.GONE
        }
        dateTv.setNoEmptyTextV2(item.day)
        // Yesterday is built before today, so the loadMore check runs before any today bars are
        // added.
        initMonthView(holder, item)
    }

    /**
     * 初始化月本身视图
     */
    private fun initMonthView(holder: SimpleRcvViewHolder, item: TimeStatsMonthResp) {
        initYesterdayView(holder, item)
        initTodayView(holder, item)
    }

    /**
     * 初始化点击事件
     */
    private fun initListener(timePosition: Int, holder: SimpleRcvViewHolder, item: TimeStatsList, contentLayout: FrameLayout) {
        // Both strips call this with the same index, so a selected group is highlighted in the
        // yesterday and the today strip.
        if (selectDataPosition == timePosition && selectPosition == holder.adapterPosition) {
            val imageView = View(holder.itemView.context)
            imageView.background =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.shape_sleep_select)
            // The highlight is added before any bar, so the FrameLayout draws it under them.
            contentLayout.addView(imageView)
            // The cast holds because addView gave the view FrameLayout's default layout params,
            // which fill the parent.
            val params = imageView.layoutParams as FrameLayout.LayoutParams
            params.width = histogramGroupWidth.toInt()
            params.gravity = Gravity.CENTER_HORIZONTAL
            imageView.layoutParams = params
        }
        contentLayout.setOnClickListener {
            // holder.adapterPosition is read at click time, not at bind time, so it follows the
            // row if it has moved.
            if (selectPosition == holder.adapterPosition && timePosition == selectDataPosition) {
                block.invoke(item, false)
                selectPosition = -1
                selectDataPosition = -1
            } else {
                selectPosition = holder.adapterPosition
                selectDataPosition = timePosition
                block.invoke(item, true)
            }

        }
    }

    /**
     * 初始化今天视图
     */
    private fun initTodayView(holder: SimpleRcvViewHolder, item: TimeStatsMonthResp) {
        val todayContentLayout = holder.getView<LinearLayout>(R.id.ll_today_content)
        // Recycled holders still hold the previous item's groups, so they are cleared before
        // adding new ones.
        todayContentLayout.removeAllViews()
        item.data.forEachIndexed { index, monthResp ->
            addTodayHistogram(index, holder, todayContentLayout, monthResp)
        }
    }

    private fun addTodayHistogram(timePosition: Int, holder: SimpleRcvViewHolder, todayContentLayout: LinearLayout, item: TimeStatsList) {
        val contentLayout = FrameLayout(holder.itemView.context)
        todayContentLayout.addView(contentLayout)
        // Each group gets a fixed width, so item.data entries are laid out side by side in equal
        // columns.
        contentLayout.layoutParams =
                LinearLayout.LayoutParams(histogramGroupWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        initListener(timePosition, holder, item, contentLayout)
        // A missing today block or list draws no bars, and a slot without both start_on and end_on
        // is skipped.
        item.today?.sleeps?.forEach {
            val startTime = it.start_on
            val endTime = it.end_on
            if (startTime != null && endTime != null) {
                initHistogram(
                        true, holder, contentLayout, startTime, endTime,
                        R.drawable.shape_sleep_time, 156.75f
                )
            }
        }
        item.today?.sleep_naps?.forEach {
            val startTime = it.start_on
            val endTime = it.end_on
            if (startTime != null && endTime != null) {
                initHistogram(
                        true, holder, contentLayout, startTime, endTime,
                        R.drawable.shape_nap_time, 156.75f
                )
            }
        }
    }

    /**
     * 初始化昨天视图
     */
    private fun initYesterdayView(holder: SimpleRcvViewHolder, item: TimeStatsMonthResp) {
        val yesterdayContentLayout = holder.getView<LinearLayout>(R.id.ll_yesterday_content)
        yesterdayContentLayout.removeAllViews()
        item.data.forEachIndexed { index, it ->
            if (firstDate == it.day) {
                // Only matching dates change the flag; a null firstDate can match a null day.
                loadMore = false
            }
            addYesterdayHistogram(index, holder, yesterdayContentLayout, it)
        }
    }

    private fun addYesterdayHistogram(timePosition: Int, holder: SimpleRcvViewHolder, yesterdayContentLayout: LinearLayout, item: TimeStatsList) {
        val contentLayout = FrameLayout(holder.itemView.context)
        yesterdayContentLayout.addView(contentLayout)
        contentLayout.layoutParams =
                LinearLayout.LayoutParams(histogramGroupWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        initListener(timePosition, holder, item, contentLayout)
        item.yesterday?.sleeps?.forEach {
            val startTime = it.start_on
            val endTime = it.end_on
            if (startTime != null && endTime != null) {
                initHistogram(
                        false, holder, contentLayout,
                        startTime, endTime, R.drawable.shape_sleep_time, 52.25f
                )
            }
        }
        item.yesterday?.sleep_naps?.forEach {
            val startTime = it.start_on
            val endTime = it.end_on
            if (startTime != null && endTime != null) {
                initHistogram(
                        false, holder, contentLayout,
                        startTime, endTime, R.drawable.shape_nap_time, 52.25f
                )
            }
        }
    }

    /**
     * Turns a start and end time into a bar inside the group: both are mapped to a progress value
     * by the today or yesterday helper, then scaled by totalHeight in pixels.
     */
    private fun initHistogram(
            isToday: Boolean,
            holder: SimpleRcvViewHolder,
            contentLayout: FrameLayout,
            start: String,
            end: String,
            @DrawableRes
            histogramColor: Int,
            totalHeight: Float) {

        val imageView = View(holder.itemView.context)
        imageView.background =
                ContextCompat.getDrawable(holder.itemView.context, histogramColor)
        // Added first so the view gets FrameLayout params, which are then edited and set back.
        contentLayout.addView(imageView)

        val params = imageView.layoutParams as FrameLayout.LayoutParams
        params.width = monthItemWidth.toInt()
        if (isToday) {
            // Height is the scaled distance between end and start; if the helper returned 0.25 and
            // 0.5 with a 300 px height, the bar would be 75 px tall.
            params.height =
                    (getTodayTimeProcess(end) * ViewUtils.dip2px(totalHeight) -
                            getTodayTimeProcess(start) * ViewUtils.dip2px(totalHeight)).toInt()
            // Hangs the bar from the top; in the example above the top margin is 0.25 × 300 = 75
            // px.
            params.topMargin =
                    (getTodayTimeProcess(start) * ViewUtils.dip2px(totalHeight)).toInt()
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        } else {
            params.height =
                    ((getYesterdayTimeProcess(end) - getYesterdayTimeProcess(start)) * ViewUtils.dip2px(totalHeight)).toInt()
            // Yesterday bars stand on the bottom edge instead; with an end value of 0.8 and 300
            // px, the bottom margin is 300 - 240 = 60 px.
            params.bottomMargin =
                    ViewUtils.dip2px(totalHeight) - (getYesterdayTimeProcess(end) * ViewUtils.dip2px(totalHeight)).toInt()
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
        imageView.layoutParams = params
    }

}
