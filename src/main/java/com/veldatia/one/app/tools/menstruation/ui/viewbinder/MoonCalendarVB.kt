/*
 * Renders each MoonCalendar as a month title over a seven-column grid of its day cells, each drawn
 * by MoonCalendarDateVB. The record flag lives here. Changing it refreshes the outer adapter, and
 * each rebind builds a fresh inner adapter that carries the new flag.
 */
package com.veldatia.one.app.tools.menstruation.ui.viewbinder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.menstruation.entity.MoonCalendar
import com.haibin.calendarview.Calendar
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MoonCalendarVB(private var isRecord:Boolean) : ItemViewBinder<MoonCalendar, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_moon_calendar,parent,false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MoonCalendar) {

        holder.getView<TextView>(R.id.tv_date_month)?.let {
            // Reformats the stored yyyyMM string, so "202009" becomes "2020年9月".
            it.text = DateFormatUtils.string2String(item.date,"yyyyMM","yyyy年M月")
        }

        holder.getView<RecyclerView>(R.id.recycler_view_date)?.let {recyclerView ->
            recyclerView.isFocusableInTouchMode = false
            recyclerView.isNestedScrollingEnabled = false
            val items= Items()
            val multiTypeAdapter = MultiTypeAdapter(items)
            // A new inner adapter is made on every bind, so it picks up isRecord's current value.
            multiTypeAdapter.register(Calendar::class.java,MoonCalendarDateVB(isRecord))
            recyclerView.adapter = multiTypeAdapter
            // Seven columns give one row per week.
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context,7)

            items.addAll(item.calendar)
            multiTypeAdapter.notifyDataSetChanged()
        }
    }

    fun setRecordStatus(isRecord:Boolean){
        this.isRecord = isRecord
        // Makes the outer adapter rebind its month items, whose day grids are then rebuilt with
        // the new flag.
        adapter.notifyDataSetChanged()
    }
}
