/*
 * Hosts three tab pages (record, web and statistics) behind a tab bar, showing one at a time by
 * hiding and showing fragments. onCreate builds the fragment list, then the tab data, then the
 * listener, and finally opens the tab saved in OnePreference. A valid "index" extra overwrites
 * that saved tab first. Tab taps, toTab calls and PoopIndexEvent posts all go through
 * switchFragment, which saves the chosen position back to the preference. The activity stays
 * registered on EventBus from onCreate until onDestroy.
 */
package com.veldatia.one.app.tools.poop.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat

import androidx.annotation.ColorInt

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.poop.ui.fragment.PoopWebViewFragment
import com.veldatia.tools_library.poop_record.event.PoopIndexEvent
import com.veldatia.tools_library.poop_record.event.PoopRecordEvent
import com.veldatia.tools_library.poop_record.ui.fragment.PoopRecordFragment
import com.veldatia.tools_library.poop_record.ui.fragment.PoopStatisticsFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.model.TabEntity

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.act_poop_main.*

@Route(path = "/poop/main_record")
class PoopRecordActivity : BaseActivity() {
    // ARouter.inject fills this from the "index" extra, and -1 means no extra was given.
    // Afterwards switchFragment updates it to the tab being shown.
    @JvmField
    @Autowired(name = "index")
    var index = -1

    // Fragments are kept in tab order, so entry i matches tab i and the fragment tag "TAG$i".
    private val mFragments = ArrayList<BaseFragment>()
    // These are fresh instances. initFragment replaces each one with any fragment the manager
    // already holds under the matching tag.
    private var calendarFragment = PoopRecordFragment()
    private var projectFragment = PoopWebViewFragment()
    private var statisticalFragment = PoopStatisticsFragment()

    private val mTitles = arrayOf("记录", "方案", "统计")
    private val mIconUnSelectIds = intArrayOf(
        R.drawable.ic_tab_poop_record_unselect,
        R.drawable.ic_tab_poop_desktop_unselect,
        R.drawable.ic_tab_poop_statistical_unselect
    )
    private val mIconSelectIds = intArrayOf(
        R.drawable.ic_tab_poop_record_select,
        R.drawable.ic_tab_poop_desktop_select,
        R.drawable.ic_tab_poop_statistical_select
    )
    private val mTabEntities = ArrayList<CustomTabEntity>()

    // Evaluated when the field is initialised, before onCreate, so it uses the application
    // context.
    var mProjectNavigationColor: Int = ContextCompat.getColor(MyApplication.getContext(), R.color.common_color_EDD2B6)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_poop_main)

        setNavigationColor(mProjectNavigationColor)

        EventBus.getDefault().register(this)
        // Must run before the index check below, because that check reads the injected value.
        ARouter.getInstance().inject(this)

        // The fragments must exist before toTab runs, because switchFragment indexes into
        // mFragments.
        initFragment()
        initTabLayout()
        initListener()

        // Only an in-range index is saved. With three fragments, 2 is stored, while 3 or -1 leaves
        // the saved position unchanged.
        if (index != -1 && index <= mFragments.size - 1) {
            OnePreference.setPoopRecordTabSelectPosition(index)
        }

        // The stored value is not range-checked here.
        toTab(OnePreference.getPoopRecordTabPosition())

    }

    private fun initTabLayout() {

        // The counter pairs each title with the icons at the same position, so the three arrays
        // must keep the same length and order.
        var i = 0
        for (tab in mTitles) {
            mTabEntities.add(TabEntity(tab, mIconSelectIds[i], mIconUnSelectIds[i]))
            i++
        }
        tabLayout?.setTabData(mTabEntities)
        // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        tabLayout?.setBackgroundColor(-0x1)

        tabLayout?.setTextSelectColor(ContextCompat.getColor(activity, R.color.common_color_C08B63))
        tabLayout?.setTextUnselectColor(ContextCompat.getColor(activity, R.color.common_color_373D52))


    }

    private fun initFragment() {

        mFragments.clear()

        // After recreation the manager may still hold fragments added under these tags. Reusing
        // them stops switchFragment from adding a second copy.
        calendarFragment = supportFragmentManager.findFragmentByTag("TAG0") as? PoopRecordFragment ?: calendarFragment
        projectFragment = supportFragmentManager.findFragmentByTag("TAG1") as? PoopWebViewFragment ?: projectFragment
        statisticalFragment = supportFragmentManager.findFragmentByTag("TAG2") as? PoopStatisticsFragment ?: statisticalFragment

        mFragments.add(calendarFragment)
        mFragments.add(projectFragment)
        mFragments.add(statisticalFragment)
    }

    private fun initListener() {
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Position 2 is the statistics tab, and only that tab is reported to SensorsUtils.
                if (position == 2) {
                    SensorsUtils.app_view_bowel_health_statistics()
                }
                switchFragment(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    private fun switchFragment(position: Int) {

        // Any other position leaves the current title unchanged.
        when (position) {
            0 -> setTitle("便便记录")

            1 -> setTitle("肠道健康方案")

            2 -> setTitle("统计")

            else -> {
            }
        }

        // Saving the position here makes the next onCreate reopen this tab.
        OnePreference.setPoopRecordTabSelectPosition(position)

        // A position outside 0..2 throws here, because mFragments has three entries.
        val newFragment = mFragments[position]
        this.index = position
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        var oldFragment: BaseFragment? = null
        for (fragment in mFragments) {
            if (fragment === newFragment) {
                // Each fragment is added once, under "TAG$position", and loadFirst runs only on
                // that first add.
                if (!fragment.isAdded && supportFragmentManager.findFragmentByTag("TAG$position") == null) {
                    ft.add(R.id.frame_content, fragment, "TAG$position")
                    fragment.loadFirst()
                }
                ft.show(fragment)
            } else {
                // Every other added fragment is hidden, so only the new one is visible.
                if (fragment.isAdded) {
                    oldFragment = fragment // 标记一下以前的fragment
                    ft.hide(oldFragment)
                }
            }
        }
        // commitAllowingStateLoss does not throw if state has already been saved.
        // executePendingTransactions then applies the switch immediately instead of later.
        if (!isFinishing) {
            ft.commitAllowingStateLoss()
            fm.executePendingTransactions()
        }
    }

    fun toTab(position: Int) {
        tabLayout?.currentTab = position
        switchFragment(position)
    }

    fun setNavigationColor(@ColorInt color: Int) {
        getAppbar().setBackgroundColor(color)
        getToolbar().setBackgroundColor(color)
    }

    // EventBus delivers this on the main thread. A null event or an index outside the fragment
    // list is ignored.
    fun onEventMainThread(indexEvent: PoopIndexEvent?) {
        if (indexEvent == null) {
            return
        }

        if (indexEvent.index >= 0 && indexEvent.index <= mFragments.size - 1) {
            toTab(indexEvent.index)
        }
    }

    // Both events are posted while the activity is still registered. It unregisters before the
    // superclass teardown.
    override fun onDestroy() {
        EventBus.getDefault().post(HealthProfileEvent())
        EventBus.getDefault().post(PoopRecordEvent())
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
