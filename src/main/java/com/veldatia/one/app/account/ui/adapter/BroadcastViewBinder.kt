/*
 * Binds merged broadcast messages into list rows that show a title, a preview body, an unread
 * marker and an optional rounded image, with a click listener that ignores rapid repeats. A click
 * on an unread item posts one event that lowers the unread count by one and another that asks to
 * clear broadcast notifications. For announce_message items it also calls
 * ShopRepository.clearNotification. The item is then marked read in memory, the click is reported
 * to analytics, its link_url is handed to BooheeScheme, and the row is rebound so the marker
 * disappears.
 */
package com.veldatia.one.app.account.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsBroadcast
import com.veldatia.one.datalayer.ShopRepository
import com.veldatia.one.event.BroadUnreadEvent
import com.veldatia.one.event.MessageClearEvent
import com.veldatia.one.model.status.MergedMsgResp
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.model.account.NotificationsClearBody
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import me.drakeet.multitype.ItemViewBinder

class BroadcastViewBinder : ItemViewBinder<MergedMsgResp, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_broadcast, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MergedMsgResp) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_body).text = item.preview_body

        // INVISIBLE rather than GONE keeps the marker's space in the row layout.
        holder.getView<View>(R.id.isRead).visibility = if (item.read) {
            View.INVISIBLE
        } else View.VISIBLE

        if (TextUtil.isEmpty(item.image_url)) {
            holder.getView<ImageView>(R.id.img).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.img).visibility = View.VISIBLE
            ImageLoaderProxy.loadRoundedCorners(holder.itemView.context, item.image_url, 15, 15, 0, 0, holder.getView(R.id.img))

        }

        holder.getView<View>(R.id.ll_broadcast).setOnAvoidMultipleClickListener(object : OnAvoidMultipleClickListener {
            override fun avoidMultipleClickListener(v: View) {
                // The position is read when the row is clicked, not when it is bound, so it
                // reflects where the row sits at that moment.
                clickItem(holder.itemView.context, item, holder.adapterPosition)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun clickItem(context: Context, broadcast: MergedMsgResp, position: Int) {
        MobclickAgent.onEvent(context, "other_viewBroadcastsContent")
        // Both unread checks run before read is set to true below, so a second click on the same
        // item skips the count event, the clear event and the server call.
        if (!broadcast.read) {
            val broadUnreadEvent = BroadUnreadEvent()
            broadUnreadEvent.count = -1
            EventBus.getDefault().post(broadUnreadEvent)
            clearBroadcast()
        }
        if (TextUtils.equals(broadcast.kind, "announce_message") && !broadcast.read) {
            ShopRepository.clearNotification(broadcast.id).subscribe(Action { }, HttpErrorConsumer())
        }
        // Changing the item itself lets the notifyItemChanged rebind hide the unread marker.
        broadcast.read = true
        SensorsBroadcast.clickBroadcast(context, broadcast)
        BooheeScheme.broadHandleUrl(context, broadcast.link_url)
        adapter.notifyItemChanged(position)

    }

    /**
     * Posts a MessageClearEvent whose body lists only the broadcast notification type.
     */
    private fun clearBroadcast() {
        val messageClearEvent = MessageClearEvent()
        val notificationsClearBody = NotificationsClearBody()
        notificationsClearBody.notification_types = arrayOf("broadcast")
        messageClearEvent.body = notificationsClearBody
        EventBus.getDefault().post(messageClearEvent)
    }
}
