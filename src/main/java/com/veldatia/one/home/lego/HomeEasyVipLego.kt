/*
 * Home-page card that shows a VIP banner image and opens a pay page on tap. bindEvent wires the
 * click and sizes the image from the screen width. Then, only when an activity is given, it asks
 * AnalysisHelper for VIP status. The response hides the card for an empty banner URL. Otherwise it
 * shows the card and passes the URL to refresh, which loads it into the image.
 */
package com.veldatia.one.home.lego

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.httphelper.AnalysisHelper
import com.veldatia.one.datalayer.httphelper.ResponseData
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.VipStatusV2
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.Lego

class HomeEasyVipLego(
        val parent: ViewGroup,
        val activity: Activity?
) : Lego<Any>(R.layout.layout_home_easy_vip, parent) {

    override fun bindEvent() {
        this.view?.let { view ->
            view.findViewById<ImageView>(R.id.iv_vip_lego_bg)?.setOnAvoidMultipleClickListener {
                val url = DietitianUrlUtils.getEasyUrl()
                // Only URLs containing "introduce" log the homepage click; the page opens either
                // way, with a URL fetched again from getEasyUrl.
                if (url.contains("introduce")) {
                    SensorsUtils.appClickButton2("homepage")
                }
                SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
            }
        }
        // 高度设置
        this.view?.let { view ->
            view.findViewById<ImageView>(R.id.iv_vip_lego_bg)?.let { ivBg ->
                val param = ivBg.layoutParams as FrameLayout.LayoutParams
                // (屏幕宽度 - 13dp左右边距 - 4dp间距 ) * 资源图高宽比 = 图片的高度值
                val height = (ViewUtils.getScreenWidth(ivBg.context) - 13f.dp2px() * 2 - 4f.dp2px()) * 0.14076246f
                // Example: a 1080px-wide screen at density 3 gives (1080 − 78 − 12) × 0.14076246 ≈
                // 139.35, truncated to 139px. The cast above needs the image's parent to be a
                // FrameLayout.
                param.height = height.toInt()
                ivBg.requestLayout()
            }
        }

        // Without an activity the VIP request is never made, so the card keeps its current
        // visibility and no banner is loaded.
        val activity = activity ?: return

        AnalysisHelper.getVipStatus(object : ResponseData<VipStatusV2> {
            override fun onResponse(data: VipStatusV2?) {
                // A null response or a null banner URL leaves visibility and image unchanged.
                data?.app_vip_banner_url?.let { bannerUrl ->
                    if (TextUtils.isEmpty(bannerUrl)) {
                        view?.visibility = View.GONE
                    } else {
                        view?.visibility = View.VISIBLE
                        refresh(bannerUrl)
                    }
                }
            }
        }).addTo(activity)
    }

    fun refresh(
            imageUrl: String
    ) {
        this.view?.let { view ->
            view.findViewById<ImageView>(R.id.iv_vip_lego_bg)?.let { ivBg ->
                ImageLoaderProxy.load(activity, imageUrl, ivBg)
            }
        }
    }

}
