package com.belnofen.sleep_library.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.model.sleep.StatisticsNote
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.sleep_library.R
import me.drakeet.multitype.ItemViewBinder

class SleepStatisticsNoteVB(val context: Context) : ItemViewBinder<StatisticsNote, SimpleRcvViewHolder>() {

    /**
     * The widest bar is the screen width minus 76dp and 68dp of fixed space. It is computed once,
     * when the binder is created.
     */
    val maxWidth: Int = ViewUtils.getScreenWidth(context) - dp2px(76f) - dp2px(68f)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_sleep_notes, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: StatisticsNote) {
        // Progress bar width is proportional to this note's share of the maximum count
        if (item.maxCount > 0) holder.getView<View>(R.id.view_progress)?.let { view ->
            val layoutParams = view.layoutParams as ViewGroup.LayoutParams
            // For example, count 3, maxCount 4 and maxWidth 800px give a 600px bar. A maxCount of
            // zero gets a zero-width bar instead, avoiding a divide by zero.
            layoutParams.width = (item.count.toFloat() / item.maxCount * maxWidth).toInt()
            view.layoutParams = layoutParams
        } else holder.getView<View>(R.id.view_progress)?.let { view ->
            val layoutParams = view.layoutParams as ViewGroup.LayoutParams
            layoutParams.width = 0
            view.layoutParams = layoutParams
        }
        holder.getView<TextView>(R.id.tv_count)?.text = "${item.count}次"
        holder.getView<TextView>(R.id.tv_name)?.text = item.name
    }
}
