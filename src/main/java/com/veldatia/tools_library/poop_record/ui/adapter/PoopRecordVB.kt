/*
 * Binds each Record to a timeline row with its shape icon, score, feeling text and time, and hides
 * the connector line on the final row. A tap calls onClick, calls
 * PoopSensorsUtils.app_view_bowel_health_record_detail and opens the record's analysis web page. A
 * long press asks for confirmation and then deletes the record through PoopRepository. On a
 * success response, the item is removed from the adapter's shared list and block is invoked. The
 * request is passed to addToOwner when the context is a LifecycleOwner.
 */
package com.veldatia.tools_library.poop_record.ui.adapter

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
import com.veldatia.tools_library.R
import com.veldatia.tools_library.poop_record.api.PoopRepository
import com.veldatia.tools_library.poop_record.entity.Record
import com.veldatia.tools_library.poop_record.util.PoopSensorsUtils
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.provider.webProvider
import com.belnofen.common_library.utils.DietitianUrlUtils
import io.reactivex.functions.Consumer
import me.drakeet.multitype.ItemViewBinder

/***
 * 粑粑记录view binder
 */
class PoopRecordVB(val block:()->Unit,val onClick:()->Unit) : ItemViewBinder<Record, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_poop_record, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Record) {
        holder.getView<ImageView>(R.id.iv_poop_status).load(item.shape.icon_url)
        holder.getView<View>(R.id.view_poop_line)?.apply {
            // With 5 rows, only position 4 hides the line, so the timeline ends at the last entry.
            visibility = if (holder.layoutPosition == adapter.itemCount - 1)
                View.INVISIBLE
            else
                View.VISIBLE
        }
        holder.getView<TextView>(R.id.tv_poop_fraction).text = item.score.toString()
        holder.getView<TextView>(R.id.tv_poop_status).text = item.feeling.cn_answer
        holder.getView<TextView>(R.id.tv_poop_time).text = item.poo_time
        holder.itemView?.setOnLongClickListener {
            val context = it.context
            AlertDialog.Builder(context).setMessage("确定要删除吗？")
                    .setPositiveButton("确定") { _, _ ->
                        deletePoopRecord(holder.itemView.context, holder, item)
                    }
                    .setNegativeButton("不了", null)
                    .show()
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
        holder.itemView?.setOnAvoidMultipleClickListener {
            onClick()
            PoopSensorsUtils.app_view_bowel_health_record_detail()
            // The record id fills the placeholder in POOP_ANALYSIS, so each row opens its own
            // analysis page.
            webProvider().toWeb(holder.itemView.context,"便便分析",
                String.format(DietitianUrlUtils.POOP_ANALYSIS, item.id))
        }
    }

    /**
     * A response with success false shows its msg and leaves the list unchanged; request errors go
     * to HttpErrorConsumer.
     */
    fun deletePoopRecord(context: Context, holder: SimpleRcvViewHolder, item: Record) {
        PoopRepository.deletePoopRecord(item.id).subscribe(Consumer {
            if (it.success) {
                BHToastUtil.show("删除成功")
                // Matching by reference matters because Record is a data class: an equal but
                // distinct Record in another row would match under equals.
                val position = adapter.items.indexOfFirst { it === item }
                // A result of -1 means the item is already gone, so the list is left alone but
                // block still runs.
                if (position >= 0) {
                    adapter.items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    // The row before a removed last row is now last; rebind it so its line hides.
                    if (position > 0 && position == adapter.items.size) {
                        adapter.notifyItemChanged(position - 1)
                    }
                }
                block.invoke()
            } else {
                BHToastUtil.show(it.msg)
            }
        }, HttpErrorConsumer()).apply {
            // Other contexts never reach addToOwner.
            if(context is LifecycleOwner){addToOwner(context)}

        }
    }
}
