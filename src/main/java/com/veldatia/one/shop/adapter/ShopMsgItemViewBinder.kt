/*
 * Binds each shop message to one list row, showing an unread dot, the title, the preview body and
 * an optional image with rounded corners. Tapping a row marks the message read on the spot and
 * hides its dot. It also stores a live-view source flag when the link uses the live scheme, then
 * routes the link and logs an analytics event. Last, it asks the repository to clear the
 * notification and posts a MessageRefreshEvent once that call succeeds.
 */
package com.veldatia.one.shop.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.TextUtil
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.ShopRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.one.event.MessageRefreshEvent
import com.veldatia.one.shop.model.ShopMsg
import com.veldatia.one.status.model.AppConfig
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.utils.ViewUtils
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import me.drakeet.multitype.ItemViewBinder

class ShopMsgItemViewBinder :
        ItemViewBinder<ShopMsg, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_store, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ShopMsg) {
        val isRead = holder.getView<View>(R.id.isRead)
        // INVISIBLE rather than GONE keeps the dot's layout space, so read and unread rows are
        // laid out the same way.
        isRead.visibility = if (item.read) View.INVISIBLE else View.VISIBLE
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.title
        val tvBody = holder.getView<TextView>(R.id.tv_body)
        tvBody.text = item.preview_body
        // Both branches set visibility because holders are recycled, so an image hidden for an
        // earlier item must be shown again here.
        if (TextUtil.isEmpty(item.pic_url)) {
            holder.getView<ImageView>(R.id.img).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.img).visibility = View.VISIBLE
            ImageLoaderProxy.loadRoundedCorners(
                    holder.itemView.context,
                    item.pic_url,
                    15,
                    15,
                    0,
                    0,
                    holder.getView(R.id.img)
            )
        }
        holder.itemView.setOnClickListener { view ->
            item.read = true
            // The source flag is stored before the link is handled, so it is already in place when
            // the live screen is opened.
            if (!TextUtils.isEmpty(item.link_url) && item.link_url.startsWith("boohee://live/")) {
                AppConfig.instance.put("app_live_view", "message_information")
            }
            val isRead = holder.getView<View>(R.id.isRead)
            isRead.visibility = if (item.read) View.INVISIBLE else View.VISIBLE
            BooheeScheme.msgHandleUrl(view.context, item.link_url)
            SensorsUtils.toSocietyTopic(
                    view.context,
                    ViewUtils.getString(R.string.source_push),
                    item.title,
                    item.link_url
            )
            // The refresh event is posted only when the clear request completes. A failure goes to
            // HttpErrorConsumer, and no event is posted.
            ShopRepository.clearNotification(item.id).subscribe(Action { EventBus.getDefault().post(MessageRefreshEvent()) }, HttpErrorConsumer())
        }
    }
}
