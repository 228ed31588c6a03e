/*
 * Shows a tabbed ViewPager of HealthRecordFragment pages, one for each title, each created with
 * its matching span type. The three arrays are parallel by index: tab title, analytics key and
 * fragment type. Each page change bolds the selected tab title and saves the index to BabySp, and
 * onCreate restores that index. A custom action bar holds an edit button with a red-dot tip. A
 * PregnancyEndEvaluationFinishEvent closes the screen.
 */
package com.veldatia.one.app.account.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.ActionBar
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.fragment.HealthRecordFragment
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.router.CommonRouter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.belnofen.baby_library.util.BabySp
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_health_category.*

@Route(path = "/account/health_record_category")
class HealthCategoryActivity : BaseActivity() {

    // Tab titles; index i pairs with sensorsPoints[i] and spanType[i], so all three arrays must
    // keep the same length and order.
    val arrayOf = arrayOf("全部", "体重管理", "孕产管理","抗衰管理")
    val sensorsPoints = arrayOf("all", "weight", "pregnant","anti-aging")
    // Type passed to each page's fragment; the empty first entry belongs to the first tab.
    val spanType = arrayOf("", "weight", "pregnant", "decline")

    private var redPoint: View? = null
    private var editTv: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_category)
        // The registration is guarded against registering twice, and onDestroy unregisters with
        // the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initToolsBar()
        initViewPager()
        val location = BabySp.getLocation("health_category_tab_location")
        // The saved index is used only if it is no larger than the last tab index; with four tabs,
        // a stored 5 falls back to page 0.
        if (location <= arrayOf.size - 1) {
            view_pager.currentItem = location
        } else {
            view_pager.currentItem = 0
        }
    }

    private fun initViewPager() {
        val adapter = BaseFragmentPagerAdapter(supportFragmentManager)
        arrayOf.forEachIndexed { index, s ->
            adapter.addFragment(HealthRecordFragment.newInstance(spanType[index]), s)
        }
        view_pager?.let {
            it.adapter = adapter
            common_tab_layout?.setViewPager(view_pager)
            // A limit equal to the tab count keeps every page's fragment alive while switching.
            it.offscreenPageLimit = arrayOf.size
        }

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                setTabSelect(position)
                BabySp.setLocation("health_category_tab_location", position)
            }
        })
        common_tab_layout?.let {
            it.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabReselect(position: Int) {

                }

                override fun onTabSelect(position: Int) {
                    // The index is bounds-checked before the analytics key is read.
                    if (position <= sensorsPoints.size - 1) {
                        SensorsUtils.app_click_health_record_screen(sensorsPoints[position])
                    }
                }
            })
        }
    }

    // Bolds the selected title and resets the others to normal; any exception from the tab layout
    // is swallowed.
    private fun setTabSelect(position: Int) {
        try {
            arrayOf.indices.forEach {
                common_tab_layout?.getTitleView(it)?.typeface =
                        if (position == it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        } catch(e: Exception) {
        }
    }

    private fun initToolsBar() {
        val mBar = LayoutInflater.from(this).inflate(R.layout.view_health_record_bar, null)
        supportActionBar?.let {
            it.setDisplayShowCustomEnabled(true)
            it.setCustomView(mBar, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT))
        }
        editTv = mBar.findViewById(R.id.tv_edit)
        redPoint = mBar.findViewById(R.id.v_red_point)
        // The red dot shows only while UserRepository still reports the tip as pending.
        if (UserRepository.showHealthRecordPointTip()) {
            redPoint?.visibility = View.VISIBLE
        } else {
            redPoint?.visibility = View.GONE
        }
        // The dot is hidden on every click, but the tip flag is cleared and navigation happens
        // only if the permission check passes, so a failed check leaves the dot to return on the
        // next visit.
        editTv?.setOnAvoidMultipleClickListener {
            redPoint?.visibility = View.GONE
            if (clickPermissionValidationV1()) {
                UserRepository.hideHealthRecordPointTip()
                CommonRouter.toHealthRecordActivity()
            }
        }
    }

    // Any such event, including null, finishes the screen.
    fun onEventMainThread(event: PregnancyEndEvaluationFinishEvent?) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
