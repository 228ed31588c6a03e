/*
 * Builds a pager at the top of the home screen from a weight-progress card view and a health-level
 * card view, ordered by the user's targetType. Each bindEvent call creates fresh card instances,
 * sets a new adapter, and replaces the page indicator. A RefreshHomeCard event re-runs bindEvent,
 * and clean unregisters from EventBus.
 */
package com.veldatia.one.home.lego

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.veldatia.core.util.Helper
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.fragment.HomeFragment
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.event.RefreshHomeCard
import com.belnofen.common_library.utils.ListUtil
import com.veldatia.one.widgets.HomeLegoVPIndicator
import com.belnofen.common_library.widgets.ViewPagerFixed
import de.greenrobot.event.EventBus

/**
 * 首页顶部卡片
 */
class HomeHeaderV2Lego(val parent: ViewGroup, val fragment: HomeFragment) : Lego<Any>(R.layout.layout_home_header_v2, parent) {

    private lateinit var mViewPager: ViewPagerFixed

    private lateinit var indicatorContainer: LinearLayout

    private var pageIndicator: HomeLegoVPIndicator? = null

    /**
     * Guards registration so the repeated bindEvent calls made by refresh events register this
     * instance with EventBus only once.
     */
    private var isRegister = false

    override fun bindEvent() {
        if (!isRegister) {
            EventBus.getDefault().register(this)
            isRegister = true
        }

        // New card instances are built on every call, so each refresh hands the adapter newly
        // created views.
        val mHomeWeightProgressLego = HomeWeightProgressV2Lego(parent, fragment.fragmentManager)
        val mHomeHealthLevelLego = HomeHealthLevelV2Lego(parent, fragment)

        val user = UserRepository.getUser()
        mHomeWeightProgressLego.feed(user)

        val targetList = mutableListOf<View>()
        val userType = UserRepository.getUser().targetType

        //targetType 为 1 时健康等级卡片排在前面
        if (userType == 1) {
            // For example, targetType 1 puts the health level on page 0 and weight on page 1, and
            // any other value reverses them; a card whose view is null is left out.
            mHomeHealthLevelLego.view?.let { targetList.add(it) }
            mHomeWeightProgressLego.view?.let { targetList.add(it) }
        } else {
            mHomeWeightProgressLego.view?.let { targetList.add(it) }
            mHomeHealthLevelLego.view?.let { targetList.add(it) }
        }

        view?.let {
            mViewPager = it.findViewById(R.id.viewpager)
            indicatorContainer = it.findViewById(R.id.ll_container)
        }

        // When neither card produced a view, the previous adapter and indicator stay as they were.
        if (!ListUtil.isEmpty(targetList)) {
            mViewPager.adapter = HomeHeaderViewPagerAdapter(targetList)
            // The old indicator is detached from page changes and its views are cleared before a
            // new one is built for the current page count.
            pageIndicator?.let { mViewPager.removeOnPageChangeListener(it) }
            indicatorContainer.removeAllViews()
            pageIndicator = HomeLegoVPIndicator(parent.context, targetList.size, indicatorContainer)
            mViewPager.addOnPageChangeListener(pageIndicator!!)
        }
    }

    /**
     * Runs on the main thread and rebuilds the whole pager.
     */
    fun onEventMainThread(event: RefreshHomeCard) {
        Helper.showLog("刷新用户信息")
        bindEvent()
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }
}
