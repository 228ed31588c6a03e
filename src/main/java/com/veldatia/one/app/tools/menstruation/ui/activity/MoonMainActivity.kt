/*
 * Hosts a two-tab screen with the summary at position 0 and the calendar at position 1, and
 * switches between them by showing and hiding fragments inside frame_content. onCreate injects the
 * router extras, builds the fragment and tab lists, and then picks the starting tab. A valid index
 * extra overwrites the stored tab position, and the stored position is then applied. Tab taps and
 * toTab both lead into switchFragment, which also saves the chosen position, so a later launch
 * without an index reopens the last tab.
 */
package com.veldatia.one.app.tools.menstruation.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.menstruation.ui.fragment.MoonCalendarFragment
import com.veldatia.one.app.tools.menstruation.ui.fragment.MoonSummaryFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.model.TabEntity
import com.veldatia.tools_library.period_record.toMoonSettingActivity
import kotlinx.android.synthetic.main.act_moon_main.*
import kotlin.jvm.JvmField

@Route(path = "/moon/moon_main")
class MoonMainActivity : BaseActivity() {

    /**
     * -1 means the caller asked for no tab; the intent extra of the same name overwrites it.
     */
    @JvmField
    @Autowired(name = "index")
    var index: Int = -1
    /**
     * 碎片列表
     */
    private val mFragments = ArrayList<BaseFragment>()

    private var moonCalendarFragment: MoonCalendarFragment = MoonCalendarFragment()
    private var moonSummaryFragment: MoonSummaryFragment = MoonSummaryFragment()

    /**
     * initTabLayout reads the titles and both icon arrays by the same index, so all three must
     * keep the same length and order as mFragments.
     */
    private val mTitles = arrayOf("概要", "日历")
    /**
     * 底栏未选中的iocn
     */
    private val mIconUnSelectIds = intArrayOf(R.drawable.ic_tab_menstruation_unselect, R.drawable.ic_tab_home_weight_calendar_unselect)
    /**
     * 底栏选中的iocn
     */
    private val mIconSelectIds = intArrayOf(R.drawable.ic_tab_menstruation_select, R.drawable.ic_tab_home_weight_calendar_select)

    private val mTabEntities = ArrayList<CustomTabEntity>()

    @JvmField
    @Autowired(name = "key_moon_page_from")
    var pageFrom: String = "App首页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_moon_main)
        // Injection runs before initFragment, which copies pageFrom into the calendar fragment, so
        // the extra is in place first.
        ARouter.getInstance().inject(this)
        appbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.common_color_F66DA2))
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.common_color_F66DA2))
        initFragment()
        initTabLayout()
        initListener()
        // For example, index 1 with two fragments is saved, while index 2 or the default -1 leaves
        // the stored position unchanged.
        if (index != -1 && index <= mFragments.size - 1) {
            OnePreference.setPeriodRecordTabSelectPosition(index)
        }
        val periodRecordTabSelectPosition = OnePreference.getPeriodRecordTabPosition()
        // Only 0 and 1 are applied; with any other stored value no fragment is shown until a tab
        // is selected.
        if (periodRecordTabSelectPosition in 0..1) {
            toTab(periodRecordTabSelectPosition)
        }
    }

    private fun initTabLayout() {
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        tabLayout?.setTabData(mTabEntities)
    }

    private fun initFragment() {
        moonCalendarFragment.pageFrom = pageFrom
        mFragments.clear()
        mFragments.add(moonSummaryFragment)
        mFragments.add(moonCalendarFragment)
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

    /**
     * Saves the position, then in one transaction shows the target and hides every other added
     * fragment. The position must be 0 or 1, or mFragments[position] throws.
     */
    private fun switchFragment(position: Int) {
        OnePreference.setPeriodRecordTabSelectPosition(position)
        val fragment = mFragments[position]
        index = position

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        for (item in mFragments) {
            if (item === fragment) {
                //没有被添加，未添加过
                if (!fragment.isAdded) {
                    // The tag lookup stops a second copy from being added when the manager already
                    // holds a fragment under TAG0 or TAG1. loadFirst runs only when this call adds
                    // the fragment.
                    val frag = fragmentManager.findFragmentByTag("TAG$position")
                    // 仅在管理器中也找不到该标签时才添加
                    if (frag == null) {
                        transaction.add(R.id.frame_content,
                            fragment, "TAG$position")
                        fragment.loadFirst()
                    }
                }
                transaction.show(fragment)
                //隐藏已经显示了的
            } else if (item.isAdded) {
                transaction.hide(item)
            }

        }
        // Allowing state loss keeps a commit after the state is saved from throwing;
        // executePendingTransactions applies the show and hide at once instead of later.
        if (!isFinishing) {
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_setting, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_setting) {
            SensorsUtils.appClickButton("physiology_set")
            toMoonSettingActivity(false, pageFrom)
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * 切换到指定tab
     *
     * @param position 0、概要 1、日历
     */
    fun toTab(position: Int) {
        // The tab indicator is set here, and switchFragment is then called directly to change the
        // visible fragment.
        tabLayout?.currentTab = position
        switchFragment(position)
    }




}
