/*
 * Binds one new-member gift item in a multitype list, using the same width formula as the coupon
 * binder. onBindViewHolder shows or hides a tag string that is fixed when the binder is built, so
 * every gift row gets the same tag. It then loads the gift image with rounded corners and a store
 * placeholder. Taps go to the shared coupon click listener without item data.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.helper.ShopNewUserCouponClickListener
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * Description : 商店，新人礼品多类型适配器
 */
class ShopNewUserGiftAdapter(
    val listener: ShopNewUserCouponClickListener,
    val memberGiftTag: String?
) :
    ItemViewBinder<ShopEntriesBean.MemberGiftPromotionsBean, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_shop_new_user_gift,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ShopEntriesBean.MemberGiftPromotionsBean) {
        val itemView = holder.itemView
        // 根据屏幕宽度设置礼品的大小
        val giftWidth = (ViewUtils.getScreenWidth(itemView.context) - dp2px(110f)) / 4
        // 设置礼品宽度
        val clGift = holder.getView<ConstraintLayout>(R.id.cl_gift)
        // Example: a 1080 px screen at density 3 gives (1080 − 330) / 4 = 187 px per gift.
        clGift.layoutParams.width = giftWidth
        val giftTag = holder.getView<TextView>(R.id.tv_gift_tag)
        // A null or empty memberGiftTag hides the tag. Both branches set the visibility so that a
        // recycled holder does not keep the state of an earlier bind.
        if (TextUtils.isEmpty(memberGiftTag)) {
            giftTag?.visibility = View.GONE
        } else {
            giftTag?.visibility = View.VISIBLE
            giftTag?.setNoEmptyText(memberGiftTag)
        }
        // item.image is passed as is, and img_store_placeholder is shown while it loads.
        ImageLoaderProxy.loadRounded(
            itemView.context, item.image, 4, R.drawable.img_store_placeholder,
            holder.getView<ImageView>(R.id.img_gift_detail)
        )
        itemView.setOnAvoidMultipleClickListener {
            listener.onItemClick()
        }
    }
}
