/*
 * Binds a ToolsBean to the kegel home card. Each renderView rebinds the item list, the notice text
 * and the click handlers, then shows or hides a guide overlay based on a flag stored in
 * UserRepositoryV2. Tapping the card or the overlay clears that flag, hides the overlay and opens
 * the kegel home screen with source "App首页".
 */
package com.veldatia.one.home.lego.homelego

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.KegelCardItemAdapter
import com.veldatia.tools_library.kegel_record.toKegelHomeActivity
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego

class HomeKegelLego(parent: ViewGroup) : Lego<ToolsBean>(R.layout.home_card_view_kegel, parent) {

    /**
     * One adapter per lego, reused across renders and refed by each bindEvent.
     */
    private val mItemAdapter = KegelCardItemAdapter()

    override fun bindEvent() {
        val rv = view?.findViewById<RecyclerView>(R.id.rv_kegel)
        // Text and items come from the lego's data property, not the renderView argument. A null
        // anywhere in the chain yields a null doc and a null list.
        val doc = view?.findViewById<TextView>(R.id.tv_notice_kegel)

        // Disabling nested scrolling keeps the inner list from scrolling on its own inside the
        // scrolling home page.
        rv?.isNestedScrollingEnabled = false
        rv?.adapter = mItemAdapter

        doc?.text = data?.data?.doc
        val itemList = data?.data?.kegels
        mItemAdapter.setData(itemList)
        // 点击凯格尔进入凯格尔页面
        view?.setOnAvoidMultipleClickListener {
            // 标记用户已阅读过引导页
            UserRepositoryV2.setHomeKegelGuideTag(false)
            view?.findViewById<FrameLayout>(R.id.rl_guide_kegel)?.visibility = View.GONE
            toKegelHomeActivity("App首页")
        }
        // The overlay repeats the card's action, so a tap on it both dismisses the guide and
        // navigates.
        view?.findViewById<FrameLayout>(R.id.rl_guide_kegel)?.setOnAvoidMultipleClickListener {
            // 标记用户已阅读过引导页
            UserRepositoryV2.setHomeKegelGuideTag(false)
            view?.findViewById<FrameLayout>(R.id.rl_guide_kegel)?.visibility = View.GONE
            toKegelHomeActivity("App首页")
        }
    }

    override fun renderView(t: ToolsBean?) {
        // Listeners and adapter data are reset on every render before the guide state is applied.
        bindEvent()
        showGuide()
    }

    private fun showGuide() {
        // 是否显示引导页
        if (UserRepositoryV2.showHomeKegelGuideTag()) {
            view?.findViewById<FrameLayout>(R.id.rl_guide_kegel)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_guide)
                    ?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.app_kegel_card_guide))
        } else {
            view?.findViewById<FrameLayout>(R.id.rl_guide_kegel)?.visibility = View.GONE
        }
    }
}
