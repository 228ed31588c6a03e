/*
 * Binds a String item to a row that holds a CheckBox, and makes a tap anywhere on the row flip
 * that box. The checked state is kept only on the CheckBox view, not in the item.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R

import me.drakeet.multitype.ItemViewBinder

/**
 * 体脂数据同步 View
 */
class BodyFatRateDataSynchronizationVB : ItemViewBinder<String, SimpleRcvViewHolder>() {

    /**
     * Passing false for attachToRoot leaves attaching the row to the RecyclerView.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_body_fat_rate_data_syn, parent, false)
        return SimpleRcvViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: String) {
        // The same CheckBox is captured by the click lambda below, so each tap acts on this
        // holder's box.
        val checkBox = holder.getView<CheckBox>(R.id.cb_familiar)

        // 点击整行切换勾选状态
        holder.itemView.setOnAvoidMultipleClickListener {
            checkBox.isChecked = checkBox.isChecked.not()
        }
    }
}
