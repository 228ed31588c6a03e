/*
 * Shows the health check-in ranking for one punch id as a recycler list. loadData fetches the
 * ranking, and getPageData turns it into rows: the current user's own summary row comes first,
 * followed by the ranked entries. initAdapter registers a binder for each of those two row types.
 * The same response also stores the rule text that the tip menu item shows in a dialog, so that
 * dialog can only open after a load has finished.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.veldatia.core.util.DataUtils
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.R
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchRankingHeadViewBinder
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchRankingViewBinderV2
import com.veldatia.one.datalayer.HealthCheckInRepository
import com.veldatia.one.ui.base.RecyclerViewActivity
import com.veldatia.one.ui.dialog.PunchRuleDialog
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.model.other.HealthPunchNormalRanking
import com.belnofen.common_library.model.other.HealthUserHeadBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.Single
import me.drakeet.multitype.MultiTypeAdapter

class HealthPunchRankingNormalActivity : RecyclerViewActivity() {
    /**
     * 打卡ID
     */
    private var id = -1

    private var user: User? = null

    /**
     * Rule text from the last ranking response. It stays null until the first load completes and
     * is set back to null when a response has no desc.
     */
    private var dialogDesc: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so that id and user already hold their values while the base
        // class sets up. A missing extra leaves id at -1.
        id = intent.getIntExtra(EXTRA_PUNCH_ID, -1)
        user = UserRepository.getUser()

        super.onCreate(savedInstanceState)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_punch_ranking_normal, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_tip -> {
                // Before the first response, or when the rule text is empty, the tap opens nothing
                // but is still tracked and consumed by returning true.
                if (!TextUtils.isEmpty(dialogDesc)) {
                    PunchRuleDialog.newInstance(dialogDesc)
                            .show(this@HealthPunchRankingNormalActivity, supportFragmentManager,
                                    "PunchRuleDialog")
                }
                SensorsDataAutoTrackHelper.trackMenuItem(this, item)

                return true
            }
        }

        // Every other item falls through to the base handling. Its result is kept so tracking can
        // run before it is returned.
        val b = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return b

    }


    /**
     * Each call requests the whole ranking for the punch id, whatever page is asked for, and maps
     * the response into a single PageData.
     */
    override fun loadData(page: Int): Single<PageData> {
        return HealthCheckInRepository.getHealthPunchRank(this.id)
                .map { getPageData(it) }
    }

    private fun getPageData(data: HealthPunchNormalRanking?): PageData {
        dialogDesc = data?.desc
        val pageData = PageData(mutableListOf<Any>(), 1)
        // The summary row is added only when both a user and a response exist. With a logged-in
        // user and three ranked entries, the list holds four items, with the summary at index 0.
        if (user != null && data != null)
            pageData.dataList.add(HealthUserHeadBean(user!!.user_name, user!!.avatar_url,
                    data.mine_rank, data.mine_total_checkin_count.toString(), data.mine_total_star_count.toString()))
        if (!DataUtils.isEmpty(data?.rank)) {
            pageData.dataList.addAll(data!!.rank)
        }
        return pageData

    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(HealthPunchNormalRanking.UserPunchNormalRanking::class.java,
                HealthPunchRankingViewBinderV2())
        // These two classes are the only ones getPageData puts into the list, so every row it
        // produces has a matching binder.
        multiTypeAdapter.register(HealthUserHeadBean::class.java, HealthPunchRankingHeadViewBinder())
    }


    companion object {
        private const val EXTRA_PUNCH_ID = "extra_punch_id"

        @JvmStatic
        fun start(context: Context?, id: Int) {
            // A null context returns without starting anything.
            if (null == context) return
            val intent = Intent(context, HealthPunchRankingNormalActivity::class.java)
            intent.putExtra(EXTRA_PUNCH_ID, id)
            context.startActivity(intent)
        }
    }
}
