/*
 * Pager adapter whose destroyItem does nothing, so pages moved past the offscreen limit are left
 * in place.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.list

import android.support.v4.app.FragmentManager
import android.view.ViewGroup
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter

class PregnancyFragmentPagerAdapter(fm: FragmentManager?) : BaseFragmentPagerAdapter(fm) {
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
    }
}
