/*
 * Shows habit categories as tabs over a ViewPager, with one fragment per category. createHelper
 * builds the helper and passes this activity as both of its arguments. The category list arrives
 * later in getHabitsCategories. That method fills mFragmentList first and then wires the pager, so
 * the adapter and the page listener read the same list. The menu's create item opens
 * HealthHabitCreateActivity.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Menu
import android.view.MenuItem
import butterknife.ButterKnife
import com.veldatia.one.R
import com.veldatia.one.app.tools.health_habit.helper.AddHealthHabitsListHelper
import com.veldatia.one.app.tools.health_habit.helper.callback.AddHealthHabitCallback
import com.veldatia.one.app.tools.health_habit.ui.adapter.HabitCategoryFragmentAdapter
import com.veldatia.one.ui.fragment.AddHealthHabitsListFragment
import com.veldatia.tools_library.health_habit.entity.HealthHabitCategoryItem
import com.veldatia.core.app.BaseActivity
import kotlinx.android.synthetic.main.activity_add_health_habits_list.*

/**
 * Description: 习惯列表
 */
class AddHealthHabitsListActivity : BaseActivity(), AddHealthHabitCallback {

    // Fragments in category order. Index i matches tab i and data[i], so the list must be filled
    // before the adapter is set.
    private val mFragmentList = ArrayList<AddHealthHabitsListFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_health_habits_list)
        ButterKnife.bind(this)
    }

    private var helper: AddHealthHabitsListHelper? = null

    override fun createHelper(): LifecycleObserver {
        helper = AddHealthHabitsListHelper(this, this)
        return helper as AddHealthHabitsListHelper
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true lets the inflated create menu be shown.
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_create_health_habit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_create_health_habit -> {
                HealthHabitCreateActivity.comeOnBaby(this)
            }
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    // Appends one fragment per category, keyed by its code, in list order.
    private fun initFragments(data: List<HealthHabitCategoryItem>) {
        data.indices.forEach {
            mFragmentList.add(AddHealthHabitsListFragment.newInstance(data[it].code))
        }
    }

    private fun initViewPager(data: List<HealthHabitCategoryItem>) {
        val adapter = HabitCategoryFragmentAdapter(supportFragmentManager, mFragmentList, data)
        vp_health_habits?.adapter = adapter
        // Keeps every category page alive; with 5 categories up to 5 pages stay off screen, so a
        // fragment loaded once is not torn down on swipe.
        vp_health_habits?.offscreenPageLimit = data.size
        sliding_tab?.setViewPager(vp_health_habits)
        vp_health_habits?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                val fragment = mFragmentList[position]
                // Lazy loading: a fragment fetches its data only the first time its page is
                // selected, and isFirstLoad stops reloads on later visits.
                if (fragment.isFirstLoad) {
                    fragment.loadFirst()
                }
            }
        })
        vp_health_habits?.currentItem = 0
        // onPageSelected does not fire for the page shown at start, so the first fragment is
        // loaded here. The emptiness check covers an empty category list.
        if (mFragmentList.isNotEmpty() && mFragmentList[0].isFirstLoad) {
            mFragmentList[0].loadFirst()
        }
    }

    override fun getHabitsCategories(data: List<HealthHabitCategoryItem>?) {
        // A null list leaves the screen without tabs or pages.
        data?.let {
            initFragments(it)
            initViewPager(it)
        }
    }
}
