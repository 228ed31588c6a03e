/*
 * Gives every ViewPager.OnPageChangeListener callback an empty default body, so an implementer
 * overrides only the page events it needs.
 */
package com.veldatia.one.app.tools.girth.ui.widget

import android.support.v4.view.ViewPager

interface ViewPagerChangeListener : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
    }
}
