/*
 * Draws one day of sleep statistics as a column in a week chart: a date label plus two bar areas,
 * yesterday's records anchored to the bottom and today's to the top. Column, bar and highlight
 * widths are computed once from the screen width. Each bind clears and rebuilds the bar views from
 * the item's sleeps and naps. One selected position is shared by all rows; a tap toggles it and
 * passes the item and its new selected state to block.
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
import android.widget.RelativeLayout
import android.widget.TextView

import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.utils.getTodayTimeProcess
import com.veldatia.tools_library.sleep_record.utils.getYesterdayTimeProcess
import com.belnofen.common_library.model.TimeStatsList
import com.belnofen.common_library.utils.ViewUtils

import me.drakeet.multitype.ItemViewBinder

class SleepTimeWeekVB(var block: (TimeStatsList, Boolean) -> Unit) : ItemViewBinder<TimeStatsList, SimpleRcvViewHolder>() {
    /**
     * -1 means no row is selected; reset() puts it back to that value.
     */
    private var selectPosition = -1
    /**
     * Starts true and is only ever set to false here, when the row whose day equals firstDate is
     * bound.
     */
    var loadMore = true
    var firstDate: String? = null

    fun reset() {
        selectPosition = -1
    }

    /**
     * Column width is the screen width minus 65dp, split into 7. For example, with a 1080px screen
     * and dip2px(65f) = 195, each column is 885 / 7 ≈ 126.4px.
     */
    private var weekWidth = (ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(65f)) / 7f
    /**
     * Each bar is 10dp narrower than its column, and the selection highlight on the next line is
     * 4dp wider.
     */
    private var weekItemWidth = ((ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(65f)) / 7f) - ViewUtils.dip2px(10f)
    private var weekSelectWidth = ((ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(65f)) / 7f) + ViewUtils.dip2px(4f)
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_sleep_time_week, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: TimeStatsList) {
        val tvDate = holder.getView<TextView>(R.id.tv_date)
        tvDate.setNoEmptyTextV2(item.day_simple)
        if (firstDate == item.day) {
            loadMore = false
        }
        initWeekView(holder, item)
    }

    private fun initWeekView(holder: SimpleRcvViewHolder, item: TimeStatsList) {
        initParams(holder)
        initYesterdayView(holder, item)
        initTodayView(holder, item)
        initListener(holder, item)
    }

    private fun initListener(holder: SimpleRcvViewHolder, item: TimeStatsList) {
        val viewSelect = holder.getView<View>(R.id.view_select)
        // Visibility is set both ways on every bind because holders are recycled; otherwise a
        // reused view could keep an earlier row's highlight.
        if (holder.adapterPosition == selectPosition) {
            viewSelect.visibility = View.VISIBLE
        } else {
            viewSelect.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not captured at bind. A second tap on the selected
            // row reports false and clears the selection; a tap on any other row takes over the
            // selection and reports true.
            if (selectPosition == holder.adapterPosition) {
                block(item, false)
                selectPosition = -1
            } else {
                selectPosition = holder.adapterPosition
                block(item, true)
            }
        }
    }

    /**
     * 设置宽度
     */
    private fun initParams(holder: SimpleRcvViewHolder) {
        val rlContent = holder.getView<RelativeLayout>(R.id.rl_content)
        val llContent = holder.getView<LinearLayout>(R.id.ll_week)
        val viewSelect = holder.getView<View>(R.id.view_select)
        val selectParams = viewSelect.layoutParams
        selectParams.width = weekSelectWidth.toInt()
        viewSelect.layoutParams = selectParams
        val layoutParams = rlContent.layoutParams
        layoutParams.width = weekWidth.toInt()
        rlContent.layoutParams = layoutParams
        val params = llContent.layoutParams
        params.width = weekItemWidth.toInt()
        llContent.layoutParams = params
    }

    /**
     * 初始化今天的显示效果
     */
    private fun initTodayView(holder: SimpleRcvViewHolder, item: TimeStatsList) {
        val llTodayContent = holder.getView<FrameLayout>(R.id.ll_today_content)
        // Clearing first is needed because a recycled holder would otherwise stack bars from
        // earlier items on top of the new ones.
        llTodayContent.removeAllViews()
        item.today?.sleeps?.forEach {
            val startOn = it.start_on
            val endOn = it.end_on
            if (startOn != null && endOn != null) {
                // Records missing either time are skipped. Sleeps are added before naps, so where
                // they overlap in the FrameLayout the nap bar is drawn on top. Today's area is
                // 156.75dp, three times yesterday's 52.25dp.
                initHistogram(true, holder, llTodayContent, startOn, endOn, R.drawable.shape_sleep_time, 156.75f)
            }
        }
        item.today?.sleep_naps?.forEach {
            val endOn = it.end_on
            val startOn = it.start_on
            if (endOn != null && startOn != null) {
                initHistogram(true, holder, llTodayContent, startOn, endOn, R.drawable.shape_nap_time, 156.75f)
            }
        }
    }

    /**
     * 初始化昨天的显示效果
     */
    private fun initYesterdayView(holder: SimpleRcvViewHolder, item: TimeStatsList) {
        val llYesterdayContent = holder.getView<FrameLayout>(R.id.ll_yesterday_content)
        llYesterdayContent.removeAllViews()

        item.yesterday?.sleeps?.forEach {
            val startOn = it.start_on
            val endOn = it.end_on
            if (startOn != null && endOn != null) {
                initHistogram(false, holder, llYesterdayContent, startOn, endOn, R.drawable.shape_sleep_time, 52.25f)
            }
        }

        item.yesterday?.sleep_naps?.forEach {
            val startOn = it.start_on
            val endOn = it.end_on
            if (startOn != null && endOn != null) {
                initHistogram(false, holder, llYesterdayContent, startOn, endOn, R.drawable.shape_nap_time, 52.25f)
            }
        }
    }

    /**
     *  [end] 结束时间
     *  [start] 开始时间
     *  [totalHeight] 直方图总高度（单位 dp）
     */
    private fun initHistogram(isToday: Boolean, holder: SimpleRcvViewHolder, contentLayout: FrameLayout,
                              start: String, end: String, @DrawableRes histogramColor: Int, totalHeight: Float) {
        val view = View(holder.itemView.context)
        view.background = ContextCompat.getDrawable(holder.itemView.context, histogramColor)
        contentLayout.addView(view)
        // This cast holds because addView without params gives the child FrameLayout's default
        // FrameLayout.LayoutParams.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.width = weekItemWidth.toInt()
        // Both branches scale the time fractions by the area height H in pixels. Today: top margin
        // = start×H and height = (end−start)×H, anchored to the top. For example, with H=300,
        // start 0.2 and end 0.5, the margin is 60 and the height is 90. Yesterday: the bar is
        // anchored to the bottom with bottom margin H−end×H, so its lower edge sits at end×H from
        // the top.
        if (isToday) {
            params.height = (getTodayTimeProcess(end) * ViewUtils.dip2px(totalHeight) - getTodayTimeProcess(start) * ViewUtils.dip2px(totalHeight)).toInt()
            params.topMargin = (getTodayTimeProcess(start) * ViewUtils.dip2px(totalHeight)).toInt()
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        } else {
            params.height = ((getYesterdayTimeProcess(end) - getYesterdayTimeProcess(start)) * ViewUtils.dip2px(totalHeight)).toInt()
            params.bottomMargin = ViewUtils.dip2px(totalHeight) - (getYesterdayTimeProcess(end) * ViewUtils.dip2px(totalHeight)).toInt()
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
        view.layoutParams = params
    }
}
