/*
 * Feeds the course search pager a fixed list of fragments and two fixed tab titles, both looked up
 * by the same page position.
 */
package com.veldatia.one.app.community.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CourseSearchVpAdapter(fragmentManager: FragmentManager, val mFragmentList: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {


    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * The titles mean "course" and "article" and are indexed like mFragmentList, so the list must
     * hold at most two fragments in that order, or getPageTitle throws for the extra pages.
     */
    private var mTitleList = listOf("课程", "文章")

    override fun getPageTitle(position: Int): CharSequence {
        return mTitleList[position]
    }

}
