/*
 * Hosts a four-tab screen. onCreate builds a PeriodsBottomTab over the layout's TabLayout and a
 * PeriodsPage, then selects the first tab, and each tab selection is forwarded to
 * PeriodsPage.switchFragment to show the matching fragment.
 */
package com.veldatia.one.home.periods

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.core.app.BaseActivity

@Route(path = "/account/periods")
class PeriodsActivity : BaseActivity(), PeriodsBottomTab.IPeriodsBottomTabListener {
    private var mBottomTab: PeriodsBottomTab? = null
    private var mPage: PeriodsPage? = null
    private var currentPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View.inflate(this, R.layout.activity_periods, null))
        initView()
    }

    private fun initView() {
        val tabLayout = findViewById<TabLayout>(R.id.view_tabs)
        mBottomTab = PeriodsBottomTab(tabLayout, this)
        mPage = PeriodsPage(this)
        // The listener is registered before init selects the tab, so the first selection already
        // reaches the page and a fragment is shown at once.
        mBottomTab?.registerBottomTabListener(this)
        mBottomTab?.init(currentPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBottomTab?.onDestroy()
        mPage?.onDestroy()
    }

    override fun onTabSelectedPosition(currentPosition: Int) {
        mPage?.switchFragment(currentPosition)
    }
}
