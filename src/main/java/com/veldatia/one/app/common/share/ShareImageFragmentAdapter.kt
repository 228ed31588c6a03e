/*
 * Pages a list of image paths, giving each page a ShareImageFragment.
 */
package com.veldatia.one.app.common.share

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import java.util.ArrayList

class ShareImageFragmentAdapter(val fragmentManager: FragmentManager, private val photoList: ArrayList<String>) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return ShareImageFragment.newInstance(photoList[position])
    }

    override fun getCount() = photoList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The FragmentManager may hand back an existing fragment whose arguments hold an older
        // path, so the current entry is pushed in.
        val fragment = super.instantiateItem(container, position) as ShareImageFragment
        fragment.setPhoto(photoList[position])
        return fragment
    }

    override fun getItemPosition(`object`: Any?): Int {
        // Makes notifyDataSetChanged treat every page as changed.
        return POSITION_NONE
    }
}
