/*
 * Hosts three tab pages: record, plan and statistics. One fragment is shown at a time under a
 * single tab bar. onCreate injects the "index" extra, builds the fragment list and tab entries,
 * then opens the tab position stored in OnePreference, which a valid index overwrites first. Tab
 * clicks and PoopIndexEvent posts both end in switchFragment. That method saves the position, sets
 * the title, and adds, shows or hides fragments. mFragments, mTitles and both icon arrays are read
 * by the same tab position, so they must keep the same order and length.
 */
package com.veldatia.one.app.poop.ui

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat

import androidx.annotation.ColorInt

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.tools.poop.ui.fragment.PoopWebViewFragment
import com.veldatia.tools_library.poop_record.ui.fragment.PoopRecordFragment
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.tools_library.poop_record.ui.fragment.PoopStatisticsFragment
import com.veldatia.tools_library.poop_record.event.PoopIndexEvent
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.moon.model.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import de.greenrobot.event.EventBus

import java.util.ArrayList

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.act_moon_main.*

@Route(path = "/poop/main_record")
class PoopRecordActivity : BaseActivity() {

    // -1 means no tab was asked for. Injection reads the "index" int extra and keeps the current
    // value as the default.
    @Autowired(name = "index")
    @JvmField
    var index: Int = -1

    private val mFragments = ArrayList<BaseFragment>()
    private var calendarFragment: PoopRecordFragment = PoopRecordFragment()
    private var projectFragment: PoopWebViewFragment = PoopWebViewFragment()
    private var statisticalFragment: PoopStatisticsFragment = PoopStatisticsFragment()

    private val mTitles = arrayOf("记录", "方案", "统计")

    // Read by mTitles indices in initTabLayout, so it needs at least as many entries as mTitles,
    // as does mIconSelectIds.
    private val mIconUnSelectIds = intArrayOf(
            R.drawable.ic_tab_poop_record_unselect, R.drawable.ic_tab_poop_desktop_unselect, R.drawable.ic_tab_poop_statistical_unselect
    )

    private val mIconSelectIds = intArrayOf(
            R.drawable.ic_tab_poop_record_select, R.drawable.ic_tab_poop_desktop_select, R.drawable.ic_tab_poop_statistical_select
    )

    private val mTabEntities = ArrayList<CustomTabEntity>()

    var mProjectNavigationColor = ContextCompat.getColor(MyApplication.getContext(), R.color.common_color_EDD2B6);


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_moon_main)
        setNavigationColor(mProjectNavigationColor)
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity lives.
        EventBus.getDefault().register(this)

        ARouter.getInstance().inject(this)

        initFragment()
        initTabLayout()
        initListener()

        // With three fragments, an index of 2 passes (2 <= 2) and is saved. An index of 3 fails,
        // and the earlier saved tab opens instead.
        if (index != -1 && index <= mFragments.size - 1) {
            OnePreference.setPoopRecordTabSelectPosition(index)
        }
        toTab(OnePreference.getPoopRecordTabPosition())
    }


    private fun initTabLayout() {

        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }

        tabLayout?.run {
            setTabData(mTabEntities)

        }

        tabLayout?.run {
            setBackgroundColor(Color.WHITE)

        }

        tabLayout?.run {
            setTextSelectColor(ContextCompat.getColor(activity, R.color.common_color_C08B63))

        }

        tabLayout?.run {
            setTextUnselectColor(ContextCompat.getColor(activity, R.color.common_color_373D52))

        }

    }


    private fun initFragment() {
        mFragments.clear()
        mFragments.add(calendarFragment)
        mFragments.add(projectFragment)
        mFragments.add(statisticalFragment)
    }

    private fun initListener() {

        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}

            override fun onTabSelect(position: Int) {
                // Only the statistics tab, position 2, logs an analytics view before switching.
                if (position == 2) {
                    SensorsUtils.app_view_bowel_health_statistics()
                }
                switchFragment(position)
            }
        })
    }

    private fun switchFragment(position: Int) {
        when (position) {
            0 -> title = "便便记录"
            1 -> title = "肠道健康方案"
            2 -> title = "统计"
        }
        // The position is saved on every switch, so the next launch without an index reopens this
        // tab.
        OnePreference.setPoopRecordTabSelectPosition(position)
        val fragment = mFragments[position]
        index = position

        val manager = supportFragmentManager
        val fragmentTransaction = manager.beginTransaction()
        for (f in mFragments) {
            if (f === fragment) {
                // A fragment is added with tag "TAG" plus its position only on its first visit.
                // Only then does loadFirst run; later visits just show it.
                if (!fragment.isAdded && manager.findFragmentByTag("TAG$position") == null) {
                    fragmentTransaction.add(R.id.frame_content, fragment, "TAG$position")
                    fragment.loadFirst()
                }
                //显示tab选中的fragment
                fragmentTransaction.show(fragment)
            } else {
                // Other added fragments are hidden, not removed, so they keep their views.
                // Fragments not yet added are skipped.
                if (f.isAdded) {
                    fragmentTransaction.hide(f)
                }
            }
        }
        // No commit once finishing. commitAllowingStateLoss still commits after state is saved,
        // and executePendingTransactions applies it at once.
        if (!isFinishing) {
            fragmentTransaction.commitAllowingStateLoss()
            manager.executePendingTransactions()
        }
    }

    // Moves the tab bar highlight as well as the content, which a tab click alone gets from the
    // bar itself.
    fun toTab(index: Int) {
        tabLayout?.run {
            setCurrentTab(index)
        }
        switchFragment(index)
    }


    fun setNavigationColor(@ColorInt appBarColor: Int) {
        appbar.setBackgroundColor(appBarColor)
        toolbar.setBackgroundColor(appBarColor)
    }


    fun onEventMainThread(indexEvent: PoopIndexEvent?) {
        // Out-of-range events are ignored: with three fragments, index 1 switches, while 3 or -1
        // does nothing.
        if (indexEvent != null && indexEvent.index >= 0 && indexEvent.index <= mFragments.size - 1) {
            toTab(indexEvent.index)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


}
