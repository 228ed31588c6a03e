/*
 * Hosts the period record screen as two tabs, a summary fragment and a calendar fragment, switched
 * through a CommonTabLayout. onCreate first injects the extras through ARouter. It then builds the
 * fragment list and tab entries in matching order and opens the tab position read from
 * OnePreference. switchFragment adds each fragment on first use, afterwards only shows or hides
 * it, and records the chosen position.
 */
package com.veldatia.tools_library.period_record.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.tools_library.R
import com.veldatia.tools_library.period_record.toMoonSettingActivity
import com.veldatia.tools_library.period_record.ui.appClickButton
import com.veldatia.tools_library.period_record.ui.fragment.MoonCalendarFragment
import com.veldatia.tools_library.period_record.ui.fragment.MoonSummaryFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.model.TabEntity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.jvm.JvmField

@Route(path = "/moon_record/moon_main")
class MoonMainActivity : BaseActivity() {

    /**
     * A value of -1 means no tab was requested, and onCreate then relies on the stored position
     * alone.
     */
    @Autowired(name = "index")
    @JvmField
    var index = -1

    /**
     * Used when no key_moon_page_from extra is sent. The value is passed on to the calendar
     * fragment and to the settings screen.
     */
    @Autowired(name = "key_moon_page_from")
    @JvmField
    var pageFrom: String = "App首页"

    private val mFragments = arrayListOf<BaseFragment>()
    private var moonCalendarFragment = MoonCalendarFragment() //日历fragment
    private var moonSummaryFragment = MoonSummaryFragment() //概要fragment

    private val mTitles = arrayOf("概要", "日历")

    private val mIconUnSelectIds = intArrayOf(
        R.drawable.ic_tab_menstruation_unselect,
        R.drawable.ic_tab_poop_record_unselect
    )
    private val mIconSelectIds = intArrayOf(
        R.drawable.ic_tab_menstruation_select,
        R.drawable.ic_tab_home_weight_calendar_select
    )

    private val mTabEntities = arrayListOf<CustomTabEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_moon_main)
        // Must run before initFragment, so that the calendar fragment receives the injected
        // pageFrom rather than the default.
        ARouter.getInstance().inject(this)
        appbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.common_color_F66DA2))
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.common_color_F66DA2))
        initFragment()
        initTabLayout()

        initListener()
        // Must run after initFragment. With an empty list, size - 1 is -1 and every index would be
        // rejected. For example, index 1 is stored, while index 5 is ignored and the earlier
        // stored position is used.
        if (index != -1 && index <= mFragments.size - 1) {
            OnePreference.setPeriodRecordTabSelectPosition(this.index)
        }
        val currentTabPosition = OnePreference.getPeriodRecordTabPosition()
        if (currentTabPosition in 0..1) {
            toTab(currentTabPosition)
        }
    }

    private fun initTabLayout() {
        // The title and icon arrays are read in parallel by position, so they need the same length
        // as mTitles. Tab i also maps to mFragments[i].
        for (index in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[index], mIconSelectIds[index], mIconUnSelectIds[index]))
        }
        findViewById<CommonTabLayout>(R.id.tabLayout)?.setTabData(mTabEntities)
    }

    private fun initFragment() {
        moonCalendarFragment.pageFrom = pageFrom
        mFragments.clear()
        mFragments.add(moonSummaryFragment) //概况
        mFragments.add(moonCalendarFragment) //日历


    }

    private fun initListener() {
        //点击切换
        findViewById<CommonTabLayout>(R.id.tabLayout)?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    private fun switchFragment(position: Int) {
        OnePreference.setPeriodRecordTabSelectPosition(position)
        val targetFragment = mFragments[position]
        index = position

        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        for (fragment in mFragments) {
            if (fragment == targetFragment) {
                if (!targetFragment.isAdded) {
                    // A fragment is added only once, under tag "TAG" + position, and loadFirst
                    // runs only then. For example, the first switch to position 1 adds the
                    // calendar fragment as "TAG1", and later switches only show it.
                    if (fragmentManager.findFragmentByTag("TAG" + position) == null) {
                        ft.add(R.id.frame_content, targetFragment, "TAG" + position)
                        targetFragment.loadFirst()
                    }
                }
                ft.show(targetFragment)
            } else {
                if (fragment.isAdded) {
                    ft.hide(fragment)
                }
            }
        }
        // Nothing is committed while finishing. commitAllowingStateLoss lets a switch made after
        // state saving go through, and executePendingTransactions applies it immediately.
        if (!isFinishing) {
            ft.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_setting, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both branches report the menu item to SensorsDataAutoTrackHelper. Only the settings item
        // is consumed here, with true.
        return if (item.itemId == R.id.action_setting) {
            appClickButton("physiology_set")
            toMoonSettingActivity(false, pageFrom)
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            true
        } else {
            val b = super.onOptionsItemSelected(item)
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            b
        }
    }


    fun toTab(tab: Int) {
        // Sets the tab bar selection before the fragment, so both stay on the same position.
        findViewById<CommonTabLayout>(R.id.tabLayout)?.currentTab = tab
        switchFragment(tab)
    }
}
