/*
 * Shows broadcast message rows with a title, a preview, an unread dot and an optional rounded
 * image, and handles taps on them. When a row is tapped, clickItem logs analytics. If the message
 * is still unread, it posts an unread-count event and a broadcast clear event, and for
 * announce_message kinds it also asks the server to clear that notification. It then marks the
 * item read, reports the click, opens the link and rebinds the row. The item's read flag is the
 * state shared by binding and clicking.
 */
package com.veldatia.one.app.account.ui.viewbinder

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

import me.drakeet.multitype.ItemViewBinder

class BroadcastViewBinder : ItemViewBinder<MergedMsgResp, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_broadcast, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MergedMsgResp) {
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.getView<TextView>(R.id.tv_body).text = item.preview_body
        // INVISIBLE rather than GONE keeps the dot's space, so the text does not shift when a
        // message becomes read.
        holder.getView<View>(R.id.isRead).visibility = if (item.read) View.INVISIBLE else View.VISIBLE
        if (TextUtil.isEmpty(item.image_url)) {
            holder.getView<ImageView>(R.id.img).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.img).visibility = View.VISIBLE
            ImageLoaderProxy.loadRoundedCorners(
                    holder.itemView.context,
                    item.image_url, 15, 15, 0, 0,
                    holder.getView(R.id.img))
        }

        holder.getView<View>(R.id.ll_broadcast).setOnAvoidMultipleClickListener(
                object : OnAvoidMultipleClickListener {
                    override fun avoidMultipleClickListener(v: View) {
                        // The position is taken from adapterPosition at click time, so it reflects
                        // any moves since the row was bound.
                        clickItem(holder.itemView.context, item, holder.adapterPosition)
                    }
                })
    }

    @SuppressLint("CheckResult")
    private fun clickItem(context: Context, broadcast: MergedMsgResp, position: Int) {
        MobclickAgent.onEvent(context, "other_viewBroadcastsContent")
        // This branch runs only for an unread message, so each item sends its count change and
        // clear event once.
        if (!broadcast.read) {
            EventBus.getDefault().post(BroadUnreadEvent().apply {
                // A count of -1 is posted once for each item that goes from unread to read.
                count = -1
            })
            clearBroadcast()
        }

        // This check has to run before read is set to true below, or the server clear would never
        // be sent.
        if (TextUtils.equals(broadcast.kind, "announce_message") && !broadcast.read) {
            ShopRepository.clearNotification(broadcast.id).subscribe( {

            }, HttpErrorConsumer())

        }
        // Setting the flag here is what makes a second tap skip both unread branches.
        broadcast.read = true
        SensorsBroadcast.clickBroadcast(context, broadcast)
        BooheeScheme.broadHandleUrl(context, broadcast.link_url)
        // Rebinding the row hides its unread dot through the visibility rule in onBindViewHolder.
        adapter.notifyItemChanged(position)
    }

    private fun clearBroadcast() {
        val messageClearEvent = MessageClearEvent()
        val body = NotificationsClearBody()
        // Only the broadcast notification type is named in the clear request.
        body.notification_types = arrayOf("broadcast")
        messageClearEvent.body = body
        EventBus.getDefault().post(messageClearEvent)
    }
}
