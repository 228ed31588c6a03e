/*
 * Hosts two tabs, each backed by one fragment shown in frame_content. onCreate fills mFragments,
 * builds the tab bar, wires its listener and then opens a starting tab: an in-range "index" extra
 * first overwrites the tab position saved in OnePreference, and toTab opens whatever position is
 * saved. Every tab change goes through switchFragment, which sets the title and toolbar menu,
 * reports a view event with source, saves the position, and shows the chosen fragment while hiding
 * the other. The options menu reads the saved position to offer a tip item that opens
 * EnergyTipDialog.
 */
package com.veldatia.tools_library.energy_record.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.SensorsApi
import com.veldatia.tools_library.R
import com.veldatia.tools_library.energy_record.ui.dialog.EnergyTipDialog
import com.veldatia.tools_library.energy_record.ui.fragment.EnergyRecordFragment
import com.veldatia.tools_library.energy_record.ui.fragment.EnergyStatisticsFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.model.TabEntity
import kotlinx.android.synthetic.main.activity_energy_record.*

/**
 * 精力记录
 */
@Route(path = "/energy/record")
class EnergyRecordActivity : BaseActivity() {

    // Tab positions map directly to indices here, so switchFragment reads mFragments[position]
    // without any lookup.
    private val mFragments: ArrayList<BaseFragment> = ArrayList()
    private var recordFragment: EnergyRecordFragment = EnergyRecordFragment()
    private var statisticsFragment: EnergyStatisticsFragment = EnergyStatisticsFragment()
    // mTitles, mIconSelectIds and mIconUnSelectIds are read with the same index in initTabLayout,
    // so they must keep equal length.
    private val mTitles = arrayOf("记录", "统计")
    private val mIconUnSelectIds = intArrayOf(R.drawable.ic_tab_energy_record_unselect, R.drawable.ic_tab_energy_statistical_unselect)
    private val mIconSelectIds = intArrayOf(R.drawable.ic_tab_energy_record_select, R.drawable.ic_tab_energy_statistical_select)
    // -1 means no tab was requested; after any switch it holds the current position.
    var index = -1
    var source: String = ""

    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_energy_record)
        setNavigatorColor(R.color.energy_main_color)
        // A missing extra and a null intent both yield -1.
        index = intent?.getIntExtra("index", -1) ?: -1
        source = intent?.getStringExtra("source").orEmpty()
        initFragment()
        initTabLayout()
        initListener()
        // With two fragments, index 1 is saved, while index 2 fails the bound and the previously
        // stored position stays.
        if (index != -1 && index <= mFragments.size - 1)
            OnePreference.setEnergyRecordTabSelectPosition(index)
        // initFragment and initTabLayout must already have run, since toTab sets the tab bar's
        // current tab and indexes mFragments.
        toTab(OnePreference.getEnergyRecordTabPosition())
    }

    private fun initTabLayout() {
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        tabLayout?.setTabData(mTabEntities)
        tabLayout?.setBackgroundColor(Color.WHITE)
        tabLayout?.setTextSelectColor(ContextCompat.getColor(activity, R.color.energy_main_color))
        tabLayout?.setTextUnselectColor(ContextCompat.getColor(activity, R.color.common_color_373D52))
    }

    private fun initListener() {
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    // position indexes mFragments directly, so with two fragments only 0 and 1 are valid.
    private fun switchFragment(position: Int) {
        if (position == 0) {
            title = "精力记录"
            // Clearing first keeps repeated selections of tab 0 from stacking duplicate items; tab
            // 1 ends with an empty menu.
            toolbar.menu.clear()
            menuInflater.inflate(R.menu.menu_punch_ranking_normal, toolbar.menu)
            SensorsApi.app_view_record_energy_record(source)
        } else {
            toolbar.menu.clear()
            title = "精力统计"
            SensorsApi.app_view_record_energy_count(source)
        }
        // Saved so that onCreateOptionsMenu and the next onCreate start from this tab.
        OnePreference.setEnergyRecordTabSelectPosition(position)
        val fragment = mFragments[position]
        index = position
        val ft = supportFragmentManager.beginTransaction()
        // Only the selected fragment stays visible; every other fragment that is already added
        // gets hidden.
        for (f in mFragments) {
            if (f === fragment) {
                // A fragment is added under its tag at most once, and loadFirst runs only on that
                // first add, not on later shows.
                if (!fragment.isAdded && supportFragmentManager.findFragmentByTag("TAG$position") == null) {
                    ft.add(R.id.frame_content, fragment, "TAG$position")
                    fragment.loadFirst()
                }
                ft.show(fragment)
            } else if (f.isAdded) {
                ft.hide(f)
            }
        }
        // commitAllowingStateLoss lets the switch go through even after state is saved, and
        // executePendingTransactions applies it at once.
        if (!isFinishing) {
            ft.commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }

    }

    private fun initFragment() {
        mFragments.clear()
        mFragments.add(recordFragment)
        mFragments.add(statisticsFragment)
    }

    fun toTab(position: Int) {
        tabLayout?.currentTab = position
        switchFragment(position)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Matches switchFragment, which gives only tab 0 the tip menu.
        if (OnePreference.getEnergyRecordTabPosition() == 0) {
            menuInflater.inflate(R.menu.menu_punch_ranking_normal, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Handles the tip item; any other id falls through to the superclass.
            R.id.action_tip -> {
                SensorsApi.app_click_record_energy_question_mark()
                EnergyTipDialog.newInstance().show(this.activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyTipDialog")
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
