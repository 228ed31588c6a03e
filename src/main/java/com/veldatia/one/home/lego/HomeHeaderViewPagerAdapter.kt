/*
 * Pages a fixed list of prebuilt views, one per position, and uses each view itself as the page
 * key.
 */
package com.veldatia.one.home.lego

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.belnofen.common_library.utils.ListUtil

/**
 * 首页顶部卡片的 ViewPager 适配器
 */
class HomeHeaderViewPagerAdapter(val mData: List<View>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val target = mData[position]
        // A view can still be attached from an earlier instantiation, because destroyItem leaves
        // it in place, so it is detached before being added.
        if (target.parent != null) {
            (target.parent as ViewGroup).removeView(target)
        }
        container?.addView(target)
        return target
    }

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        // Identity matches because instantiateItem returns the view itself.
        return view == `object`
    }

    override fun getCount(): Int {
        return if (ListUtil.isEmpty(mData)) {
            0
        } else {
            mData.size
        }
    }

    /**
     * Views are not removed here; instantiateItem handles detaching.
     */
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
    }
}
