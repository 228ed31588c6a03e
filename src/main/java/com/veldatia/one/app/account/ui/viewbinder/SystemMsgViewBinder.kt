package com.veldatia.one.app.account.ui.viewbinder

import android.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TextUtil
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.event.SystemMsgRefreshEvent
import com.veldatia.one.model.status.SystemMsgItemBean
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.router.CommonRouter

import de.greenrobot.event.EventBus

import me.drakeet.multitype.ItemViewBinder

class SystemMsgViewBinder : ItemViewBinder<SystemMsgItemBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SystemMsgItemBean) {
        holder.getView<TextView>(R.id.tv_title).text = item.account_name

        if (item.is_vip) {
            holder.getView<ImageView>(R.id.img_head_normal).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_head_vip).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.img_head_vip).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_head_normal).visibility = View.VISIBLE
        }

        // 消息数
        if (item.unread_count > 99) {
            holder.getView<TextView>(R.id.tv_unread).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_unread).text = "99+"
        } else if (item.unread_count > 0) {
            holder.getView<TextView>(R.id.tv_unread).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_unread).text = item.unread_count.toString()
        } else {
            holder.getView<TextView>(R.id.tv_unread).visibility = View.GONE
        }
        holder.getView<TextView>(R.id.tv_time).text =
            DateFormatUtils.utcDateTimeString2String(item.updated_at, "MM/dd HH:mm")
        holder.getView<TextView>(R.id.tv_desc).text = item.last_message_preview
        // With no avatar the image is hidden, not filled with the placeholder.
        if (TextUtil.isEmpty(item.account_avatar)) {
            holder.getView<ImageView>(R.id.img).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.img).visibility = View.VISIBLE
            ImageLoaderProxy.loadCircle(
                holder.itemView.context,
                item.account_avatar,
                R.drawable.ic_logo_comment,
                holder.getView<ImageView>(R.id.img)
            )
        }

        holder.itemView.setOnClickListener {
            // 神策
            SensorsUtils.appClickMsgDetail(item.account_name)
            // The second argument is true only when the conversation has unread messages.
            CommonRouter.toSystemMsgDetailActivity(item.account_id, item.unread_count != 0)
        }
        holder.itemView.setOnLongClickListener {
            // Returning true consumes the long press, so the click listener does not also fire.
            showDeleteDialog(it, item)
            true
        }
    }

    private fun showDeleteDialog(view: View, item: SystemMsgItemBean) {
        AlertDialog.Builder(view.context)
            .setMessage("确定要删除吗")
            .setPositiveButton("删除") { di, _ ->
                val i = findItemPositionById(item.id)
                // The row is found by id when the dialog is confirmed, and -1 or a stale index is
                // ignored. The row is removed and the toast shown before the server request is
                // sent.
                if (i >= 0 && i < adapter.items.size) {
                    adapter.items.removeAt(i)
                    adapter.notifyItemRemoved(i)
                    BHToastUtil.show("删除成功")
                    // No request is made for an empty id; the row stays removed locally.
                    if (!TextUtils.isEmpty(item.id)) {
                        StatusApi.deleteSystemMsg(view.context, item.id, object : OkHttpCallback() {
                            override fun onFinish() {
                                super.onFinish()
                                // A refresh event is posted once the request finishes so listeners
                                // can reload the list.
                                EventBus.getDefault().post(SystemMsgRefreshEvent())
                            }
                        })
                    }
                }
            }
            .setNegativeButton("取消") { _, _ ->
            }
            .show()
    }

    /**
     * Returns the first SystemMsgItemBean index with a matching id, or -1. Other item types are
     * skipped.
     */
    private fun findItemPositionById(postId: String): Int {
        for (i in 0 until adapter.items.size) {
            val o = adapter.items[i]
            if (o is SystemMsgItemBean) {
                if (TextUtils.equals(postId, o.id)) {
                    return i
                }
            }
        }
        return -1
    }
}
