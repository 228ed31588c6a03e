/*
 * Binds one giveaway item into a two-column grid cell: it sizes the image from the screen width
 * and shows the title before the first full-width bar. It shows the base price, plus a
 * struck-through market price when one is given. The check box mirrors usedBenefitId, and a tap on
 * an unchecked cell passes its adapter position to block, so the caller changes the selection.
 */
package com.veldatia.one.app.shop.ui.viewbinder

import android.graphics.Paint
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.bumptech.glide.Glide
import com.belnofen.common_library.model.shop.MerchandiseGiveawayData
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * block receives holder.adapterPosition, which RecyclerView reports as NO_POSITION (-1) if the
 * holder is not bound to a position at click time.
 */
class ItemMerchandiseGiveawayBinder(var block: (Int) -> Unit) : ItemViewBinder<MerchandiseGiveawayData, SimpleRcvViewHolder>() {

    /**
     * 已选中的赠送id
     */
    var usedBenefitId: String? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_merchandise_giveaway, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MerchandiseGiveawayData) {
        val outSideMargin = ViewUtils.dip2px(holder.itemView?.context, 17f)
        // Column width is the screen width minus two 17dp outer margins and one 11dp gap, halved.
        // On a 1080px screen at density 3, that is (1080 - 102 - 33) / 2 = 472px, using integer
        // division.
        val imgWidth = (ViewUtils.getScreenWidth(holder.itemView?.context) - 2 * outSideMargin - 11f.dp2px()) / 2

        val imgPoto = holder.getView(R.id.img_good_photo) as ImageView
        val cbGood = holder.getView(R.id.cb_goods_cart) as CheckBox
        val flGoodsCheck = holder.getView(R.id.fl_goods_check) as FrameLayout
        val clGoodsItem = holder.getView(R.id.cl_shop_goods_item) as ConstraintLayout

        imgPoto.layoutParams.height = imgWidth
        imgPoto.loadRoundedCorners(
            item.default_photo_url,
            placeholder = R.drawable.img_store_placeholder,
            radius = 0,
            topLeftRadius = 12,
            topRightRadius = 12
        )

        val tvTitle = holder.getView(R.id.tv_good_name) as TextView
        // The check state is set only during binding, so rows must be rebound after usedBenefitId
        // changes for the boxes to follow it.
        cbGood.isChecked = item.id == usedBenefitId
        val title = item.title
        if (title.contains("｜")) {
            // Keeps the text before the first full-width bar, so "Mug｜Blue" becomes "Mug".
            tvTitle.text = title.split("｜".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        } else {
            tvTitle.text = item.title
        }

        val tvMarketPrice = holder.getView(R.id.tv_good_market_price) as TextView
        val tvBasePrice = holder.getView(R.id.tv_good_base_price) as TextView
        tvBasePrice.text = "¥" + item.base_price

        if (TextUtils.isEmpty(item.market_price)) {
            // INVISIBLE rather than GONE keeps the price row laid out the same with or without a
            // market price.
            tvMarketPrice.visibility = View.INVISIBLE
        } else {
            tvMarketPrice.visibility = View.VISIBLE
            tvMarketPrice.text = "¥" + item.market_price
            // Assigning flags replaces every paint flag, including anti-aliasing, so the next line
            // turns that back on.
            tvMarketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvMarketPrice.paint.isAntiAlias = true
        }

        flGoodsCheck.setOnAvoidMultipleClickListener {
            // Tapping an item that is already selected does nothing, and this applies both to the
            // check area and to the whole item.
            if (!cbGood.isChecked) {
                block(holder.adapterPosition)
            }
        }
        clGoodsItem.setOnAvoidMultipleClickListener {
            if (!cbGood.isChecked) {
                block(holder.adapterPosition)
            }
        }
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        val imgPoto = holder.getView(R.id.iv_good_photo) as ImageView?
        if (imgPoto != null) {
            Glide.get(imgPoto.context).clearMemory()
        }
    }
}
