/*
 * Turns a fixed list of ready-made ImageViews into ViewPager pages, one page per image, and links
 * each page's click to the showcase at the same index in shopHome.banner_showcases. So
 * banner_showcases needs at least as many entries as imageList. A click sets a live-source flag
 * when needed, logs analytics and passes the showcase to ShopUtils.handleExhibit.
 */
package com.veldatia.one.ui.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.model.shop.ShopHome
import com.umeng.analytics.MobclickAgent

@Deprecated("不再使用Adapter的形式实现轮播Banner")
class ShopHomeBannerAdapter(
    val context: Context,
    private val imageList: List<ImageView>,
    private val shopHome: ShopHome
) : PagerAdapter() {


    /**
     * The page key returned by instantiateItem is the ImageView itself, so a page matches its key
     * by equality.
     */
    override fun isViewFromObject(view: View?, obj: Any?): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return imageList.size
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val view = imageList[position]
        // A view can have only one parent, and addView throws if it already has one. Detaching
        // first lets the pager re-create a page whose view is still attached somewhere.
        if (view.parent != null) {
            val vp = view.parent as ViewGroup
            vp.removeView(view)
        }
        view.setOnAvoidMultipleClickListener {
            if (!TextUtils.isEmpty(shopHome.banner_showcases[position].toShowcase().exhibit) && shopHome.banner_showcases[position].toShowcase().exhibit.startsWith(
                    "boohee://live/"
                )
            ) {
                AppConfig.getInstance().put("app_live_view", "store_page_banner")
            }
            MobclickAgent.onEvent(container?.context, "shop_clickBigBanner")
            ShopUtils.handleExhibit(container?.context, shopHome.banner_showcases[position].toShowcase())
            SensorsUtils.toStoreBanner(container?.context, shopHome.banner_showcases[position].id.toString())
        }
        container?.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup?, position: Int, arg2: Any?) {

    }

}
