/*
 * Kegel home screen that hosts a calendar fragment in frame_kegel_content. It shows a guide dialog
 * automatically on the first visit and offers a menu for the guide and for settings. initData
 * builds the fragment list and then selects index 0. switchFragment adds the chosen fragment once
 * under the tag "TAG<index>", hides every other added fragment, and commits at once. The guide is
 * shown only while a preference flag is true, and the flag is cleared right after showing it.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.newInstance
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.fragment.KegelCalendarFragment
import com.veldatia.tools_library.kegel_record.ui.dialog.KegelGuideDialog
import com.veldatia.tools_library.kegel_record.bean.KegelCommonVm
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.pregnancy.PregnancyPreference
import com.belnofen.common_library.router.toKegelSetActivity
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

@Route(path = "/common/kegel_home")
class KegelHomeActivity : BaseToolbarWhiteActivity<KegelCommonVm>() {

    /**
     * Fragments are indexed by tab position; switchFragment reads from this list, so initFragment
     * must fill it first.
     */
    private val mFragments = arrayListOf<BaseFragment>()

    override fun initData(savedInstanceState: Bundle?) {
        initFragment()
        switchFragment(0)
        with(PregnancyPreference.getInstance()) {
            when (kegelGuideShowDialog) {
                true -> {
                    KegelGuideDialog.newInstance(true)
                            .show(this@KegelHomeActivity, supportFragmentManager, "KegelGuideDialog")
                    // Clearing the flag means the guide opens automatically only once. Afterwards
                    // it is reachable only through the menu_tip item.
                    kegelGuideShowDialog = false
                }
                else -> {}
            }
        }
    }

    fun initFragment() {
        // Clearing first keeps repeated calls from adding duplicate fragments.
        mFragments.clear()
        mFragments.add(KegelCalendarFragment().newInstance())
    }

    private fun switchFragment(currentTabPosition: Int) {
        val currentFragment = mFragments[currentTabPosition]

        with(supportFragmentManager) {
            with(beginTransaction()) {
                mFragments.forEach {
                    if (it == currentFragment) {
                        // Checking both isAdded and the tag lookup keeps the fragment from being
                        // added twice. loadFirst runs only on that first add, not on later
                        // switches.
                        if (!currentFragment.isAdded && findFragmentByTag("TAG$currentTabPosition") == null) {
                            //添加到实例
                            this.add(R.id.frame_kegel_content, currentFragment, "TAG$currentTabPosition")
                            currentFragment.loadFirst()
                        }
                        this.show(currentFragment)
                    } else {
                        if (it.isAdded) {
                            // Only fragments already in the manager are hidden, because hiding a
                            // fragment that was never added has no effect.
                            this.hide(it)
                        }
                    }
                }
                // The commit is skipped once the activity is finishing. commitAllowingStateLoss
                // avoids the exception a plain commit throws after state is saved, and
                // executePendingTransactions applies the change immediately instead of later.
                if (!isFinishing) {
                    this.commitAllowingStateLoss()
                    executePendingTransactions()
                }
            }
        }
    }

    override fun getLayoutRes() = R.layout.activity_kegel_home

    override fun providerVM() = KegelCommonVm::class.java

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_kegel, menu)
        // Returning true makes the inflated menu_kegel items show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        when (id) {
            R.id.menu_tip -> {
                // Each menu action is logged with its label before it is performed.
                PregnancySensorsUtils.app_click_cal_kegel("弹框引导")
                KegelGuideDialog.newInstance(false)
                        .show(this@KegelHomeActivity, supportFragmentManager, "KegelGuideDialog")
            }
            R.id.menu_set -> {
                PregnancySensorsUtils.app_click_cal_kegel("设置")
                toKegelSetActivity()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Returns true for the two handled ids, and any other item falls through to super.
        return true
    }

}
