/*
 * Binds one calendar day to a square cell in a recycler list. Days outside the current month are
 * hidden. Each cell's side is one seventh of the screen width. The day number's color comes from
 * the isRecord flag passed at construction, so every day bound by one binder instance gets the
 * same color.
 */
package com.veldatia.one.app.tools.menstruation.ui.viewbinder

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.utils.ViewUtils

import me.drakeet.multitype.ItemViewBinder

class MoonCalendarDateVB(private val isRecord: Boolean) : ItemViewBinder<Calendar, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_moon_calendar_date, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Calendar) {
        holder.itemView.run {
            // GONE, unlike INVISIBLE, also removes the hidden day's view from layout, so it takes
            // no space.
            visibility = if (item.isCurrentMonth) View.VISIBLE else View.GONE
        }
        // 设置日历的宽高
        holder.getView<View>(R.id.fl_calendar).run {
            // The result is truncated toward zero: for example, 1080 px / 7 = 154.28 gives 154 px,
            // which leaves up to 6 px of the row unused.
            val width: Int =  (ViewUtils.getScreenWidth(holder.itemView.context) / 7f).toInt()
            val layoutParams = layoutParams
            layoutParams.width = width
            layoutParams.height = width
            // Setting the params again makes the view request a layout with its new size.
            setLayoutParams(layoutParams)
        }

        holder.getView<TextView>(R.id.tv_date_text).text = item.day.toString()
        if (isRecord) {
            holder.getView<TextView?>(R.id.tv_date_text)
                ?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.main_color))
        } else {
            holder.getView<TextView?>(R.id.tv_date_text)
                ?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_697387))
        }
    }
}
