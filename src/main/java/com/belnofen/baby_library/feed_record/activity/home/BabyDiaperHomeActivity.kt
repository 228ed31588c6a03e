/*
 * Diaper-change screen on the shared baby home tab host: it only supplies the tab pages, the first
 * tab's title and a tag, and the base class does layout, switching and analytics.
 */
package com.belnofen.baby_library.feed_record.activity.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.newInstance
import com.belnofen.baby_library.feed_record.fragment.calendar.BabyDiaperCalendarFragment
import com.belnofen.baby_library.feed_record.fragment.statis.BabyNappyStatisticsFragment

@Route(path = "/baby/baby_nappy_home")
class BabyDiaperHomeActivity : BaseBabyHomeActivity() {

    override fun initFragment() {
        mFragments.clear()
        // List position is the tab index, so the calendar page must stay first.
        mFragments.add(BabyDiaperCalendarFragment().newInstance())
        mFragments.add(BabyNappyStatisticsFragment().newInstance())
    }

    override fun getFragmentTag(): String {
        return "BabyNappyHomeActivity_TAG"
    }

    override fun getFirstTabTitle(): CharSequence? {
        return "换尿布记录"
    }


}
