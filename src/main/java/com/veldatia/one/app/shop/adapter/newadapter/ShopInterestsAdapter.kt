/*
 * Builds one block of the shop home list: a card with rounded corners, a banner of goods, and a
 * row of one or two recommended images. The card colour comes from the entry data. The banner's
 * pages are drawn by a single ShopInterestsLoader, which is created in the constructor and shared
 * by every bind of this adapter. When a holder is recycled the adapter notifies that loader. The
 * recommended images are added to a FlexboxLayout on each bind, with heights worked out from each
 * item's own width and height.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.arch.lifecycle.MediatorLiveData
import android.content.Context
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
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.widget.CommonBanner
import com.veldatia.one.app.shop.ui.widget.ShopInterestsLoader
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.model.ShopEntriesBean
import com.google.android.flexbox.FlexboxLayout
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class ShopInterestsAdapter(
    mContext: Context,
    mCount: Int,
    private val entriesBean: ShopEntriesBean,
    liveData: MediatorLiveData<Long>?,
    current_time: String?
) : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_home_interests, mCount, 112) {

    private var imgWidth = 0
    private val shopInterestsLoader: ShopInterestsLoader

    init {
        // The image width is the screen width less 34dp and 32dp of horizontal spacing. For
        // example, a 1080px screen at density 3 gives 1080 - 102 - 96 = 882.
        imgWidth = ViewUtils.getScreenWidth(mContext) - dp2px(34f) - dp2px(32f)
        // The loader is built once here and reused by every later bind, so any state it keeps
        // lasts for the life of the adapter.
        shopInterestsLoader = ShopInterestsLoader(mContext, liveData, current_time, entriesBean)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        val helper = super.onCreateViewHolder(parent, viewType)
        // The background colour is set when the holder is created, not when it is bound, so it
        // stays fixed for each holder. A null or empty background_color falls back to white.
        helper.getView<View>(R.id.view_shop_interests_bg)?.let {
            setShape(it, android.graphics.Color.parseColor(
                if (TextUtils.isEmpty(entriesBean.data?.background_color)) "#FFFFFF"
                else entriesBean.data?.background_color
            ))
        }

        // The cast requires the banner's inner view to sit in a FrameLayout. The banner height is
        // then fixed at 107dp.
        helper.getView<CommonBanner?>(R.id.banner_interests)?.bannerView?.layoutParams = (helper.getView<CommonBanner?>(R.id.banner_interests)?.bannerView?.layoutParams as FrameLayout.LayoutParams).apply {
            height = dp2px(107f)
        }
        return helper
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.run {
            //banner
            if (!ListUtil.isEmpty(entriesBean.goods)) {
                getView<CommonBanner?>(R.id.banner_interests)?.apply {
                    setChangeAnimation(false)
                    setShowIndicator(false)
                    setBannerViewLoader(shopInterestsLoader)
                    setDataV2(entriesBean.goods)
                }
            }

            //展示商品
            if (!ListUtil.isEmpty(entriesBean.recommends)) {
                getView<FlexboxLayout?>(R.id.flex_layout)?.setVisible(true)
                // Clearing the flex layout first stops a rebind from stacking new children on top
                // of earlier ones.
                getView<FlexboxLayout?>(R.id.flex_layout)?.removeAllViews()
                // Only one or two recommends fill the row; any other count leaves the layout
                // visible but empty.
                if (entriesBean.recommends?.size == 1) {
                    // The height keeps the image's aspect ratio. For example, with imgWidth 882
                    // and a 600x300 image, 882 * (300 / 600) = 441. A missing width counts as 1
                    // and a missing height as 0.
                    val imgHeight = (imgWidth.toFloat() * ((entriesBean.recommends?.get(0)?.height
                        ?: 0).toFloat() / (entriesBean.recommends?.get(0)?.width ?: 1))).toInt()
                    // The view is inflated with no parent, so the image's existing LayoutParams
                    // must be LinearLayout.LayoutParams for the cast below.
                    val view = LayoutInflater.from(mContext)
                        .inflate(R.layout.view_shop_home_interests_child_item, null)
                    view?.findViewById<TextView>(R.id.tv_interests_item_title)?.setVisible(
                        !TextUtils.isEmpty(entriesBean.recommends?.get(0)?.title)
                    )
                    view?.findViewById<TextView>(R.id.tv_interests_item_title)?.setText(
                        entriesBean.recommends?.get(0)?.title
                    )
                    view?.findViewById<ImageView>(R.id.iv_interests_item)?.apply {
                        layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                            width = imgWidth
                            height = imgHeight
                        }
                    }

                    view?.findViewById<ImageView>(R.id.iv_interests_item)
                        ?.load(entriesBean.recommends?.get(0)?.image,
                            radius = dp2px(6f)
                        )

                    getView<FlexboxLayout?>(R.id.flex_layout)?.addView(view)
                } else if (entriesBean.recommends?.size == 2) {
                    entriesBean.recommends?.forEach {
                        // Each of the two columns gets half the width left after a 15dp gap. For
                        // example, (882 - 45) / 2 = 418 with integer division.
                        val imgWidthTwo = (imgWidth - dp2px(15f)) / 2
                        val imgHeight = (imgWidthTwo.toFloat() * ((it?.height
                            ?: 0).toFloat() / (it?.width ?: 1))).toInt()
                        val view = LayoutInflater.from(mContext)
                            .inflate(R.layout.view_shop_home_interests_child_item, null)
                        view?.findViewById<TextView>(R.id.tv_interests_item_title)
                            ?.setVisible(!TextUtils.isEmpty(it?.title))
                        // A maximum width keeps each title inside its own column.
                        view?.findViewById<TextView>(R.id.tv_interests_item_title)
                            ?.setMaxWidth(imgWidthTwo)
                        view?.findViewById<TextView>(R.id.tv_interests_item_title)?.text = it?.title
                        view?.findViewById<ImageView>(R.id.iv_interests_item)?.apply {
                            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                                width = imgWidthTwo
                                height = imgHeight

                            }
                        }

                        view?.findViewById<ImageView>(R.id.iv_interests_item)?.load(it?.image,
                            radius = dp2px(6f)
                        )

                        getView<FlexboxLayout?>(R.id.flex_layout)?.addView(view)
                    }
                }
            } else {
                getView<FlexboxLayout?>(R.id.flex_layout)?.setVisible(false)
            }
        }
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder?) {
        super.onViewRecycled(holder)
        // The shared loader is notified each time any holder from this adapter is recycled.
        shopInterestsLoader.onViewRecycled()

    }

    /**
     * Gives the view a solid background in the given colour with 9dp rounded corners.
     */
    private fun setShape(view: View, color: Int) {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = ViewUtils.dip2px(mContext, 9f).toFloat()
        gradientDrawable.setColor(color)
        view.background = gradientDrawable
    }
}
