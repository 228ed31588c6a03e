/*
 * Turns one system-message link item into a list row showing an optional send time, a circular
 * head image, the content text and a tap action that routes the item's URL. The multitype adapter
 * calls onCreateViewHolder to inflate the row and onBindViewHolder for each item. The binder keeps
 * no state of its own.
 */
package com.veldatia.one.app.account.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.R
import com.veldatia.one.app.account.model.MsgItemLink
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.utils.BooheeScheme
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import me.drakeet.multitype.ItemViewBinder

class SystemMsgLinkViewBinder : ItemViewBinder<MsgItemLink, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_msg_system_link, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemLink) {
        // Rows are recycled, so the other branch sets the time view back to visible. Without it, a
        // row last used for an item with no send_at would stay hidden.
        if (item.send_at.isNullOrBlank()) {
            holder.getView<TextView>(R.id.tv_time).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.tv_time).visibility = View.VISIBLE
            // The pattern keeps only month, day, hour and minute, so no year is shown.
            val date = DateFormatUtils.utcDateTimeString2String(item.send_at, "MM-dd HH:mm")
            holder.getView<TextView>(R.id.tv_time).text = date
        }
        val img = holder.getView<ImageView>(R.id.img_msg)
        ImageLoaderProxy.loadCircle(img.context, item.imgHead, R.drawable.icon, img)
        holder.getView<TextView>(com.veldatia.core.R.id.tv_title).text = item.content

        holder.itemView.setOnClickListener {
            BooheeScheme.msgHandleUrl(it.context, item.url)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
