/*
 * Builds a single-product header from its own layout and sizes and loads the banner inside it.
 * Call getHeadView before setBannerImageUrl: until the layout is inflated, bannerIv is null and
 * the sizing and image steps are skipped. The banner is 34dp narrower than the screen. Its height
 * comes from a width-by-height string, or is 76dp otherwise.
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

class SingleProductHeadView(var context: Context) {
    private var headView: View? = null
    private var bannerIv: ImageView? = null

    fun getHeadView(): View? {
        // Every call creates a new header and points bannerIv at it, so the previous header stops
        // receiving updates.
        headView = LayoutInflater.from(context).inflate(R.layout.act_single_product_head, null)
        bannerIv = headView?.findViewById(R.id.iv_banner)

        return headView
    }

    fun setBannerImageUrl(
        imageUrl: String?,
        photoSize: String?
    ) {
        if (photoSize != null) {
            // Parsing errors and division by a zero width are caught and ignored, so no resize
            // happens.
            try {
                val sizeArray = photoSize.split("x")
                if (sizeArray.size == 2) {
                    val bannerWidth = ViewUtils
                        .getScreenWidth(context) - ViewUtils.dip2px(17 * 2f)

                    // Height scales with the screen-based width, rounded down: for example
                    // "600x200" with a 978px width gives 200*978/600 = 326.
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

        // The image loads with a 6dp corner radius, separately from the sizing above.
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
