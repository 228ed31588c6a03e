/*
 * Pages a caller-supplied list of fragments, taking each page title from the titles list at the
 * same index. destroyItem is left empty, so the superclass's detach step never runs and pages stay
 * attached once created.
 */
package com.veldatia.one.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.veldatia.one.model.ShopCategoriseListResp

class ShopHomeGoodsAdapter(private val fragmentList : List<Fragment>, val titles : List<ShopCategoriseListResp>,
                           val fm : FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(i : Int): Fragment {
        // A negative index falls back to the first fragment.
        return if (i < 0) {
            fragmentList[0]
        } else fragmentList[i]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // titles must have at least as many entries as fragmentList.
        return titles[position].name
    }

    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        // Pages are never destroyed here.
    }
}
