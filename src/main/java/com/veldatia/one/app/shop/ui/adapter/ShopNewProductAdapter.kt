/*
 * Binds a list of ShopListBean products into fixed-width cells, each showing a rounded image, a
 * name and a badge text, and opens the goods detail screen when a cell is tapped. The cell width
 * is computed once, from the screen width, when the adapter is built. Every cell shares that
 * width, and the image height is set from the same value.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.boohee_shop.shop_cart.entity.ShopListBean
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.belnofen.common_library.utils.ViewUtils

class ShopNewProductAdapter(val context: Context, val list: List<ShopListBean>) :
        RecyclerView.Adapter<SimpleRcvViewHolder>() {
    /**
     * Fits four cells across after reserving 55dp of total spacing, using integer division. For
     * example, a 1080px screen at density 3 reserves 165px, giving (1080 - 165) / 4 = 228px per
     * cell.
     */
    private var itemWidth = (ViewUtils.getScreenWidth(context) - dp2px(55f)) / 4
    /**
     * Equal to the cell width so the product image comes out square.
     */
    private var imgHeight = itemWidth
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_new_product, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val imgProduct = holder?.getView<ImageView>(R.id.img_goods_detail)
        holder?.getView<ConstraintLayout>(R.id.cl_product)?.layoutParams?.apply {
            width = itemWidth
        }
        holder?.getView<ImageView>(R.id.img_goods_detail)?.apply {
            val lParams = layoutParams
            lParams?.apply {
                height = imgHeight
            }
        }
        // Loads the image with a corner radius of 6 and shows img_store_placeholder until it
        // arrives.
        ImageLoaderProxy.loadRounded(context, list[position].image_url, 6, R.drawable.img_store_placeholder, imgProduct)
        holder?.getView<TextView>(R.id.tv_product_detail)?.apply {
            setNoEmptyTextV2(list[position].name)
        }
        holder?.getView<TextView>(R.id.tv_tag)?.apply {
            setNoEmptyTextV2(list[position].badge)
        }
        holder?.itemView?.setOnAvoidMultipleClickListener {
            // Stores the entry point under the "goods_detail_source" key before the detail screen
            // opens, and narrows the product id to Int for the launch call.
            AppConfig.getInstance().put("goods_detail_source", "new_goods")
            GoodsDetailActivity.comeOnBaby(context, list[position].id.toInt())
        }
    }
}
