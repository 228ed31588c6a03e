/*
 * Shows the check-in ranking for one habit, with pull-to-refresh. The launching intent carries the
 * habit id and the current user's running days. initData joins these with the stored user's name
 * and avatar into myRanking. Each server reply rebuilds mRankingList with myRanking first and the
 * server's rankings after it. The adapter is created on the first reply and only notified on later
 * ones.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import butterknife.ButterKnife
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.R
import com.veldatia.one.app.tools.health_habit.ui.adapter.HabitCheckInRankingAdapter
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.HealthHabitRanking
import com.belnofen.common_library.net.OkHttpCallback
import kotlinx.android.synthetic.main.activity_habit_checkin_ranking.*
import org.json.JSONObject

/**
 * Description: 打卡排行榜
 */
class HealthHabitCheckInRankingActivity : BaseActivity() {

    /**
     * Set to -1 if the extra is missing; start only launches with ids of 1 or more.
     */
    private var mHabitId: Long = 0L

    private var myRanking: HealthHabitRanking.UserRanking? = null

    private var mAdapter: HabitCheckInRankingAdapter? = null

    private val mRankingList = ArrayList<HealthHabitRanking.UserRanking>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_habit_checkin_ranking)
        ButterKnife.bind(this)

        initData()
        initView()
        requestRankingInfo()
    }

    private fun initData() {
        // UserRanking is an inner class, so it is created through a new outer HealthHabitRanking.
        myRanking = HealthHabitRanking().UserRanking()
        val user = UserRepository.getUser()
        // Without a stored user, only the running days are filled in.
        if (user != null) {
            myRanking?.avatar = user.avatar_url
            myRanking?.user_name = user.user_name
        }
        // Defaults to 0 running days when the extra is absent.
        myRanking?.running_days = intent.getIntExtra(EXTRA_HABIT_RUNNING_DAYS, 0)
        mHabitId = intent.getLongExtra(EXTRA_HABIT_ID, -1L)
    }

    private fun initView() {
        vertical_swipe_refresh_layout?.setColorSchemeColors(ContextCompat.getColor(this,
                R.color.black))
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        rv_habit_checkin_ranking?.layoutManager = llm
        // Posted so the spinner shows after layout, matching the request started in onCreate.
        vertical_swipe_refresh_layout?.post { vertical_swipe_refresh_layout?.isRefreshing = true }
        vertical_swipe_refresh_layout?.setOnRefreshListener {
            requestRankingInfo()
        }
    }

    private fun requestRankingInfo() {
        RecordApi.getHealthHabitRankings(this, mHabitId, object : OkHttpCallback() {

            override fun ok(jsonObject: JSONObject?) {
                showHabitRankingInfo(jsonObject)
            }

            override fun onFinish() {
                // Clears the spinner for both the first load and a pull-to-refresh.
                vertical_swipe_refresh_layout?.isRefreshing = false
            }
        })
    }

    private fun showHabitRankingInfo(jsonObject: JSONObject?) {
        jsonObject?.let {
            // Stops without touching the list when the JSON does not parse into a ranking.
            val rankingInfo = FastJsonUtils.fromJson(jsonObject,
                    HealthHabitRanking::class.java) ?: return

            // Clearing first stops refreshes from duplicating entries; for example, 3 server
            // rankings give a list of 4 with myRanking at index 0.
            mRankingList.clear()
            myRanking?.let { mRankingList.add(it) }
            if (!DataUtils.isEmpty(rankingInfo.rankings)) {
                mRankingList.addAll(rankingInfo.rankings)
            }
            // The adapter is built once, on the first reply that parses; later replies only change
            // mRankingList and notify.
            if (mAdapter == null) {
                mAdapter = HabitCheckInRankingAdapter(this, mRankingList, rankingInfo)
                rv_habit_checkin_ranking?.adapter = mAdapter
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    companion object {

        private const val EXTRA_HABIT_RUNNING_DAYS = "extra_habit_runningdays"

        private const val EXTRA_HABIT_ID = "extra_habit_id"

        /**
         * Does nothing for a null context or an id below 1, so the screen never opens with the -1
         * default.
         */
        fun start(context: Context?, habitId: Long, runningDays: Int) {
            if (context == null) {
                return
            }
            if (habitId < 1) {
                return
            }
            val intent = Intent(context, HealthHabitCheckInRankingActivity::class.java)
            intent.putExtra(EXTRA_HABIT_ID, habitId)
            intent.putExtra(EXTRA_HABIT_RUNNING_DAYS, runningDays)
            context.startActivity(intent)
        }
    }
}
