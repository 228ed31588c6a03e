/*
 * Shows a health check-in ranking for one punch id on the shared RecyclerViewActivity list screen.
 * The id and current user are read in onCreate, loadData fetches the ranking, and getPageData
 * flattens it into one page of an optional header row for the current user followed by the ranked
 * users, each type drawn by its own registered binder.
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldatia.core.util.DataUtils
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.datalayer.HealthCheckInRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.ui.adapter.binder.HealthPunchRankingHeadViewBinder
import com.veldatia.one.ui.adapter.binder.HealthPunchRankingViewBinderV2
import com.veldatia.one.ui.base.RecyclerViewActivity
import com.veldatia.one.model.User
import com.belnofen.common_library.model.other.HealthPunchNormalRanking
import com.belnofen.common_library.model.other.HealthUserHeadBean
import io.reactivex.Single
import me.drakeet.multitype.MultiTypeAdapter

class HealthPunchRankingNormalActivity : RecyclerViewActivity() {
    private var id: Int = 0
    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra leaves the id at -1, which is still sent to the repository.
        id = intent.getIntExtra(EXTRA_PUNCH_ID, -1)
        user = UserRepository.getUser()
        // Both fields are set before super.onCreate so they are ready when the base class setup
        // runs.
        super.onCreate(savedInstanceState)
    }

    override fun loadData(page: Int): Single<PageData> {
        // The page number is ignored: each call fetches the whole ranking as one page.
        return HealthCheckInRepository.getHealthPunchRank(id)
            .map { data: HealthPunchNormalRanking? -> getPageData(data) }
    }

    private fun getPageData(data: HealthPunchNormalRanking?): PageData {
        val pageData = PageData(ArrayList(), 1)
        // The header needs both a stored user and a response; a user with 3 ranked entries gives 4
        // rows, header first.
        user?.let { user ->
            if (data != null) {
                val head = HealthUserHeadBean(
                    user.user_name,
                    user.avatar_url,
                    data.mine_rank,
                    data.mine_total_checkin_count.toString(),
                    data.mine_total_star_count.toString()
                )
                pageData.dataList.add(head)
            }
        }
        if (!DataUtils.isEmpty(data?.rank)) {
            // The !! relies on the check above treating a null response as empty.
            pageData.dataList.addAll(data!!.rank)
        }
        return pageData
    }

    override fun initAdapter(
        adapterWrapper: LoadMoreRcvAdapterWrapper,
        multiTypeAdapter: MultiTypeAdapter
    ) {
        multiTypeAdapter.register(
            HealthPunchNormalRanking.UserPunchNormalRanking::class.java,
            HealthPunchRankingViewBinderV2()
        )
        multiTypeAdapter.register(
            HealthUserHeadBean::class.java, HealthPunchRankingHeadViewBinder()
        )
    }

    companion object {
        private const val EXTRA_PUNCH_ID = "extra_punch_id"

        @JvmStatic
        fun start(context: Context?, id: Int) {
            // A null context is ignored and nothing starts.
            if (context == null) return
            val starter = Intent(context, HealthPunchRankingNormalActivity::class.java).apply {
                putExtra(EXTRA_PUNCH_ID, id)
            }
            context.startActivity(starter)
        }
    }
}
