/*
 * Pager adapter that pairs each page fragment with the category at the same index. The page count
 * comes from fragmentList only, so data must have at least as many entries.
 */
package com.veldatia.one.app.tools.health_habit.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.veldatia.one.ui.fragment.AddHealthHabitsListFragment
import com.veldatia.tools_library.health_habit.entity.HealthHabitCategoryItem

class HabitCategoryFragmentAdapter(
    fm: FragmentManager,
    var fragmentList: ArrayList<AddHealthHabitsListFragment>,
    var data: List<HealthHabitCategoryItem>
    )
    : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Throws if the category name is null or data is shorter than fragmentList.
        return data[position].name!!
    }
}
