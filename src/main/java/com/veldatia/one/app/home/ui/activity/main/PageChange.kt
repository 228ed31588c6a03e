/*
 * Keeps the four main tab fragments and shows one at a time in the activity's content frame. The
 * list order is fixed at construction: 0 home, 1 discover, 2 shop (V4 or V3, picked once from a
 * user flag), 3 mine, and every method finds fragments by these indices. Each onTabSelected method
 * calls switchFragment, which adds the target on first use and hides the others. Delayed work runs
 * on one Handler, which onDestroy clears and sets to null, so later posts are skipped.
 */
package com.veldatia.one.app.home.ui.activity.main

import android.os.Handler
import android.support.design.widget.TabLayout
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.fragment.mine.HomeMineFragment
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.ui.fragment.DiscoverFragment
import com.veldatia.one.app.home.ui.fragment.HomeFragmentV2
import com.veldatia.one.app.shop.ui.fragment.ShopFragmentV3
import com.veldatia.one.app.shop.ui.fragment.ShopFragmentV4
import com.veldatia.one.event.ConstEvent
import com.veldatia.one.utils.BooheeAlert
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.UserInfoHelper
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus

class PageChange(
    private val mTabLayout: TabLayout?,
    private val mActivity: MainActivity
) {

    /**
     * Nullable so onDestroy can drop it; every use goes through ?. and does nothing afterwards.
     */
    private var mHandler: Handler? = Handler()
    private val mFragments = mutableListOf<BaseFragment>()
    /**
     * Both shop variants are built eagerly, though only one of them is put into mFragments.
     */
    private val shopFragmentV3 = ShopFragmentV3.newInstance()
    private val shopFragmentV4 = ShopFragmentV4.newInstance()
    private val discoverFragment = DiscoverFragment()

    init {
        initFragments()
        showAlert()
    }

    private fun initFragments() {
        mFragments.add(HomeFragmentV2())
        mFragments.add(discoverFragment)
        // Read only here, so a later change of the flag does not swap the fragment at index 2.
        if (UserInfoHelper.isShowV4Fragment) {
            mFragments.add(shopFragmentV4)
        } else {
            mFragments.add(shopFragmentV3)
        }

        mFragments.add(HomeMineFragment())
    }

    /**
     * Selects tab 1 (the discover slot) and, 500 ms later, tells the discover fragment to show its
     * friend tab; if the fragment is not added by then, the request is dropped, not retried.
     */
    fun selectFriendTab() {
        val tabs = mTabLayout
        if (tabs != null) {
            val friendsTab = tabs.getTabAt(1)
            if (friendsTab != null) {
                friendsTab.select()
                val fragment = mFragments[1]
                mHandler?.postDelayed(object : Runnable {
                    override fun run() {
                        if (fragment != null && fragment.isAdded) {
                            if (fragment is DiscoverFragment) {
                                fragment.selectFriendTab()
                            }
                        }
                    }
                }, 500)
            }
        }
    }

    /**
     * Same flow as selectFriendTab, but ends on the discover fragment's course tab.
     */
    fun selectCourseTab() {
        val tabs = mTabLayout
        if (tabs != null) {
            val courseTab = tabs.getTabAt(1)
            if (courseTab != null) {
                courseTab.select()
                val fragment = mFragments[1]
                mHandler?.postDelayed(object : Runnable {
                    override fun run() {
                        if (fragment != null && fragment.isAdded) {
                            if (fragment is DiscoverFragment) {
                                fragment.selectCourseTab()
                            }
                        }
                    }
                }, 500)
            }
        }
    }

    /**
     * Does nothing if index 1 holds any type other than DiscoverFragment.
     */
    fun performRefresh() {
        val discoverFragment = mFragments[1]
        if (discoverFragment != null && discoverFragment is DiscoverFragment) {
            discoverFragment.performRefresh()
            discoverFragment.performScrollTop()
        }
    }


    /**
     * Index 2 holds whichever shop version initFragments chose, so both types are checked.
     */
    fun performRefreshShop() {
        val shopF = mFragments[2]
        if (shopF is ShopFragmentV4) {
            shopF.performScrollTop()
        } else if (shopF is ShopFragmentV3) {
            shopF.performScrollTop()
        }
    }

    /**
     * switchFragment runs its transaction synchronously, so on the first selection the home
     * fragment is already added when the pop-up advertisement check runs.
     */
    fun onTabSelectedHome(currentPosition: Int, isRefresh: Boolean) {
        val homeFragment = mFragments[0] as HomeFragmentV2
        homeFragment.selectedHome(isRefresh)
        switchFragment(homeFragment, currentPosition)
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.showPopAdvertisement()
        }
    }

    fun onTabSelectedDiscover(currentPosition: Int) {
        switchFragment(mFragments[1], currentPosition)
        MobclickAgent.onEvent(mActivity, "status_homePage")
    }

    fun onTabSelectedShop(currentPosition: Int) {
        val currentTab = mFragments[2]
        switchFragment(currentTab, currentPosition)
        MobclickAgent.onEvent(mActivity, "shop_homePage")
        EventBus.getDefault().post(ConstEvent().setFlag(2))
    }

    fun onTabSelectedMine(currentPosition: Int) {
        switchFragment(mFragments[3], currentPosition)
        SensorsUtils.viewMineHomepage(mActivity)
        MobclickAgent.onEvent(mActivity, "mine_homePage")
    }

    /**
     * Shows the alert dialogs 2000 ms after construction, unless onDestroy has cleared the handler
     * first.
     */
    private fun showAlert() {
        mHandler?.postDelayed(object : Runnable {
            override fun run() {
                BooheeAlert.showAllDialog(mActivity)
            }
        }, 2000)
    }

    /**
     * Removes pending delayed tasks (alert, inner tab switches) so they cannot run against a
     * destroyed activity.
     */
    fun onDestroy() {
        (mFragments[0] as HomeFragmentV2).clear()
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    /**
     * Uses one transaction to show the target and hide every other added fragment. The target is
     * added under the tag TAG plus position (e.g. TAG2 for the shop) and gets loadFirst only when
     * it is neither added nor found by that tag. Nothing is committed while the activity is
     * finishing; otherwise the commit tolerates state loss and executePendingTransactions applies
     * it at once.
     */
    private fun switchFragment(target: BaseFragment, position: Int) {
        val manager = mActivity.supportFragmentManager
        val transaction = manager.beginTransaction()
        for (f in mFragments) {
            if (f === target) {
                if (!target.isAdded && manager.findFragmentByTag("TAG$position") == null) {
                    transaction.add(R.id.frame_content, target, "TAG$position")
                    target.loadFirst()
                }
                transaction.show(target)
            } else {
                if (f.isAdded)
                    transaction.hide(f)
            }
        }
        if (!mActivity.isFinishing) {
            transaction.commitAllowingStateLoss()
            manager.executePendingTransactions()
        }
    }
}
