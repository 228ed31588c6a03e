/*
 * Keeps one fragment per tab in list order and shows the fragment for a selected position while
 * hiding the others, all in one transaction. Fragments are added lazily under the tag "TAG" plus
 * their index. switchFragment first swaps in any fragment the FragmentManager already holds under
 * that tag, so restored fragments are reused rather than duplicated.
 */
package com.veldatia.one.home.periods

import com.veldatia.one.R
import com.veldatia.one.home.periods.fragment.PeriodsCalendarFragment
import com.veldatia.one.home.periods.fragment.PeriodsHistoryFragment
import com.veldatia.one.home.periods.fragment.PeriodsHomeFragment
import com.veldatia.one.home.periods.fragment.PeriodsSettingFragment
import com.veldatia.core.app.BaseFragment

class PeriodsPage(private val mActivity: PeriodsActivity) {
    private val mFragments = mutableListOf<BaseFragment>()

    init {
        initFragments()
    }


    private fun initFragments() {
        mFragments.run {
            add(PeriodsHomeFragment())
            add(PeriodsCalendarFragment())
            add(PeriodsHistoryFragment())
            add(PeriodsSettingFragment())
        }
    }

    fun onDestroy() {

    }

    /*切换Fragment*/
    fun switchFragment(position: Int) {
        val fragmentManager = mActivity.supportFragmentManager
        for (i in mFragments.indices) {
            (fragmentManager.findFragmentByTag("TAG$i") as? BaseFragment)?.let { mFragments[i] = it }
        }
        // The position must be 0 to 3, following the order of initFragments; for example, tab
        // position 1 shows PeriodsCalendarFragment.
        switchFragment(mFragments[position], position)
    }

    private fun switchFragment(fragment: BaseFragment, position: Int) {
        val fragmentManager = mActivity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        for (manageFragment in mFragments) {
            if (manageFragment === fragment) {
                // loadFirst runs only when the fragment is first added, so its first load happens
                // once.
                if (!fragment.isAdded && fragmentManager.findFragmentByTag("TAG$position") == null) {
                    transaction.add(
                        R.id.frame_content,
                        fragment,
                        "TAG$position"
                    )
                    fragment.loadFirst()
                }
                transaction.show(manageFragment)
            } else {
                if (manageFragment.isAdded) transaction.hide(manageFragment)
            }
        }

        // The commit is skipped while the activity is finishing. executePendingTransactions
        // applies it at once rather than later.
        if (!mActivity.isFinishing) {
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }
}
