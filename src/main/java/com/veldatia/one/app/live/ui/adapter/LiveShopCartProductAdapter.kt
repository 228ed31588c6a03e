/*
 * Binds the cart products of a live room into numbered rows and passes a tap on a row's container
 * to the listener given at construction. bindData stores the product in the container's tag, and
 * onClick reads it back from there. A tap on any other view, or on a view without that tag, does
 * nothing.
 */
package com.veldatia.one.app.live.ui.adapter

import android.view.View
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.R
import com.veldatia.one.app.live.entity.LiveShopCartGood
import com.veldatia.one.databinding.ItemLiveShopCartProductBinding
import com.belnofen.common_library.base.BaseItemViewBinder
import com.belnofen.common_library.utils.ViewUtils
import kotlin.math.abs

class LiveShopCartProductAdapter(val listener: ((LiveShopCartGood) -> Unit)) : BaseItemViewBinder<ItemLiveShopCartProductBinding, LiveShopCartGood>() {

    override fun getLayoutId(): Int {
        return R.layout.item_live_shop_cart_product
    }

    override fun bindData(binding: ItemLiveShopCartProductBinding, data: LiveShopCartGood, pos: Int) {
        binding.click = this@LiveShopCartProductAdapter
        // Items are numbered counting down from the list size
        binding.tvNumber.text = "${abs(adapter.items.size - pos)}"
        binding.layoutContainer.tag = data
        // Passes a corner radius of 6dp converted to pixels, plus the store placeholder drawable.
        binding.ivProductImg.load(data.big_photo_url, placeHolder = R.drawable.img_store_placeholder, radius = ViewUtils.dip2px(6.0f))
        // When TextUtil.isNull reports flag_name as null, the tag label is set to GONE, so it
        // takes no space in the row.
        if (!TextUtil.isNull(data.flag_name)) {
            binding.tvProductTag.text = data.flag_name
            binding.tvProductTag.visibility = View.VISIBLE
        } else {
            binding.tvProductTag.visibility = View.GONE
        }
        binding.tvProductPrice.text = data.base_price
        // sub_title takes precedence, and title is used only when sub_title is null or empty.
        if (data.sub_title.isNullOrEmpty()) {
            binding.tvProductName.text = data.title
        } else {
            binding.tvProductName.text = data.sub_title
        }
    }

    override fun onClick(v: View?) {
        // Clicks on views that fail isValid() are dropped before the tag is read.
        if (!v.isValid()) {
            return
        }
        (v?.tag as? LiveShopCartGood)?.let { data ->
            when {
                v?.id == R.id.layout_container -> listener(data)
                else -> {

                }
            }
        }
    }
}
