/*
 * Binds shop categories to icon cells that are sized so that five fit across the screen. Each cell
 * loads the category icon, shows its name and, when badge data is present, adds a badge image. The
 * badge keeps its aspect ratio at a fixed height. Taps report the item's adapter position to a
 * listener, which is set either directly or through registerCategoryClickListener.
 */
package com.veldatia.one.app.shop.ui.viewbinder

import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.Category
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class ShopHomeCategoryItemVb : ItemViewBinder<Category, SimpleRcvViewHolder>() {

    /**
     * When this is null, taps do nothing.
     */
    var listener: CategoryClickListener? = null

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Category) {
        val viewProduct = holder.getView<ConstraintLayout>(R.id.view_product)
        val imgMenu = holder.getView<ImageView>(R.id.img_shop_menu_item)
        val layoutParams = viewProduct.layoutParams
        // Integer division of the screen width minus 30dp by 5. For example, on a 1080px screen
        // where 30dp is 90px, each cell is 990 / 5 = 198px wide.
        layoutParams.width = (ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(30f)) / 5
        viewProduct.layoutParams = layoutParams

        imgMenu.load(item.icon_url)

        val tvMenuName = holder.getView<TextView>(R.id.tv_menu_item_name)
        tvMenuName.text = item.name

        holder.itemView?.setOnAvoidMultipleClickListener {
            // The position is read when the tap happens, so it reflects the item's current place
            // in the adapter.
            listener?.onCategoryClickListener(getPosition(holder))
        }

        val ivTag = holder.getView<ImageView>(R.id.iv_tag)
        // Requiring a positive height guards the division on the badge-width line against a zero
        // divisor.
        if (!TextUtils.isEmpty(item.badges_url) && item.badges_height > 0) {
            ivTag.visibility = View.VISIBLE
            val imageParams = ivTag.layoutParams as ConstraintLayout.LayoutParams
            imageParams.height = dp2px(15f)
            // The width is scaled to keep the badge's aspect ratio at a 15dp height. A 60×20 badge
            // becomes 3 × 15dp = 45dp wide.
            imageParams.width = (item.badges_width.toFloat() / item.badges_height * dp2px(15f)).toInt()
            ivTag.layoutParams = imageParams
            ivTag.load(item.badges_url)
        } else {
            ivTag.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_shop_home_icon_menu_item, parent, false))
    }

    fun registerCategoryClickListener(listener: CategoryClickListener) {
        this.listener = listener
    }

    interface CategoryClickListener {
        fun onCategoryClickListener(position: Int)
    }

}
