/*
 * Fills a TabLayout with four custom tab views and turns tab selections into position callbacks
 * for one registered listener. The constructor adds the tabs unselected. init then attaches the
 * selection hook and selects the starting tab, which fires the first callback. onDestroy drops
 * both the listener and the hook.
 */
package com.veldatia.one.home.periods

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.one.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PeriodsBottomTab(private val mTabLayout: TabLayout?, private val mContext: PeriodsActivity) {
    private var mIBottomTabListener: IPeriodsBottomTabListener? = null

    private val mTabs = arrayOf("经期", "日历", "历史", "设置")

    /**
     * Icons pair with mTabs by index, since initBottomTab reads mTabsId[i] for each title, so both
     * arrays must keep the same length and order.
     */
    private val mTabsId = intArrayOf(
        R.drawable.tab_main_home_selector,
        R.drawable.tab_main_tool2_selector,
        R.drawable.tab_main_shop_selector,
        R.drawable.tab_main_tool_selector
    )

    init {
        initBottomTab()
    }

    interface IPeriodsBottomTabListener {
        /*底部切换后*/
        fun onTabSelectedPosition(currentPosition: Int)
    }

    fun registerBottomTabListener(listener: IPeriodsBottomTabListener?) {
        mIBottomTabListener = listener
    }

    private fun unregisterBottomTabListener() {
        mIBottomTabListener = null
    }

    private fun initBottomTab() {
        // One color state list is shared by every tab's text, so the text color can follow each
        // view's state.
        val tabColor = ContextCompat.getColorStateList(mContext, R.color.tab_main_home_selector)// 图标和文字的颜色
        mTabLayout?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        val title_length = mTabs.size
        for (i in 0 until title_length) {
            val view = View.inflate(mContext, R.layout.tab_main_item, null)
            val imageView = view.findViewById<ImageView>(com.veldatia.core.R.id.iv_icon)
            imageView.setImageResource(mTabsId[i])// 设置图标

            val textView = view.findViewById<TextView>(R.id.tv_tab)
            textView.text = mTabs[i]
            textView.setTextColor(tabColor)
            mTabLayout?.addTab(
                mTabLayout.newTab().setCustomView(view),
                false
            )// added unselected, the initial tab is selected in init()
        }
    }

    fun init(currentPosition: Int) {
        // Removing the hook first keeps repeated init calls from attaching it twice and firing
        // each callback twice.
        mTabLayout?.removeOnTabSelectedListener(tabSelectedListener)
        mTabLayout?.addOnTabSelectedListener(tabSelectedListener)
        // The tabs were added unselected, so selecting one here fires onTabSelected. An
        // out-of-range position makes getTabAt return null, and then nothing is selected.
        val firstTab = mTabLayout?.getTabAt(currentPosition)
        firstTab?.select()
    }

    /**
     * 切换底部
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        @SensorsDataInstrumented
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Sends the zero-based tab position, which PeriodsPage uses as an index into its
            // fragment list. With no listener registered, the selection is only tracked.
            if (mIBottomTabListener != null) mIBottomTabListener!!.onTabSelectedPosition(tab.position)
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    fun onDestroy() {
        unregisterBottomTabListener()
        mTabLayout?.removeOnTabSelectedListener(tabSelectedListener)
    }
}
