/*
 * Binds a MoonLog to a single image cell: the first cell shows a local add icon when its item is
 * flagged isAdd, and every other cell loads the log's url.
 */
package com.veldatia.tools_library.period_record.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.tools_library.period_record.bean.MoonCalendarHelperV2
import com.belnofen.common_library.model.moon.MoonLog
import me.drakeet.multitype.ItemViewBinder

class MoonLogVB(val mHelper: MoonCalendarHelperV2?) : ItemViewBinder<MoonLog, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_moon_log, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MoonLog) {
        // Both conditions must hold; an isAdd item at another position, or a non-add item at
        // position 0, goes to the url branch. layoutPosition is the laid-out position, which can
        // differ from the adapter position while updates are pending.
        if (holder.layoutPosition == 0 && item.isAdd) {
            holder.getView<ImageView>(R.id.iv_log)?.setImageResource(R.drawable.ic_period_calendar_log_add)
        } else {
            holder.getView<ImageView>(R.id.iv_log)?.load(item.url)
        }
    }
}
