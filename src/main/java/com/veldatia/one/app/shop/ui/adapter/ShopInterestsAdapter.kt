/*
 * Renders a shop-home block: a banner of goods above at most two recommendation images in a
 * flexbox, all on a rounded, colored card. One ShopInterestsLoader is built per adapter from the
 * live data, time string and entries bean. It is handed to the banner on each bind that has goods,
 * and it is told whenever a view is recycled. onCreateViewHolder sets the per-holder styling (card
 * background and banner height) once. onBindViewHolder rebuilds the recommendation children on
 * every bind, sizing each image from imgWidth and that image's own height-to-width ratio.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.arch.lifecycle.MediatorLiveData
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.widget.CommonBanner
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.ui.widget.ShopInterestsLoader
import com.google.android.flexbox.FlexboxLayout
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class ShopInterestsAdapter(
    mContext: Context,
    mCount: Int,
    private val entriesBean: ShopEntriesBean,
    liveData: MediatorLiveData<Long>?,
    current_time: String?
)
    : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_home_interests, mCount, 112) {
    /**
     * Width in px for a single recommendation image: screen width minus 34dp and minus 32dp. At
     * density 2 on a 720 px screen this is 720 - 68 - 64 = 588.
     */
    private var imgWidth: Int = 0
    /**
     * One loader shared by every holder this adapter binds, so recycling any holder notifies the
     * same instance.
     */
    private val shopInterestsLoader: ShopInterestsLoader

    init {
        imgWidth = ViewUtils.getScreenWidth(mContext) - dp2px(34f) - dp2px(32f)
        shopInterestsLoader = ShopInterestsLoader(mContext, liveData, current_time, entriesBean)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        holder.getView<View>(R.id.view_shop_interests_bg)?.apply {
            // An empty or null background_color falls back to white; a non-empty value must be a
            // string Color.parseColor accepts.
            val color = if (TextUtils.isEmpty(entriesBean.data?.background_color)) "#FFFFFF" else entriesBean.data?.background_color
            setShape(this, Color.parseColor(color))
        }
        // The banner height is fixed at 107dp here, once per holder; the cast requires the banner
        // view's layout params to be FrameLayout params.
        holder.getView<CommonBanner>(R.id.banner_interests)?.bannerView?.let { bannerView ->
            bannerView.layoutParams = (bannerView.layoutParams as FrameLayout.LayoutParams).apply {
                height = dp2px(107f)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.getView<ViewGroup>(com.belnofen.baby_library.R.id.constraint_layout)?.let { conView ->
            conView.paddingTopAndBottom(entriesBean.getMarginTop(15).toPx(), entriesBean.getMarginBottom(0).toPx())
        }
        holder?.apply {
            // The banner is configured only when there are goods; with none, it keeps whatever it
            // was last given.
            if (!ListUtil.isEmpty(entriesBean.goods)) {
                getView<CommonBanner>(R.id.banner_interests)?.apply {
                    setChangeAnimation(false)
                    setShowIndicator(false)
                    setBannerViewLoader(shopInterestsLoader)

                    setDataV2(this@ShopInterestsAdapter.entriesBean.goods)
                }
            }
            if (!ListUtil.isEmpty(entriesBean.recommends)) {
                getView<FlexboxLayout>(R.id.flex_layout)?.setVisible(true)
                val flexLayout = getView<FlexboxLayout>(R.id.flex_layout)
                // Holders are reused, so old children are removed before new ones are added;
                // without this each bind would append more images.
                flexLayout?.removeAllViews()

                // A single recommendation fills imgWidth, and its height keeps the source aspect
                // ratio: a 400x200 image at imgWidth 588 gives 588 * 200 / 400 = 294. A missing
                // width counts as 1 and a missing height as 0. A list size other than 1 or 2
                // leaves the flex layout visible with no children.
                if (entriesBean.recommends?.size == 1) {
                    //单图
                    val imgHeight = (imgWidth.toFloat() * ((entriesBean.recommends?.get(0)?.height ?: 0).toFloat()
                            / (entriesBean.recommends?.get(0)?.width ?: 1))).toInt()
                    val child = LayoutInflater.from(mContext).inflate(R.layout.view_shop_home_interests_child_item, null)
                    // The title is hidden when empty, so the image stands alone.
                    child?.findViewById<TextView>(R.id.tv_interests_item_title)?.setVisible(!TextUtils.isEmpty(entriesBean.recommends?.get(0)?.title))
                    child?.findViewById<TextView>(R.id.tv_interests_item_title)?.text = entriesBean.recommends?.get(0)?.title
                    child?.findViewById<ImageView>(R.id.iv_interests_item)?.apply {
                        layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                            width = imgWidth
                            height = imgHeight
                        }
                    }
                    child?.findViewById<ImageView>(R.id.iv_interests_item)?.load(entriesBean.recommends?.get(0)?.image,
                        placeHolder = R.drawable.ic_common_default_img,
                        radius = dp2px(6f))
                    flexLayout.addView(child)
                } else if (entriesBean.recommends?.size == 2) {
                    entriesBean.recommends?.let { itBeans ->
                        for (bean in itBeans) {
                            val childWidth = (imgWidth - dp2px(15f)) / 2
                            val imgHeight = (childWidth * ((bean?.height ?: 0).toFloat() / (bean?.width ?: 1))).toInt()
                            val child = LayoutInflater.from(mContext).inflate(R.layout.view_shop_home_interests_child_item, null)
                            child?.findViewById<TextView>(R.id.tv_interests_item_title)?.setVisible(!TextUtils.isEmpty(bean?.title))
                            // Caps the title at the column width so a long title cannot widen its
                            // column.
                            child?.findViewById<TextView>(R.id.tv_interests_item_title)?.maxWidth = childWidth
                            child?.findViewById<TextView>(R.id.tv_interests_item_title)?.text = bean?.title
                            child?.findViewById<ImageView>(R.id.iv_interests_item)?.apply {
                                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                                    width = childWidth
                                    height = imgHeight
                                }
                            }
                            child?.findViewById<ImageView>(R.id.iv_interests_item)?.load(bean?.image,
                                placeHolder = R.drawable.ic_common_default_img,
                                radius = dp2px(6f))
                            flexLayout.addView(child)
                        }
                    }

                }
            } else {
                // With no recommendations the flex area is hidden entirely.
                getView<FlexboxLayout>(R.id.flex_layout)?.setVisible(false)
            }
        }
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder?) {
        super.onViewRecycled(holder)
        // Lets the shared loader react to the recycle after the base adapter has handled it.
        shopInterestsLoader.onViewRecycled()
    }

    /**
     * Gives the card a solid fill with 9dp rounded corners. It is called only from
     * onCreateViewHolder, so the color is read from entriesBean when a holder is created, not on
     * each bind.
     */
    private fun setShape(view: View, color: Int) {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = ViewUtils.dip2px(mContext, 9.0f).toFloat()
        gradientDrawable.setColor(color)
        view.background = gradientDrawable
    }
}
