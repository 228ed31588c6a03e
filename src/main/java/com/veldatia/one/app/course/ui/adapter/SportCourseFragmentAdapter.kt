/*
 * Backs a five-tab pager in which each page is a SportPlanListFragment created once with index 0
 * to 4. The titles array supplies both the page count and the tab labels.
 */
package com.veldatia.one.app.course.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.veldatia.one.ui.fragment.SportPlanListFragment

class SportCourseFragmentAdapter(var fragmentManager: FragmentManager) : FragmentPagerAdapter(
        fragmentManager) {
    private val mFragmentList: MutableList<SportPlanListFragment> = ArrayList()
    private val titles: Array<String>

    init {
        mFragmentList.clear()
        mFragmentList.add(SportPlanListFragment.newInstance(0))
        mFragmentList.add(SportPlanListFragment.newInstance(1))
        mFragmentList.add(SportPlanListFragment.newInstance(2))
        mFragmentList.add(SportPlanListFragment.newInstance(3))
        mFragmentList.add(SportPlanListFragment.newInstance(4))

        titles = arrayOf("我的", "减脂", "增肌", "塑形", "其他")
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        // The count comes from titles, so titles and mFragmentList must stay the same length;
        // extra titles would make getItem index past the list.
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
