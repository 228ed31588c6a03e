/*
 * Serves a pager a fixed fragment list with matching tab titles by position, and overrides
 * destroyItem with an empty body.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

class TopicCategoryAdapter(fragmentList: List<Fragment>, val titles: List<String>, val fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragmentList: List<Fragment> = fragmentList

    override fun getItem(position: Int): Fragment = fragmentList[position]


    override fun getCount(): Int = fragmentList.size

    /**
     * Needs titles at least as long as fragmentList, or a title lookup throws
     * IndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]


    override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
        // Pages are kept alive; their fragments are never destroyed here
    }


}
