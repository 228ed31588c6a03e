/*
 * Milk-feeding screen on the shared baby home tab host; it only supplies its two pages, first tab
 * title and tag, and the base class runs the rest.
 */
package com.belnofen.baby_library.feed_record.activity.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.newInstance
import com.belnofen.baby_library.feed_record.fragment.calendar.BabyMilkCalendarFragment
import com.belnofen.baby_library.feed_record.fragment.statis.BabyMilkStatisticsFragment

@Route(path = "/baby/baby_milk")
class BabyMilkHomeActivity : BaseBabyHomeActivity() {
    override fun initFragment() {
        mFragments.clear()
        // Calendar goes first because the base class treats position 0 as the record tab and 1 as
        // statistics.
        mFragments.add(BabyMilkCalendarFragment().newInstance())
        mFragments.add(BabyMilkStatisticsFragment().newInstance())
    }

    override fun getFragmentTag(): String {
        return "BabyMilkHomeActivity_TAG"
    }
    override fun getFirstTabTitle(): CharSequence? {
        return "喂奶记录"
    }


}
