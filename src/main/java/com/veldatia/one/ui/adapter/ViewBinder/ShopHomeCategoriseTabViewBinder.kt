/*
 * Lays out shop category tabs with square icons sized from the screen width, and passes clicks to
 * an optional CategoryClickListener. The last row is the "more" entry, which falls back to a
 * bundled drawable when it has no icon URL. The listener is set through the register and
 * unregister methods or the public property. While it is null, clicks do nothing.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.TextUtil
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.Category
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class ShopHomeCategoriseTabViewBinder : ItemViewBinder<Category, SimpleRcvViewHolder>() {

    var listener: CategoryClickListener? = null

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_shop_home_categorise, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Category) {
        // The screen width, minus six 29dp gaps and two 15dp margins, is split over five tabs. A
        // 1080px screen at 3x density gives (1080 - 174 - 348 - 90) / 5 = 93px after integer
        // division.
        val w = ViewUtils.dip2px(holder.itemView?.context, 29f)
        val tabViewWidth =
            (ViewUtils.getScreenWidth(holder.itemView?.context) - 2 * w - 4 * w - ViewUtils.dip2px(
                holder.itemView?.context,
                15f
            ) * 2) / 5
        (holder.getView<ImageView>(R.id.iv_shop_home_categorise) as ImageView).layoutParams.width =
            tabViewWidth
        (holder.getView<ImageView>(R.id.iv_shop_home_categorise) as ImageView).layoutParams.height =
            tabViewWidth
        // Only the last adapter position gets the fallback; other rows load icon_url as given.
        if (getPosition(holder) == adapter.itemCount - 1) {
            if (TextUtil.isEmpty(item.icon_url)) {
                (holder.getView<View>(R.id.iv_shop_home_categorise) as ImageView).setImageResource(
                    R.drawable.common_ic_shop_category_more
                )
            } else {
                holder.getView<ImageView>(R.id.iv_shop_home_categorise).load(item.icon_url)
            }
        } else {
            holder.getView<ImageView>(R.id.iv_shop_home_categorise).load(item.icon_url)
        }
        holder.getView<TextView>(R.id.tv_category_name).text = item.name
        holder.itemView.setOnAvoidMultipleClickListener {
            // The listener receives the icon view and the position read at click time, not at bind
            // time.
            listener?.onCategoryClickListener(holder.getView<View>(R.id.iv_shop_home_categorise), getPosition(holder))
        }
    }

    interface CategoryClickListener {
        fun onCategoryClickListener(
            view: View,
            position: Int
        )
    }

    fun registerCategoryClickListener(listener: CategoryClickListener) {
        this.listener = listener
    }

    fun unregisterCategoryClickListener() {
        listener = null
    }
}
