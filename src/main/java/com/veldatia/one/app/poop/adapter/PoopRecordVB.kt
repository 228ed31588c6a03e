/*
 * Binds one poop record row with its status icon, score, feeling text and time, plus a connecting
 * line that is hidden on the last row. A tap runs onClick, logs an analytics event and opens the
 * record's analysis page in BrowserActivity. A long press asks for confirmation and then deletes
 * the record through RecordRepository. After a successful delete, the row is removed from the
 * adapter's own item list, the row above is rebound if needed, and block is invoked.
 */
package com.veldatia.one.app.poop.adapter

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.url.DietitianUrlUtils
import com.veldatia.tools_library.poop_record.entity.Record
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.belnofen.common_library.extensionfunc.addToOwner
import me.drakeet.multitype.ItemViewBinder

/**
 * block is called after every successful delete; onClick is called before each tap opens the
 * analysis page.
 */
class PoopRecordVB(
    val block: () -> Unit,
    val onClick: () -> Unit
) : ItemViewBinder<Record, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_poop_record, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Record) {
        holder.getView<ImageView>(R.id.iv_poop_status).load(item.shape.icon_url)
        holder.getView<View>(R.id.view_poop_line)?.let {
            // Only the last row hides its line, judged by the adapter count at bind time; a later
            // removal needs a rebind, which deletePoopRecord triggers.
            it.visibility = if (holder.layoutPosition == adapter.itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
        holder.getView<TextView>(R.id.tv_poop_fraction).text = item.score.toString()
        holder.getView<TextView>(R.id.tv_poop_status).text = item.feeling.cn_answer
        holder.getView<TextView>(R.id.tv_poop_time).text = item.poo_time
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire.
        holder.itemView?.setOnLongClickListener {
            AlertDialog.Builder(it.context).setMessage("确定要删除吗？").setPositiveButton("确定") { _, _ ->
                deletePoopRecord(holder.itemView.context, holder, item)
            }.setNegativeButton("不了", null).show()
            true
        }

        holder.itemView?.setOnAvoidMultipleClickListener {
            onClick()
            SensorsUtils.app_view_bowel_health_record_detail()
            holder.itemView.context.apply {
                // The record id fills the format slot of POOP_ANALYSIS to build the page address.
                val url = String.format(
                    DietitianUrlUtils.POOP_ANALYSIS,
                    item.id
                )
                BrowserActivity.comeOnBaby(
                    this,
                    "便便分析",
                    url
                )
            }
        }
    }

    private fun deletePoopRecord(
        context: Context,
        holder: SimpleRcvViewHolder,
        item: Record
    ) {
        RecordRepository.deletePoopRecord(item.id).subscribe({
            if (it.success) {
                BHToastUtil.show("删除成功")
                // The row is found by identity when the response arrives, not by the position it
                // was bound at, because earlier deletes may have shifted the rows.
                val position = adapter.items.indexOfFirst { it === item }
                if (position >= 0) {
                    adapter.items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    // The row before a removed last row is now last; rebind it so its line hides.
                    if (position > 0 && position == adapter.items.size) {
                        adapter.notifyItemChanged(position - 1)
                    }
                }
                block()
            } else {
                BHToastUtil.show(it.msg)
            }
        }, HttpErrorConsumer()).let {
            // The subscription is attached for disposal only when the context is a LifecycleOwner;
            // otherwise it is left unattached.
            if (context is LifecycleOwner) {
                it.addToOwner(context)
            }
        }
    }
}
