/*
 * This screen hosts one calendar fragment in a content frame. It shows a guide dialog on first
 * entry and offers a toolbar menu that reopens the guide or opens settings. initData fills the
 * fragment list and then switches to index 0, so initFragment must run before switchFragment. The
 * guide flag in PregnancyPreference is read and then set to false, so the first-time dialog
 * appears only once. Each menu click is reported to analytics after its handler has chosen the
 * Boolean result.
 */
package com.veldatia.tools_library.kegel_record.ui.activity

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.newInstance
import com.veldatia.tools_library.R
import com.veldatia.tools_library.kegel_record.bean.KegelCommonVm
import com.veldatia.tools_library.kegel_record.ui.dialog.KegelGuideDialog
import com.veldatia.tools_library.kegel_record.ui.fragment.KegelCalendarFragment
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.base.BaseToolbarWhiteActivity
import com.belnofen.common_library.model.pregnancy.PregnancyPreference
import com.belnofen.common_library.router.toKegelSetActivity
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 凯格尔运动页面
 */

@Route(path = "/kegel_record/kegel_home")
class KegelHomeActivity : BaseToolbarWhiteActivity<KegelCommonVm>() {

    /**
     * Fragments indexed by position; switchFragment looks them up by that index and tags each
     * added one as TAG plus the index.
     */
    private val mFragments = arrayListOf<BaseFragment>()

    override fun getLayoutRes(): Int {
        return R.layout.activity_kegel_home
    }

    override fun providerVM(): Class<KegelCommonVm> {
        return KegelCommonVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        initFragment()
        switchFragment(0)
        // The dialog opens with isFirst true here, and the flag is cleared right after, so later
        // entries skip it; the menu path always passes false.
        if (PregnancyPreference.getInstance().kegelGuideShowDialog) {
            KegelGuideDialog.newInstance(isFirst = true)
                    .show(this, supportFragmentManager, "KegelGuideDialog")
            PregnancyPreference.getInstance().kegelGuideShowDialog = false
        }
    }


    /**
     * Clears first, so repeated calls still leave exactly one calendar fragment at index 0.
     */
    fun initFragment() {
        mFragments.clear()
        mFragments.add(KegelCalendarFragment().newInstance())
    }


    /**
     * Shows the fragment at position and hides every other added fragment in one transaction; a
     * position outside the list throws.
     */
    private fun switchFragment(position: Int) {
        val targetFragment = mFragments[position]
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        var fragment: BaseFragment
        for (i in mFragments) {
            fragment = i
            if (fragment === targetFragment) {
                val check = targetFragment
                // 如果没有Fragment的缓存，则返回null
                if (!check.isAdded && fragmentManager.findFragmentByTag("TAG$position") == null) {
                    transaction.add(R.id.frame_kegel_content, targetFragment, "TAG$position")
                    // Runs only when the fragment is added for the first time, not when an already
                    // added fragment is shown again.
                    check.loadFirst()
                }
                transaction.show(targetFragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        // 避免Activity结束时提交
        if (!isFinishing) {
            // Allowing state loss keeps a commit after state saving from throwing; executing
            // pending transactions right away makes the fragment present when this method returns.
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_kegel, menu)
        return true
    }

    /**
     * Each branch yields the Boolean result; apply then reports the item to analytics without
     * changing that result, including for items handed to super.
     */
    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem?) = when (item?.itemId) {
        R.id.menu_tip -> {
            PregnancySensorsUtils.app_click_cal_kegel("弹框引导")
            KegelGuideDialog.newInstance(isFirst = false).show(this, supportFragmentManager, "KegelGuideDialog")
            true
        }
        R.id.menu_set -> {
            PregnancySensorsUtils.app_click_cal_kegel("设置")
            toKegelSetActivity()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }.apply {
        SensorsDataAutoTrackHelper.trackMenuItem(this@KegelHomeActivity, item)
    }

}
