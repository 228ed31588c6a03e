/*
 * Complementary-food screen on the shared baby home tab host, supplying its calendar and
 * statistics pages, first tab title and tag, with the base class doing everything else.
 */
package com.belnofen.baby_library.feed_record.activity.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.newInstance
import com.belnofen.baby_library.feed_record.fragment.calendar.BabyFoodCalendarFragment
import com.belnofen.baby_library.feed_record.fragment.statis.BabyFoodStatisticsFragment

@Route(path = "/baby/baby_food")
class BabyFoodHomeActivity : BaseBabyHomeActivity() {

    override fun initFragment() {
        // Clearing first keeps a repeated call from doubling the pages that tab positions index
        // into.
        mFragments.clear()
        mFragments.add(BabyFoodCalendarFragment().newInstance())
        mFragments.add(BabyFoodStatisticsFragment().newInstance())
    }

    override fun getFirstTabTitle(): CharSequence? {
        return "辅食记录"
    }
    override fun getFragmentTag(): String {
        return "BabyFoodHomeActivity_TAG"
    }

}
