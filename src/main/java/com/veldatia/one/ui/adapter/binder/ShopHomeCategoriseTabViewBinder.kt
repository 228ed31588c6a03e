/*
 * Fills one shop category cell. It sizes the icon to a square one fifth of the width left after
 * fixed margins, loads the icon, shows the name and passes clicks to one listener held on the
 * binder. The last item falls back to a bundled "more" icon when its icon_url is empty.
 * Registering again replaces the listener, and after unregistering, clicks do nothing.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.TextUtil
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.Category
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class ShopHomeCategoriseTabViewBinder : ItemViewBinder<Category, SimpleRcvViewHolder>() {

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Category) {
        val space = ViewUtils.dip2px(holder?.itemView?.context, 29f)
        // The width left after two 29dp outer gaps, four 29dp inner gaps and two 15dp edges is
        // split among five icons. For example, on a 1080px screen where dip2px gives 87 and 45:
        // (1080 - 174 - 348 - 90) / 5 = 93px.
        val categoryWidth = (ViewUtils.getScreenWidth(holder?.itemView?.context)
                - space * 2 - space * 4 - ViewUtils.dip2px(holder?.itemView?.context, 15f) * 2) / 5
        holder.getView<ImageView>(R.id.iv_shop_home_categorise).layoutParams.width = categoryWidth
        holder.getView<ImageView>(R.id.iv_shop_home_categorise).layoutParams.height = categoryWidth

        if (getPosition(holder) == adapter.itemCount - 1) {
            if (TextUtil.isEmpty(item.icon_url)) {
                holder.getView<ImageView>(R.id.iv_shop_home_categorise)
                    .setImageResource(R.drawable.common_ic_shop_category_more)
            } else {
                holder.getView<ImageView>(R.id.iv_shop_home_categorise).load(item.icon_url)
            }
        } else {
            holder.getView<ImageView>(R.id.iv_shop_home_categorise).load(item.icon_url)
        }
        holder.getView<TextView>(R.id.tv_category_name).text = item.name

        holder?.itemView?.setOnAvoidMultipleClickListener {
            // getPosition runs when the click happens, not at bind time, so the listener gets the
            // holder's current position.
            listener?.onCategoryClickListener(holder.getView(R.id.iv_shop_home_categorise), getPosition(holder))
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_shop_home_categorise, parent, false))
    }

    var listener: CategoryClickListener? = null

    interface CategoryClickListener {
        fun onCategoryClickListener(view: View, position: Int)
    }

    fun registerCategoryClickListener(listener: CategoryClickListener) {
        this.listener = listener
    }

    fun unregisterCategoryClickListener() {
        listener = null
    }
}
