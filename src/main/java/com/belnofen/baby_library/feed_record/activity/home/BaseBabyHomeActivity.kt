/*
 * Hosts a two-tab baby record screen: subclasses fill mFragments and name the first tab, while
 * this class shows the current baby, builds the record and statistics tab bar and swaps fragments
 * in one container. onCreate runs layout, baby header, initFragment, tab setup and listener in
 * that order, then opens the tab from the baby_index extra. Page-view analytics fire at start when
 * page_from is set, and when the user selects statistics.
 */
package com.belnofen.baby_library.feed_record.activity.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.app.AppResourcesManager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.baby_library.util.loadBabyAvatar
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.TabEntity
import com.belnofen.common_library.utils.family.FamilyRoleHelper

abstract class BaseBabyHomeActivity : BaseActivity() {
    /**
     * Currently shown tab, set from the baby_index extra and then by switchFragment.
     */
    var index: Int = 0

    /**
     * Filled by the subclass in initFragment; each position matches its tab index and the suffix
     * of its fragment tag.
     */
    protected val mFragments = ArrayList<BaseFragment>()

    var source: String = ""

    private val mTitles = arrayOf("记录", "统计")

    private val mIconUnSelectIds = intArrayOf(R.drawable.ic_tab_poop_record_unselect, R.drawable.ic_tab_poop_statistical_unselect)

    private val mIconSelectIds = intArrayOf(R.drawable.img_baby_tab_record_select, R.drawable.img_baby_tab_statistical_selected)

    private val mTabEntities = ArrayList<CustomTabEntity>()

    /**
     * Empty when the extra is missing or there is no intent, and an empty value turns off the
     * start-up analytics event.
     */
    protected val pageFrom by lazy {
        intent?.getStringExtra("page_from") ?: ""
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baby_food_home)
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        index = intent?.getIntExtra("baby_index", 0) ?: 0
        initView()
        initFragment()
        initTabLayout()
        initListener()
        // An index such as -1 or 2 skips toTab, so no fragment is shown until a tab is tapped;
        // with two fragments only 0 and 1 pass.
        if (index != -1 && index <= mFragments.size - 1) toTab(index)
        if (!TextUtils.isEmpty(pageFrom)) {
            when (index) {
                0 -> {
                    BabySensorsUtils.app_view_baby_calendar_page(getBabyType(), pageFrom)
                }
                1 -> {
                    BabySensorsUtils.app_view_baby_statistics_page(getBabyType(), pageFrom)
                }
                else -> {
                }
            }
        }
    }

    fun getBabyType():String{
        // Analytics label picked by the concrete subclass, and any other subclass gets the milk
        // label.
        return when (this) {
            is BabyMilkHomeActivity -> {
                "喂奶"
            }
            is BabyFoodHomeActivity -> {
                "辅食"
            }
            is BabySleepHomeActivity -> {
                "睡眠"
            }
            is BabyDiaperHomeActivity -> {
                "换尿布"
            }
            else -> {
                "喂奶"
            }
        }
    }

    abstract fun getFirstTabTitle(): CharSequence?
    abstract fun getFragmentTag(): String
    abstract fun initFragment()

    private fun initView() {
        //当前宝宝信息
        FamilyRoleHelper.getCurrentRole().also {
            val avatar = findViewById<ImageView>(R.id.img_baby_head)
            avatar.loadBabyAvatar(it.sex, it.avatar_url)
            findViewById<TextView>(R.id.tv_baby_name).text = it.name
        }
    }

    private fun initTabLayout() {
        // Entry i pairs title i with selected and unselected icon i, so the three arrays must stay
        // the same length.
        for ((index, s) in mTitles.withIndex()) {
            mTabEntities.add(
                    TabEntity(
                            s, mIconSelectIds[index], mIconUnSelectIds[index]
                    )
            )
        }
        findViewById<CommonTabLayout>(R.id.baby_milk_tab_layout)?.let {
            it.setTabData(mTabEntities)
        }
        findViewById<CommonTabLayout>(R.id.baby_milk_tab_layout)?.let {
            it.setBackgroundColor(Color.WHITE)
        }
        findViewById<CommonTabLayout>(R.id.baby_milk_tab_layout)?.let {
            it.setTextSelectColor(ContextCompat.getColor(activity, R.color.baby_main_color))
        }
        findViewById<CommonTabLayout>(R.id.baby_milk_tab_layout)?.let {
            it.setTextUnselectColor(ContextCompat.getColor(activity, R.color.common_color_373D52))

        }
    }

    private fun initListener() {
        findViewById<CommonTabLayout>(R.id.baby_milk_tab_layout)?.let {
            it.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Only the statistics tab reports a view here, with a fixed source instead of
                    // pageFrom.
                    if (position == 1) {
                        BabySensorsUtils.app_view_baby_statistics_page(getBabyType(), "app_baby_feeding_tools_page")
                    }
                    switchFragment(position)
                }

                override fun onTabReselect(position: Int) {

                }
            })
        }
    }

    private fun switchFragment(position: Int) {

        // Tab 0 shows the subclass title, and any other tab shows the statistics title.
        if (position == 0) {
            setTitle(getFirstTabTitle())
        } else {
            setTitle("统计")
        }

        // Throws if position has no fragment, so callers must pass an existing tab index.
        val fragment = mFragments[position]
        index = position

        val supportFragmentManager = supportFragmentManager
        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        //通过遍历方式添加不同的Fragment，如果是对应的Fragment就添加，否则就隐藏
        for (baseFragment in mFragments) {
            if (baseFragment === fragment) {
                // Adds under tag "TAG"+position only on first show, and the tag lookup also skips
                // adding when the manager already holds a fragment with that tag.
                if (!fragment.isAdded && null == supportFragmentManager.findFragmentByTag("TAG" + position)) {
                    mFragmentTransaction.add(R.id.frame_content, fragment, "TAG" + position)
                    // loadFirst runs once per fragment, when it is first added and before the
                    // transaction commits.
                    fragment.loadFirst()
                }
                mFragmentTransaction.show(fragment)
            } else {
                if (baseFragment.isAdded) mFragmentTransaction.hide(baseFragment)
            }
        }
        // A finishing activity commits nothing; commitAllowingStateLoss lets the switch run after
        // state was saved, and executePendingTransactions applies it at once.
        if (!isFinishing) {
            mFragmentTransaction.commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }

    }

    private fun toTab(position: Int) {
        findViewById<CommonTabLayout>(R.id.baby_milk_tab_layout)?.let {
            // Sets the tab bar highlight, then switches the content itself.
            it.currentTab = position
        }
        switchFragment(position)
    }

}
