/*
 * Serves a two-page pager: page 0 lists the catalogue items and page 1 shows the intro page for
 * the given URL. Both fragments are built once in init and kept in mFragmentList, so getItem
 * returns the same instances every time. notifyDataChange passes new items to the list page.
 */
package com.veldatia.one.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.veldatia.one.app.discover.ui.fragment.CourseListFragment
import com.veldatia.one.model.course.CourseListCatalogue
import com.veldatia.one.model.course.CourseListCatalogueItem
import com.veldatia.one.ui.fragment.CourseListIntroFragment

class CourseListBodyAdapter(fm: FragmentManager, intro_page_url: String,
                            courseListCatalogue: CourseListCatalogue) : FragmentPagerAdapter(fm) {

    val mFragmentList : ArrayList<Fragment> = arrayListOf()

    init {
        mFragmentList.add(CourseListFragment.newInstance(courseListCatalogue.list))
        mFragmentList.add(CourseListIntroFragment.newInstance(intro_page_url))
    }

    override fun getItem(position : Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position : Int): CharSequence {
        // Only position 0 gets the first title; every other position, here only 1, gets the
        // second.
        return if (position == 0) "目录" else "简介"
    }

    fun notifyDataChange(courseInfoList: List<CourseListCatalogueItem>) {
        // The cast relies on init adding the CourseListFragment first; changing the order in init
        // would make this cast fail.
        val fragment = mFragmentList[0] as CourseListFragment
        fragment.notifyDataChange(courseInfoList)
    }
}
