/*
 * Shows Wi-Fi setup failure help entries as question-and-answer rows. The title is hidden when the
 * question is empty, so an answer-only entry shows just the tips text.
 */
package com.veldatia.one.ui.adapter.binder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.weight.WiFiFailHelp
import me.drakeet.multitype.ItemViewBinder

class ConfigureWiFiFailVB : ItemViewBinder<WiFiFailHelp, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_configure_wifi_fail, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: WiFiFailHelp) {
        // Visibility is set on every bind, so a recycled row that had hidden its title shows it
        // again for an entry with a question; TextUtils.isEmpty treats null as empty.
        holder.getView<TextView>(R.id.tv_title)?.setVisible(!TextUtils.isEmpty(item.question))
        holder.getView<TextView>(R.id.tv_title)?.text = item.question
        holder.getView<TextView>(R.id.tv_tips)?.text = item.answer
    }

}
