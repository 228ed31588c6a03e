/*
 * Feeds a ViewPager from a fixed list of fragments. The page count comes from that list, and each
 * tab title is taken from mTitleList at the same position.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CourseSearchVpAdapter(
        fragmentManager: FragmentManager,
        val mFragmentList: List<Fragment>
) : FragmentPagerAdapter(fragmentManager) {

    private var mTitleList = listOf("课程", "文章")

    override fun getItem(positon: Int): Fragment {
        return mFragmentList[positon]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitleList[position]
    }
}
