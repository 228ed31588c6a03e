/*
 * Binds one MoonDictionary entry to a card with a title, an optional image held to a fixed aspect
 * ratio, a subtitle, and two nested lists for content and origin strings. Each nested list gets a
 * fresh Items list and MultiTypeAdapter on every bind, registered with MoonDictionaryContentVB or
 * MoonDictionaryOriginVB. Every section is shown or hidden on each bind because a recycled card
 * still holds the previous entry's state.
 */
package com.veldatia.tools_library.period_record.ui.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.belnofen.common_library.model.moon.MoonDictionary
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MoonDictionaryVB : ItemViewBinder<MoonDictionary, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_moon_dictionary, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MoonDictionary) {

        holder.getView<TextView>(R.id.tv_title)?.text = item.title
        holder.getView<TextView>(R.id.tv_title)?.setVisible(!TextUtils.isEmpty(item.title))

        if (!TextUtils.isEmpty(item.image)) {
            holder.getView<ImageView>(R.id.iv_image)?.setVisible(true)
            holder.getView<ImageView>(R.id.iv_image)?.run {
                val params: ViewGroup.LayoutParams = layoutParams
                // Screen width less two 16dp and two 17dp insets; e.g. if the screen is 1080 px
                // and dp2px gives 48 and 51, the width is 1080 - 96 - 102 = 882.
                val imageWidth: Int = ViewUtils.getScreenWidth(holder.itemView.context) - dp2px(16f) * 2 - dp2px(17f) * 2
                // Height is 0.433 of that width, truncated: 882 * 0.433 = 381.9 gives 381 px. Only
                // the height is changed; the width stays as the layout sets it.
                params.height = (imageWidth * 0.433f).toInt()
                // Assigning layoutParams back makes the view request a layout with the new height.
                layoutParams = params
                load(item.image)
            }
        } else {
            holder.getView<ImageView>(R.id.iv_image)?.setVisible(false)
        }

        holder.getView<TextView>(R.id.tv_small_title)?.setVisible(!TextUtils.isEmpty(item.small_title))
        holder.getView<TextView>(R.id.tv_small_title)?.text = item.small_title

        // The nested list is rebuilt on each bind, so a new adapter replaces whatever a recycled
        // card showed before.
        if (!ListUtil.isEmpty(item.content)) {
            val items = Items()
            val adapter = MultiTypeAdapter(items)
            adapter.register(String::class.java, MoonDictionaryContentVB())
            holder.getView<RecyclerView>(R.id.rv_content)?.run {
                // Set explicitly because the else branch may have hidden this list when the view
                // was bound to an entry without content.
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(holder.itemView.context)
                this.adapter = adapter
                // Items are added after the adapter is attached, so notifyDataSetChanged is the
                // call that makes them appear.
                items.addAll(item.content)
                adapter.notifyDataSetChanged()
            }
        } else {
            holder.getView<RecyclerView>(R.id.rv_content)?.setVisible(false)
        }

        // Same steps as the content list, using MoonDictionaryOriginVB; adapter and layout manager
        // are set in the other order, but both before any data is added.
        if (!ListUtil.isEmpty(item.origin)) {
            val items = Items()
            val adapter = MultiTypeAdapter(items)
            adapter.register(String::class.java, MoonDictionaryOriginVB())
            holder.getView<RecyclerView>(R.id.rv_origin)?.run {
                visibility = View.VISIBLE
                this.adapter = adapter
                layoutManager = LinearLayoutManager(holder.itemView.context)
                items.addAll(item.origin)
                adapter.notifyDataSetChanged()
            }
        } else {
            holder.getView<RecyclerView>(R.id.rv_origin)?.setVisible(false)
        }

    }
}
