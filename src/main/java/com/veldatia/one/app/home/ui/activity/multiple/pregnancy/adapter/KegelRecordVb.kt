/*
 * Binds one Kegel record to a list row, showing a colored dot and label chosen by category, a
 * minutes-and-seconds duration, and the time of day taken from processed_at. The binder changes no
 * data itself. A long press opens a confirmation dialog whose positive button passes the item's id
 * to deleteRecord, which posts it on the LiveDataBus. A tap on a manual record posts the whole
 * item on the UPDATE_KEGEL_ITEM channel.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.pregnancy.KegelCalenderItem
import me.drakeet.multitype.ItemViewBinder

class KegelRecordVb : ItemViewBinder<KegelCalenderItem, SimpleRcvViewHolder>() {

    companion object {
        /**
         * Public so that code subscribing to tapped manual records can use the same key this
         * binder posts under.
         */
        const val UPDATE_KEGEL_ITEM = "update_kegel_item"
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: KegelCalenderItem) {
        holder.itemView.setOnLongClickListener {
            AlertDialog.Builder(holder.itemView.context)
                    .setTitle("删除记录")
                    .setPositiveButton("确认删除") { dialog, which -> deleteRecord(item.id) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            // Returning true consumes the long press, so the row's tap listener does not also fire
            // after the dialog opens.
            true
        }
        val imgType = holder.getView<ImageView>(R.id.img_type)
        // Only categories 0 and 1 set the icon and the label text.
        when (item.category) {
            // 课程训练记录
            0 -> {
                imgType.setImageResource(R.drawable.shape_circle_7cc4ff)
                holder.getView<TextView>(R.id.tv_type).text = item.course_text
            }
            // 手动记录
            1 -> {
                holder.getView<TextView>(R.id.tv_type).text = "手动记录"
                imgType.setImageResource(R.drawable.shape_circle_ffbd4f)
            }
        }
        // Duration is split into minutes and seconds: 125 gives "2分5秒", 120 gives "2分", 45 gives
        // "45秒", and 0 leaves the text empty.
        val min = (item.duration.toInt() / 60)
        val sec = (item.duration.toInt() % 60)
        val spSb = StringBuilder()
        if (min > 0) {
            spSb.append(min)
            spSb.append("分")
        }
        if (sec > 0) {
            spSb.append(sec)
            spSb.append("秒")
        }
        holder.getView<TextView>(R.id.tv_duration).text = spSb.toString()
        // Keeps only hour and minute, so a timestamp whose time part is 14:30:05 shows as "14:30".
        val start = DateFormatUtils.string2String(item.processed_at,
                "yyyy-MM-dd HH:mm:ss", "HH:mm")
        holder.getView<TextView>(R.id.tv_time).text = start
        holder.itemView.setOnAvoidMultipleClickListener {
            // Course records (category 0) ignore taps, and only manual records can be posted for
            // editing.
            if (1 == item.category) {
                LiveDataBus.get()
                        .with(UPDATE_KEGEL_ITEM).value = item
            }
        }
    }

    /**
     * Posts just the id, under a key separate from UPDATE_KEGEL_ITEM, so delete and edit requests
     * reach different observers.
     */
    fun deleteRecord(id: Int) {
        LiveDataBus.get()
                .with("key_delete_kegel_item").value = id
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_kegel_record, parent, false))
    }

}
