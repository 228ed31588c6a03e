/*
 * Binds an AdvertCard as a check-in card showing its title, a joined count, a cover image and a
 * horizontal row of overlapping participant avatars. Each bind gives the inner RecyclerView a
 * fresh horizontal LinearLayoutManager and a new ImageListAdapter over item.avatars, so a recycled
 * holder never keeps the previous card's avatars. Tapping the card opens its link through
 * BooheeScheme only when clickPermissionValidation returns true.
 */
package com.veldatia.one.app.discover.ui.viewbinder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.model.other.AdvertCard
import me.drakeet.multitype.ItemViewBinder

class CheckInCardViewBinder : ItemViewBinder<AdvertCard, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_check_in_card,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: AdvertCard) {
        holder.getView<TextView>(R.id.tvTitle).text = item.title
        // Appends the fixed label meaning "people have joined" to the count, so a joined_count of
        // 12 renders as 12人已参加.
        holder.getView<TextView>(R.id.num).text = "${item.joined_count}人已参加"
        holder.getView<RecyclerView>(com.veldatia.boohee_shop.R.id.recyclerView)
            .apply {
                layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
                adapter = ImageListAdapter(item.avatars)
            }

        holder.getView<ImageView>(R.id.img).load(item.thumb_url, radius = 6)

        holder.itemView.setOnClickListener {
            if (clickPermissionValidation()) {
                BooheeScheme.handleUrl(it.context, item.link)
            }
        }
    }

    /**
     * Supplies plain ImageViews with fixed 56 by 56 layout parameters and circular avatar images.
     * A null list counts as empty, so getItemCount returns 0 and no rows are bound.
     */
    class ImageListAdapter(private val listImg: List<String>? = ArrayList<String>()) :
        RecyclerView.Adapter<SimpleRcvViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
            return SimpleRcvViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(56,56)
            })
        }

        override fun getItemCount(): Int = listImg?.size ?: 0
        override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
            if (listImg == null) {
                return
            }

            holder.itemView.let { itemView ->
                (itemView as ImageView).load(
                    url = listImg[position] ?: "",
                    isCircle = true,
                    placeHolder = R.drawable.img_default_avatar
                )

                // Avatars overlap slightly, except the last one
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // The margin is written in both branches because holders are recycled, and a
                    // view that was last in one layout may be reused in the middle of another.
                    // With three avatars, positions 0 and 1 get -10 and position 2 gets 0.
                    when (position == itemCount - 1) {
                        true -> rightMargin = 0
                        else -> rightMargin = -10
                    }
                }
            }
        }
    }
}
