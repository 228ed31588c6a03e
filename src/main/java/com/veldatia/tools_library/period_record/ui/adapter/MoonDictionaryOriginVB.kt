/*
 * Binds one string from a dictionary entry's origin list to a text row; MoonDictionaryVB registers
 * it for String items in that entry's nested origin list.
 */
package com.veldatia.tools_library.period_record.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import me.drakeet.multitype.ItemViewBinder

class MoonDictionaryOriginVB : ItemViewBinder<String, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dictionary_origin, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: String) {
        // Visibility is set on every bind, so a row hidden for an empty string shows again when it
        // is recycled for a non-empty one.
        holder.getView<TextView>(R.id.tv_origin)?.setVisible(!TextUtils.isEmpty(item))
        holder.getView<TextView>(R.id.tv_origin)?.text = item
    }
}
