/*
 * Binds one system-message row in a multitype list, showing the account name, a VIP or normal head
 * icon, an unread badge, the formatted update time, a preview and an optional circular avatar. A
 * tap calls SensorsUtils.appClickMsgDetail and routes to the detail screen. A long press opens a
 * confirmation dialog. Confirming finds the item by id in the adapter's item list and removes it
 * from the list and the screen. It then asks StatusApi to delete it and posts
 * SystemMsgRefreshEvent when that request finishes.
 */
package com.veldatia.one.app.account.ui.adapter

import android.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TextUtil
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.belnofen.common_library.net.StatusApi
import com.veldatia.one.event.SystemMsgRefreshEvent
import com.veldatia.one.model.status.SystemMsgItemBean
import com.veldatia.one.router.CommonRouter
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

/**
 * Holds no state of its own, so deletion and position lookup both read the adapter's shared items
 * list.
 */
class SystemMsgViewBinder : ItemViewBinder<SystemMsgItemBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        // The parent is passed only for layout params, with attachToRoot false, because the
        // RecyclerView attaches the view itself.
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_msg_system,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: SystemMsgItemBean
    ) {
        holder.getView<TextView>(R.id.tv_title).text = item.account_name
        // Both icons are set in each branch because holders are recycled, so a row reused from a
        // VIP item would otherwise keep the VIP icon.
        if (item.is_vip) {
            holder.getView<ImageView>(R.id.img_head_normal).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_head_vip).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.img_head_vip).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_head_normal).visibility = View.VISIBLE
        }

        when {
            // The over-99 check must come first: 150 shows "99+", 5 shows "5", and 0 or a negative
            // count hides the badge.
            item.unread_count > 99 -> {
                holder.getView<TextView>(R.id.tv_unread).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_unread).text = "99+"
            }
            item.unread_count > 0 -> {
                holder.getView<TextView>(R.id.tv_unread).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_unread).text = item.unread_count.toString()
            }
            else -> {
                holder.getView<TextView>(R.id.tv_unread).visibility = View.GONE
            }
        }

        // Converts the UTC timestamp string to month/day and 24-hour time.
        val time = DateFormatUtils.utcDateTimeString2String(item.updated_at, "MM/dd HH:mm")
        holder.getView<TextView>(R.id.tv_time).text = time
        holder.getView<TextView>(R.id.tv_desc).text = item.last_message_preview
        // An empty avatar hides the image instead of showing the drawable that is passed to the
        // loader.
        if (TextUtil.isEmpty(item.account_avatar)) {
            holder.getView<ImageView>(R.id.img).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.img).visibility = View.VISIBLE
            ImageLoaderProxy.loadCircle(
                holder.itemView.context,
                item.account_avatar, R.drawable.ic_logo_comment, holder.getView(R.id.img)
            )
        }
        // Listeners are reassigned on every bind, so each closure captures this row's current item
        // and not one from a recycled row.
        holder.itemView.setOnClickListener {
            SensorsUtils.appClickMsgDetail(item.account_name)
            // The second argument is true for any unread count other than zero.
            CommonRouter.toSystemMsgDetailActivity(item.account_id, item.unread_count != 0)
        }

        holder.itemView.setOnLongClickListener {
            showDeleteDialog(it, item)
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
    }

    private fun showDeleteDialog(view: View, item: SystemMsgItemBean) {
        AlertDialog.Builder(view.context)
            .setMessage("\u786e\u5b9a\u8981\u5220\u9664\u5417")
            .setPositiveButton("\u5220\u9664") { dialog, which ->
                val pos = findItemPositionById(item.id)
                // A missing item gives -1, which fails this check, so nothing is removed and no
                // request is sent.
                if (pos >= 0 && pos < adapter.items.size) {
                    // The row is removed and the toast shown before the server request, so the row
                    // disappears whatever the request's outcome.
                    adapter.items.removeAt(pos)
                    adapter.notifyItemRemoved(pos)
                    BHToastUtil.show("\u5220\u9664\u6210\u529f")
                    // An empty id skips the server call, but the local removal above has already
                    // happened.
                    if (!TextUtils.isEmpty(item.id)) {
                        StatusApi.deleteSystemMsg(
                            view.context,
                            item.id,
                            object : JsonCallback() {
                                override fun onFinish() {
                                    super.onFinish()
                                    EventBus.getDefault().post(SystemMsgRefreshEvent())
                                }
                            })
                    }
                }
            }.setNegativeButton("\u53d6\u6d88") { _, _ ->

            }.show()
    }

    /**
     * Linear scan that skips entries of other types and returns the first matching index, else -1;
     * for example, with [header, A("x"), B("y")] and id "y" it returns 2.
     */
    private fun findItemPositionById(id: String): Int {
        val items = adapter.items
        repeat(items.size) {
            if (adapter.items[it] is SystemMsgItemBean) {
                if (id == (adapter.items[it] as SystemMsgItemBean).id) {
                    return it
                }
            }
        }
        return -1
    }
}
