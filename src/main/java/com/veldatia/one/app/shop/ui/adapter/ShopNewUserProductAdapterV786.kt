/*
 * Binds one new-user goods cell inside the horizontal list. Each cell gets a fixed width, a tag
 * that shows only when present, the short name and a rounded product image. A click records the
 * source and opens the goods detail screen.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.text.TextUtils
import android.view.View
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.app.AppManager
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.databinding.ItemShopNewUserProductV786Binding
import com.belnofen.common_library.base.BaseItemViewBinder
import com.belnofen.common_library.utils.ViewUtils

class ShopNewUserProductAdapterV786 : BaseItemViewBinder<ItemShopNewUserProductV786Binding, ShopEntriesBean.NewbieListGoodsBean>() {

    /**
     * This is computed once per binder from the top activity's screen width. For example, 1080px
     * times 0.2293 gives 247.64, which truncates to 247px for every cell.
     */
    private var itemWidth = (ViewUtils.getScreenWidth(AppManager.getAppManager().topActivity) * 0.2293f).toInt()

    override fun bindData(binding: ItemShopNewUserProductV786Binding, data: ShopEntriesBean.NewbieListGoodsBean, pos: Int) {
        binding.run {
            clProduct.layoutParams?.width = itemWidth

            if (TextUtils.isEmpty(data.tag)) {
                tvGoodsTag.visibility = View.GONE
            } else {
                tvGoodsTag.visibility = View.VISIBLE
                tvGoodsTag.setNoEmptyText(data.tag)
            }
            tvGoodsShortName.setNoEmptyText(data.short_name)

            // The webp suffix is appended to whatever big_photo_url holds, and the image uses a
            // corner value of 4 with a store placeholder.
            ImageLoaderProxy.loadRounded(root.context, data.big_photo_url + "/format/webp", 4, R.drawable.img_store_placeholder, imgGoodsDetail)

            root.setOnClickListener {
                if (!it.isValid()) return@setOnClickListener

                // The source key is written before navigation, so it is already stored when the
                // detail screen starts.
                AppConfig.getInstance().put("goods_detail_source", "new_client")
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, data.id)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_shop_new_user_product_v786
    }

}
