/*
 * Binds each StatisticsNote to a row whose progress bar width is proportional to count over
 * maxCount, with the count and name shown beside it. The bar's full width, maxWidth, is computed
 * once from the screen width when the binder is built, and each bind sets the bar width afresh so
 * recycled rows don't keep an old width.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.belnofen.common_library.model.sleep.StatisticsNote
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class SleepStatisticsNoteVB(val context: Context) : ItemViewBinder<StatisticsNote, SimpleRcvViewHolder>() {
    val maxWidth = ViewUtils.getScreenWidth(context) - dp2px(76f) - dp2px(68f)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_sleep_notes, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: StatisticsNote) {
        // A zero maxCount is skipped to avoid dividing by zero, and the bar is set to zero
        // width.
        if (item.maxCount > 0) {
            val progressView = holder.getView(R.id.view_progress) as View?
            progressView?.let {
                val layoutParams = it.layoutParams as ViewGroup.LayoutParams
                // For count 3, maxCount 12 and maxWidth 600 px the bar gets 3/12 of 600, which is
                // 150 px; the float division keeps the fraction before toInt truncates it.
                layoutParams.width = (maxWidth * (item.count.toFloat() / item.maxCount)).toInt()
                // Reassigning layoutParams makes the view request a new layout with the changed
                // width.
                it.layoutParams = layoutParams
            }
        } else {
            (holder.getView(R.id.view_progress) as View?)?.let {
                val layoutParams = it.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = 0
                it.layoutParams = layoutParams
            }
        }

        (holder.getView(R.id.tv_count) as TextView?)?.text = item.count.toString() + "次"

        val tvName = holder.getView(R.id.tv_name) as TextView?
        tvName?.text = item.name
    }
}
