/*
 * Feeds a view pager five SportPlanListFragment pages, built once in the constructor with indexes
 * 0 to 4, and labels page n with the nth entry of a fixed title array.
 */
package com.veldatia.one.app.tools.sport

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.veldatia.one.ui.fragment.SportPlanListFragment

class SportCourseFragmentAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    var fragmentManager: FragmentManager

    private val mFragmentList = ArrayList<SportPlanListFragment>()
    private val titles = arrayOf("我的", "减脂", "增肌", "塑形", "其他")

    init {
        this.fragmentManager = fragmentManager
        mFragmentList.clear()
        mFragmentList.add(SportPlanListFragment.newInstance(0))
        mFragmentList.add(SportPlanListFragment.newInstance(1))
        mFragmentList.add(SportPlanListFragment.newInstance(2))
        mFragmentList.add(SportPlanListFragment.newInstance(3))
        mFragmentList.add(SportPlanListFragment.newInstance(4))
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    /**
     * The count comes from the titles, so the title array and the fragment list must stay the same
     * length or getItem indexes past the list.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
