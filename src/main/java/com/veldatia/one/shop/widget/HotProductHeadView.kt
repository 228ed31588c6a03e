/*
 * Inflates a header layout and sets the size and image of its banner. getHeadView must be called
 * first, because it is what finds bannerIv. setBannerImageUrl then sets the banner's width to the
 * screen width less 34dp. The height follows the photo's proportions, or is 76dp when the size
 * cannot be split.
 */
package com.veldatia.one.shop.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils

class HotProductHeadView(var context: Context) {
    private var headView: View? = null
    private var bannerIv: ImageView? = null

    fun getHeadView(): View? {
        // Each call inflates a new layout and replaces both fields, so later banner calls only
        // affect the view returned most recently.
        headView = LayoutInflater.from(context).inflate(R.layout.act_hot_product_head, null)
        bannerIv = headView?.findViewById(R.id.iv_banner)

        return headView
    }

    fun setBannerImageUrl(
        imageUrl: String?,
        photoSize: String?
    ) {
        if (photoSize != null) {
            // A non-numeric part or a zero width throws here; the exception is swallowed and the
            // banner keeps its current size.
            try {
                // The size is read as width "x" height; any other shape, such as "750*300", takes
                // the fixed 76dp branch.
                val sizeArray = photoSize.split("x")
                if (sizeArray.size == 2) {
                    val bannerWidth = ViewUtils
                        .getScreenWidth(context) - ViewUtils.dip2px(17 * 2f)

                    // Integer math keeps the aspect ratio: "750x300" on a 1080px screen at density
                    // 3 gives width 978 and height 300*978/750 = 391.
                    val bannerHeight = (sizeArray[1].toInt() * bannerWidth) /
                            sizeArray[0].toInt()

                    bannerIv?.run {
                        val layoutParams = this.layoutParams
                        layoutParams?.run {
                            width = bannerWidth
                            height = bannerHeight
                        }
                    }

                } else {
                    val bannerWidth = ViewUtils
                        .getScreenWidth(context) - ViewUtils.dip2px(17 * 2f)

                    bannerIv?.run {
                        val layoutParams = this.layoutParams
                        layoutParams?.run {
                            width = bannerWidth
                            height = 76f.dp2px()
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }

        // The image loads even if photoSize was null or sizing failed.
        imageUrl?.run {
            ImageLoaderProxy.loadRoundedCorners(
                context,
                this,
                ViewUtils.dip2px(6f), 0,
                bannerIv
            )
        }
    }
}
