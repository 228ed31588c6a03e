/*
 * Builds a single shop-home section for new-user goods. It applies padding from the section's
 * margins, loads the title image and intro text, and wires a "see all" link. It then fills a
 * nested horizontal list through the shared items and adapter fields, or hides the whole section
 * when there are no goods. It colors the card from a configured color string and falls back to a
 * fixed drawable. Attaching and detaching the view posts a ShopShowCustomEvent carrying true or
 * false on the default EventBus.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.one.app.shop.entity.ShopShowCustomEvent
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.dp2pxFloat
import com.veldatia.core.util.extensionfunc.getDrawable
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.widgets.LinearItemDecoration
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 新人福利商品
 */
class ShopNewUserAdapterV786(
    mContext: Context,
    mCount: Int,
    private val shopData: ShopEntriesBean,
    mViewTypeItem: Int,
    val diffTime: Long,
) : BaseDelegateAdapter<SimpleRcvViewHolder>(mContext, SingleLayoutHelper(), R.layout.item_shop_home_new_user_v786, mCount, mViewTypeItem) {

    /**
     * Each adapter instance creates these once and reuses them across binds, so every bind must
     * clear and refill items rather than build a new list.
     */
    val items = Items()
    val adapter = MultiTypeAdapter()

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        if (holder == null) return
        val rootView = holder.getView<ViewGroup>(R.id.item_shop_home_new_user_root)
        val rvList = holder.getView<RecyclerView>(R.id.rv_new_user_goods)

        // Top and bottom padding come from shopData's margin getters, called with 20 and 0, and
        // are converted with toPx before being applied.
        rootView?.paddingTopAndBottom(
            shopData.getMarginTop(20).toPx(),
            shopData.getMarginBottom(0).toPx()
        )

        ImageLoaderProxy.load(shopData.data?.title_photo_url, R.drawable.img_new_user_tip_v786, holder.getView<ImageView>(R.id.img_user_title))
        holder.getView<TextView>(R.id.tv_new_user_goods_title)?.setNoEmptyText(shopData.data?.newbie_intro)

        holder.getView<TextView>(R.id.tv_see_all)?.setOnClickListener {
            // The click only routes to to_show_link after both the view validity check and
            // clickPermissionValidation pass.
            if (it.isValid() && clickPermissionValidation()) {
                BooheeScheme.handleUrl(mContext, shopData.data.to_show_link)
            }
        }
        adapter.register(ShopEntriesBean.NewbieListGoodsBean::class.java, ShopNewUserProductAdapterV786())
        // Clearing first keeps a rebind from appending the same goods a second time.
        items.clear()

        // With no goods the root is hidden and items stays empty, so the notify below leaves the
        // nested list blank.
        if (ListUtil.isEmpty(shopData.newbie_list_goods)){
            rootView?.visibility = View.GONE
        }else{
            items.addAll(shopData.newbie_list_goods)
            adapter.items = items
            rootView?.visibility = View.VISIBLE
            rvList?.adapter = adapter
            rvList?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // The same RecyclerView can be bound again, and each addItemDecoration call would
            // stack another 14dp spacing, so one is added only when none exists.
            if (rvList?.itemDecorationCount == 0) rvList.addItemDecoration(LinearItemDecoration(14f.dp2px(), false, true, true))
        }
        // This runs on both branches, so the nested list always reflects the cleared or refilled
        // items.
        adapter.notifyDataSetChanged()

        holder.getView<ConstraintLayout>(R.id.cl_new_user)?.apply {
            if (!TextUtils.isEmpty(shopData.data.background_color) ){
                // 背景色配置，解析失败时使用默认背景
                try {
                    // If the configured string cannot be parsed as a color, the exception drops to
                    // the default background. On success, the drawable is built from the parsed
                    // color and a 12dp float value.
                    background = Color.parseColor(shopData.data.background_color).getDrawable(12f.dp2pxFloat())
                }catch (e: Exception){
                    setBackgroundResource(R.drawable.bg_shop_new_user)
                }
            }else{
                setBackgroundResource(R.drawable.bg_shop_new_user)
            }

        }
    }

    override fun onViewAttachedToWindow(holder: SimpleRcvViewHolder?) {
        super.onViewAttachedToWindow(holder)
        EventBus.getDefault().post(ShopShowCustomEvent(true))
    }

    override fun onViewDetachedFromWindow(holder: SimpleRcvViewHolder?) {
        super.onViewDetachedFromWindow(holder)
        EventBus.getDefault().post(ShopShowCustomEvent(false))
    }

}
