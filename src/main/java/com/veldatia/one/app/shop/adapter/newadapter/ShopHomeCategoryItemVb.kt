/*
 * Binds one Category into a cell of the shop home icon menu: its icon, its name and an optional
 * badge sized from the category's badge dimensions. The last cell falls back to a built-in more
 * icon when it has no icon_url. Clicks go to the registered CategoryClickListener with the
 * holder's position.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.Category
import me.drakeet.multitype.ItemViewBinder

class ShopHomeCategoryItemVb : ItemViewBinder<Category, SimpleRcvViewHolder>() {

    var listener: CategoryClickListener? = null

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Category) {
        holder.getView<ImageView>(R.id.img_shop_menu_item).run {
            val position = getPosition(holder)
            val itemCount = adapter.itemCount
            // Only the final item gets the fallback drawable; earlier items always go through
            // load, even with an empty icon_url.
            if (position == itemCount - 1) {
                if (TextUtil.isEmpty(item.icon_url)) {
                    setImageResource(R.drawable.common_ic_shop_category_more)
                } else {
                    this.load(item.icon_url)
                }
            } else {
                this.load(item.icon_url)
            }
        }

        holder.getView<TextView>(R.id.tv_menu_item_name).run {
            text = item.name
        }
        // The position is read at click time, not at bind time, so it follows later moves of the
        // cell; with no listener set, the click does nothing.
        holder.itemView?.setOnAvoidMultipleClickListener {
            listener?.onCategoryClickListener(getPosition(holder))
        }
        holder.getView<ImageView>(R.id.iv_tag).run {
            // badges_height > 0 also guards the width division. The height is fixed at 15dp and
            // the width keeps the badge's ratio: 30 by 20 gives 1.5 × 30px = 45px at density 2.
            if (!TextUtils.isEmpty(item.badges_url) && item.badges_height > 0) {
                visibility = View.VISIBLE
                val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = 15f.dp2px()
                layoutParams.width = (item.badges_width.toFloat() / item.badges_height * 15f.dp2px()).toInt()
                this.layoutParams = layoutParams
                this.load(item.badges_url)
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = SimpleRcvViewHolder(
        inflater.inflate(
            R.layout.item_shop_home_icon_menu_item,
            parent, false
        )
    )

    fun registerCategoryClickListener(listener: CategoryClickListener) {
        this.listener = listener
    }

    interface CategoryClickListener {
        fun onCategoryClickListener(position: Int)
    }
}
