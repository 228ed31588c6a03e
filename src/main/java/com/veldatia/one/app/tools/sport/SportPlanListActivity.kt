/*
 * Shows sport courses as tabs, using a ViewPager linked to a tab layout. It opens on the tab given
 * by the PARAMS_TYPE_TAB intent extra, or TYPE_TAB_MINE if the extra is missing. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy; while it is registered, a
 * SportCompleteEvent finishes it. The options menu offers a way into download management.
 */
package com.veldatia.one.app.tools.sport

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.veldatia.one.R
import com.veldatia.one.app.course.ui.activity.DownloadManageActivity
import com.veldatia.one.app.course.ui.adapter.SportCourseFragmentAdapter
import com.veldatia.one.event.SportCompleteEvent
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.ViewUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_sport_plan_list.*

class SportPlanListActivity : BaseActivity() {
    private var mTabPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_plan_list)

        // Must stay paired with the unregister call in onDestroy, or the bus keeps a reference to
        // a destroyed activity.
        EventBus.getDefault().register(this)

        mTabPosition = intent.getIntExtra(PARAMS_TYPE_TAB, TYPE_TAB_MINE)

        initViewPager()
    }

    private fun initViewPager() {
        val mSportCourseAdapter = SportCourseFragmentAdapter(supportFragmentManager)
        vp_sportcourse.adapter = mSportCourseAdapter
        // Keeps pages within four positions of the current one alive, so switching tabs does not
        // recreate their fragments.
        vp_sportcourse.offscreenPageLimit = 4
        layout_tab.setupWithViewPager(vp_sportcourse)
        // Set after setupWithViewPager so the tab strip follows the starting page; the value is
        // expected to be one of the TYPE_TAB constants.
        vp_sportcourse.currentItem = mTabPosition
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sport_plan_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A rapid second tap is consumed without doing anything.
        if (ViewUtils.isFastDoubleClick()) {
            return true
        }
        return when (item.itemId) {
            R.id.action_download_manager -> {
                DownloadManageActivity.startActivity(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // This greenrobot EventBus finds the handler by this method name and calls it on the main
    // thread, so the name must not change.
    fun onEventMainThread(event: SportCompleteEvent) {
        finish()
    }

    companion object {
        /**
         * Intent extra key; its value is a tab index from the constants below.
         */
        const val PARAMS_TYPE_TAB = "params_type_tab"

        const val TYPE_TAB_MINE = 0

        const val TYPE_TAB_LOSE_FAT = 1

        const val TYPE_TAB_GAIN_MUSCLE = 2

        const val TYPE_TAB_MOULDING = 3

        const val TYPE_TAB_PARTIAL = 4
    }
}
