/*
 * Sleep-record screen on the shared baby home tab host, supplying only its two pages, first tab
 * title and tag.
 */
package com.belnofen.baby_library.feed_record.activity.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.newInstance
import com.belnofen.baby_library.feed_record.fragment.calendar.BabySleepCalendarFragment
import com.belnofen.baby_library.feed_record.fragment.statis.BabySleepStatisticsFragment

@Route(path = "/baby/baby_sleep_record")
class BabySleepHomeActivity : BaseBabyHomeActivity() {
    override fun initFragment() {
        mFragments.clear()
        mFragments.add(BabySleepCalendarFragment().newInstance())
        mFragments.add(BabySleepStatisticsFragment().newInstance())
    }

    /**
     * Shown as the screen title whenever tab 0 is selected, while tab 1 always shows the
     * statistics title.
     */
    override fun getFirstTabTitle(): CharSequence? {
        return "睡眠记录"
    }

    override fun getFragmentTag(): String {
        return "BabySleepActivity_TAG"
    }

}
