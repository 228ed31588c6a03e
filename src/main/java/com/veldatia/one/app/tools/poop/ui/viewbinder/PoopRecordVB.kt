/*
 * Binds each Record to a timeline row showing its shape icon, score, feeling and time, with a
 * connecting line that is hidden on the last row. A long press asks for confirmation and then
 * deletes the record through RecordRepository. On success the row is taken out of the adapter's
 * items and block runs; on failure the server message is shown as a toast. A tap runs onClick,
 * logs a view event and opens the analysis page for the record's id in BrowserActivity.
 */
package com.veldatia.one.app.tools.poop.ui.viewbinder

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.content.DialogInterface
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
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.tools_library.poop_record.entity.Record
import com.veldatia.one.datalayer.RecordRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.BaseResponse
import com.belnofen.common_library.utils.DietitianUrlUtils
import io.reactivex.functions.Consumer
import me.drakeet.multitype.ItemViewBinder

class PoopRecordVB(val block: () -> Unit, val onClick: () -> Unit) :
        ItemViewBinder<Record, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_poop_record, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Record) {
        (holder.getView(R.id.iv_poop_status) as ImageView).load(item.shape.icon_url)
        val viewLine = holder.getView(R.id.view_poop_line)
        viewLine?.apply {
            // Only the final row hides its line; INVISIBLE keeps the view's space, so the row
            // layout does not shift.
            visibility = if (holder.layoutPosition == adapter.itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
        (holder.getView(R.id.tv_poop_fraction) as TextView).text = item.score.toString()
        (holder.getView(R.id.tv_poop_status) as TextView).text = item.feeling.cn_answer
        (holder.getView(R.id.tv_poop_time) as TextView).text = item.poo_time
        holder.itemView?.apply {
            setOnLongClickListener {
                AlertDialog.Builder(context)
                        .setMessage("确定要删除吗？")
                        .setPositiveButton("确定") { _: DialogInterface, _: Int ->
                            deletePoopRecord(holder.itemView.context, holder, item)
                        }
                        .setNegativeButton("不了", null)
                        .show()
                // Returning true consumes the long press, so the tap listener below does not also
                // fire and open the detail page.
                true
            }
        }
        holder.itemView?.apply {
            setOnAvoidMultipleClickListener {
                onClick()
                SensorsUtils.app_view_bowel_health_record_detail()
                // POOP_ANALYSIS is used as a format template that takes the record id.
                BrowserActivity.comeOnBaby(holder.itemView.context, "便便分析", String.format(DietitianUrlUtils.POOP_ANALYSIS, item.id))
            }
        }

    }

    private fun deletePoopRecord(context: Context, holder: SimpleRcvViewHolder, item: Record) {
        // The delete result only reaches this consumer when the request succeeds at the HTTP
        // level; transport errors go to HttpErrorConsumer and leave the list unchanged.
        RecordRepository.deletePoopRecord(item.id).subscribe(Consumer<BaseResponse> {

            if (it.success) {
                BHToastUtil.show("删除成功")
                // Looks the row up by identity instead of the position captured at bind time,
                // because earlier deletions may have shifted the rows; -1 means the item is
                // already gone, and removal is then skipped.
                val position = adapter.items.indexOfFirst { it === item }
                if (position >= 0) {
                    adapter.items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    // The row before a removed last row is now last; rebind it so its line hides.
                    if (position > 0 && position == adapter.items.size) {
                        adapter.notifyItemChanged(position - 1)
                    }
                }
                // Runs after every successful response, even when the item was no longer in the
                // list.
                block()
            } else {
                BHToastUtil.show(it.msg)
            }
        }, HttpErrorConsumer()).apply {
            // The subscription is tied to the context's lifecycle only when the context is a
            // LifecycleOwner; otherwise nothing here disposes it.
            if (context is LifecycleOwner) {
                addToOwner(context)
            }
        }
    }
}
