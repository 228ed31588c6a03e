/*
 * Shows a sticky row holding a TabLayout with one tab per GoodsResp, and keeps the tab selection
 * in step with other code in both directions. When the user picks a tab, the listener posts a
 * TabSelectPosEvent on EventBus. A position arriving on the LiveDataBus channel named by
 * SHOP_GOODS_TAB_POS selects a tab without posting. The isSelect flag is shared by the observer,
 * the bind and the listener, and it suppresses the post during these code-driven selections. Bus
 * positions act on the TabLayout kept from the last bind, so they have no effect before the first
 * bind.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.util.Log
import android.widget.TextView
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.veldatia.boohee_shop.goods.entity.TabSelectPosEvent
import com.veldatia.one.app.shop.entity.GoodsResp
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.belnofen.common_library.jetpack.LiveDataBus
import de.greenrobot.event.EventBus

const val SHOP_GOODS_TAB_POS = "shop_goods_tab_pos"

class ShopGoodsTabAdapter : BaseDelegateAdapter {

    private var mTabLayout: TabLayout? = null
    val data: List<GoodsResp>

    /**
     * True when a selection should be posted to EventBus; code-driven selections set it to false
     * for the duration of their select call.
     */
    private var isSelect = true

    constructor(context: Context, data: List<GoodsResp>, position: Int)
            : super(context, StickyLayoutHelper(), R.layout.item_shop_goods_tab_view,
            1, 116) {
        this.data = data

        if (context is LifecycleOwner) {
            try {
                // Earlier observers on this owner are removed first, so only the newest adapter
                // reacts to positions for that lifecycle.
                LiveDataBus.get()
                        .with(SHOP_GOODS_TAB_POS, Int::class.javaPrimitiveType)
                        ?.removeObservers(context)

                LiveDataBus.get()
                        .with(SHOP_GOODS_TAB_POS, Int::class.javaPrimitiveType)
                        ?.observe(context, object : Observer<Int> {
                            override fun onChanged(pos: Int?) {
                                pos?.let {
                                    Log.v("onTabSelected", "smooth1")
                                    // TabLayout calls onTabSelected synchronously inside select(),
                                    // so clearing the flag around the call keeps the event from
                                    // being posted again.
                                    isSelect = false
                                    mTabLayout?.getTabAt(it)?.select()
                                    Log.v("onTabSelected", "smooth2")
                                    isSelect = true
                                }
                            }
                        })
            } catch (e : Exception){

            }

        }
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        Log.e("onTabSelected", "onBindViewHolder")
        mTabLayout = holder?.getView<TabLayout>(R.id.tab_shop)
        mTabLayout?.let {

            // Listeners are cleared before the tabs are rebuilt, so removing tabs and
            // auto-selecting the first added tab fire no listener and post nothing.
            it.clearOnTabSelectedListeners()
            mTabLayout?.removeAllTabs()
            data.forEach {
                val tab = mTabLayout?.newTab()?.setCustomView(R.layout.item_shop_custom_tab)
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_name)?.text = it.data.tag_name
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_subtitle)?.text = it.data.tag_desc
                tab?.let { mTabLayout?.addTab(it) }
            }
            mTabLayout?.addOnTabSelectedListener(listener)
            isSelect = false
            // The listener is invoked by hand with posting turned off, so the currently selected
            // tab gets its bold styling without sending an event.
            it.getTabAt(it.selectedTabPosition)?.let { tab -> listener.onTabSelected(tab) }
            isSelect = true
        }
    }

    val listener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // Resets the tab name to normal weight and clears the subtitle's selected state,
            // undoing what onTabSelected applied.
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_name)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_subtitle)?.isSelected = false
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            Log.v("onTabSelected", isSelect.toString())
            if (isSelect) {
                // The event is posted only for selections not driven by code; the position is null
                // when the tab is null.
                EventBus.getDefault().post(TabSelectPosEvent(tab?.position))
            }
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_name)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_subtitle)?.isSelected = true
        }

    }

}
