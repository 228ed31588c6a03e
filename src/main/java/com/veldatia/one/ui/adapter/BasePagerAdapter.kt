/*
 * Base for fragment pager adapters that keep their items in a mutable list.
 */
package com.veldatia.one.ui.adapter

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

abstract class BasePagerAdapter<T>(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Starts empty; it can be replaced whole or changed in place.
     */
    var list: MutableList<T> = ArrayList()
}
