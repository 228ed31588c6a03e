/*
 * Shows the new-products module as a single vlayout block made of a title, an optional top banner
 * for shopHome.single_goods, and a nested RecyclerView of shopHome.list backed by
 * ShopNewProductAdapter. Each part is set to View.GONE when its data is missing and to VISIBLE
 * otherwise. Because visibility is set in both cases, a recycled holder never keeps another bind's
 * visibility. Tapping the banner stores "new_goods" under goods_detail_source in AppConfig before
 * GoodsDetailActivity is opened for that goods id.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

/**
 * Description :新品尝鲜Banner2一个
 */
class NewProductAdapter(mContext: Context, mCount: Int, private val shopHome: ShopEntriesBean) :
        BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.shope_item_new_product, mCount,119) {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.getView<ViewGroup>(R.id.shop_item_new_root)?.let {
            it.paddingTopAndBottom((shopHome.getMarginTop(15).toPx()), shopHome.getMarginBottom(0).toPx())
        }
        val title = holder?.getView<TextView>(com.veldatia.boohee_shop.R.id.tv_title)
        val singleBanner = holder?.getView<RoundedImageView>(R.id.top_banner)
        title?.setNoEmptyTextV2(shopHome.data.title)
        // A missing single_goods hides the banner completely, and no height, image or click
        // handler is set for it.
        if (shopHome.single_goods==null) {
            singleBanner?.visibility= View.GONE
        }else{
            singleBanner?.visibility= View.VISIBLE
            val layoutParams = singleBanner?.layoutParams
            if (holder != null) {
                // The height is 0.2639 of the screen width minus 34 dp. For example, on a 1080 px
                // screen at density 3 this gives (1080-102)*0.2639 = 258.09, truncated by toInt()
                // to 258 px. Only the height is changed.
                layoutParams?.height = ((ViewUtils.getScreenWidth(holder.itemView.context)-ViewUtils.dip2px(34f))*0.2639f).toInt()
            }
            singleBanner?.layoutParams=layoutParams
            ImageLoaderProxy.load(shopHome.single_goods.image_url,singleBanner)
            singleBanner?.setOnAvoidMultipleClickListener {
                // The source value is written to AppConfig first, and only then is the detail
                // activity started.
                AppConfig.getInstance().put("goods_detail_source", "new_goods")
               GoodsDetailActivity.comeOnBaby(mContext,shopHome.single_goods.id.toInt())
            }
        }
        // An empty list hides the nested product list instead of leaving an empty area.
        if (ListUtil.isEmpty(shopHome.list)) {
            holder?.getView<RecyclerView>(R.id.rv_new_product)?.visibility=View.GONE
        }else{
            val rv = holder?.getView<RecyclerView>(R.id.rv_new_product)
            rv?.visibility=View.VISIBLE
            // A new ShopNewProductAdapter is created on every bind, replacing any earlier one. It
            // is given shopHome.list as it is.
            rv?.adapter=ShopNewProductAdapter(mContext,shopHome.list)
        }
        }
}
