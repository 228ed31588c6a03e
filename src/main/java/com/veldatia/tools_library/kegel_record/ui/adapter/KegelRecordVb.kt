/*
 * Binds kegel calendar items to list rows, showing type and colour, formatted duration and time.
 * Long press and tap become LiveDataBus events. A long press asks for confirmation, then posts the
 * item id under the delete key. A tap posts the whole item under UPDATE_KEGEL_ITEM, but only for
 * category 1.
 */
package com.veldatia.tools_library.kegel_record.ui.adapter

import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.pregnancy.KegelCalenderItem
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.drakeet.multitype.ItemViewBinder

class KegelRecordVb() : ItemViewBinder<KegelCalenderItem, SimpleRcvViewHolder>() {

    companion object {
        /**
         * Shared key; row taps post the tapped KegelCalenderItem under it.
         */
        const val UPDATE_KEGEL_ITEM = "update_kegel_item"
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_kegel_record, parent, false))
    }


    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: KegelCalenderItem) {
        holder.itemView.setOnLongClickListener {
            AlertDialog.Builder(holder.itemView.context).setTitle("删除记录")
                    .setPositiveButton("确认删除") { dialog, which ->
                        deleteRecord(item.id)
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton("取消", null)
                    .show()
            true
        }
        val img = (holder.getView<ImageView>(R.id.img_type))
        // Only categories 0 and 1 set the icon and label; any other value leaves whatever the
        // recycled view showed before.
        when (item.category) {
            0 -> {
                img.setImageResource(R.drawable.shape_circle_7cc4ff)
                holder.getView<TextView>(R.id.tv_type).text = item.course_text
            }
            1 -> {

                holder.getView<TextView>(R.id.tv_type).text = "手动记录"
                img.setImageResource(R.drawable.shape_circle_ffbd4f)
            }
        }
        // Duration is split into whole minutes and remaining seconds: 125 gives 2分5秒, 120 gives 2分
        // alone, and 0 leaves the text empty.
        val m: Int = (item.duration.toInt() / 60)
        val s: Int = (item.duration.toInt() % 60)

        val builder = StringBuilder()
        if (m > 0) {
            builder.append(m).append("分")
        }
        if (s > 0) {
            builder.append(s).append("秒")
        }
        holder.getView<TextView>(R.id.tv_duration).text = builder.toString()
        // processed_at is parsed with the full date-time pattern and shown as hour and minute
        // only.
        holder.getView<TextView>(R.id.tv_time).text = DateFormatUtils.string2String(item.processed_at, "yyyy-MM-dd HH:mm:ss", "HH:mm")
        holder.itemView.setOnAvoidMultipleClickListener {
            // Only category 1 rows, labelled 手动记录, post the item; taps on other rows do nothing.
            if (1==item.category) {
                LiveDataBus.get().with(UPDATE_KEGEL_ITEM).value = item
            }
        }
    }

    private fun deleteRecord(id: Int) {
        // Posts only the id; this key is written as a literal here, unlike the update key in the
        // companion.
        LiveDataBus.get().with("key_delete_kegel_item").value = id
    }

}
