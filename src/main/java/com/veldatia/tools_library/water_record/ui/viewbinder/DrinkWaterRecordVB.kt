/*
 * Binds one WaterRecordDetail to a row of the water list. The row shows the drink's number, its
 * volume in millilitres and its time. A tap on the time posts the item on a LiveDataBus channel.
 * The delete button opens a confirmation dialog, and only the positive button calls the delete
 * callback. Click listeners are set again on every bind, so a recycled row always acts on its
 * current item.
 */
package com.veldatia.tools_library.water_record.ui.viewbinder

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.jetpack.LiveDataBus
import com.veldatia.tools_library.R
import com.veldatia.tools_library.water_record.event.ChangeDrinkRecodeTimeEvent
import com.veldatia.tools_library.water_record.entity.WaterRecordDetail
import me.drakeet.multitype.ItemViewBinder

/**
 * One drink of the day's water list; deleting it (after confirming) hands its record id to
 * [onDelete], a tap on its time asks the screen to change the time. The list's size, set with [setCount], numbers
 * the drinks.
 */
class DrinkWaterRecordVB(private val onDelete: (Int) -> Unit) : ItemViewBinder<WaterRecordDetail, SimpleRcvViewHolder>() {

    /**
     * Until setCount is called, count is 0 and count - 1 is -1, so no row is treated as the last
     * and every divider stays visible.
     */
    private var count = 0

    fun setCount(count: Int) {
        this.count = count
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_drink_water_record, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: WaterRecordDetail) {
        // The number is the adapter position plus one. The third row, at position 2, reads 第3杯.
        val position = getPosition(holder)
        holder.getView<TextView>(R.id.tv_drink_index).text = "第${position + 1}杯"
        holder.getView<TextView>(R.id.tv_drink_ml).text = "${item.drink_ml}ml"
        // A missing drink time shows as an empty label.
        holder.getView<TextView>(R.id.tv_drink_at).text = item.drink_at ?: ""
        holder.getView<View>(R.id.tv_drink_at).setOnClickListener {
            // The item itself is the event's value, so whoever observes this channel receives the
            // whole record whose time should change.
            LiveDataBus.get().with(ChangeDrinkRecodeTimeEvent.SHOW_CHANGE_DRINK_TIME_DIALOG_EVENT).value = item
        }
        // Only the last row hides its divider. With count 5, the row at position 4 hides it.
        holder.getView<View>(R.id.line).visibility = if (position == count - 1) View.GONE else View.VISIBLE
        holder.getView<View>(R.id.tv_delete).setOnClickListener {
            // The positive button passes the item's detail_id to onDelete. The negative button
            // only closes the dialog.
            AlertDialog.Builder(holder.itemView.context)
                    .setMessage("确定要删除这杯水吗？")
                    .setPositiveButton("删除") { _, _ -> onDelete(item.detail_id) }
                    .setNegativeButton("取消", null)
                    .show()
        }
    }
}
