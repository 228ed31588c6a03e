/*
 * Lists the history of one tool challenge in the shared recycler screen. The challenge id arrives
 * as a route extra and is used for a single repository request. The returned items are copied into
 * a PageData, and each ToolChallengeHistoryData row is drawn by ChallengeHistoryViewBinder.
 */
package com.veldatia.one.app.tools.punch.diet

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.tools.punch.diet.viewbinder.ChallengeHistoryViewBinder
import com.veldatia.one.ui.base.RecyclerViewActivity
import com.belnofen.common_library.model.tools.ToolChallengeHistoryData
import com.belnofen.common_library.net.repository.LeagueRepository
import io.reactivex.Single
import kotlin.jvm.JvmField
import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/tools/challenge_history")
class ChallengeHistoryActivity : RecyclerViewActivity() {

    override fun initData() {
        // Fills toolChallengeId from the route extras; without a matching extra it stays "0".
        ARouter.getInstance().inject(this)
    }

    @Autowired(name = TOOL_CHALLENGE_ID)
    @JvmField
    var toolChallengeId = "0"

    override fun loadData(page: Int): Single<PageData> {
        return LeagueRepository.getToolChallengeHistory(toolChallengeId)
                .map { response ->
                    PageData(ArrayList(), 1).apply {
                        dataList.addAll(response.data)
                    }
                }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        // With the footer removed, no load-more row appears under the list.
        adapterWrapper.removeFooterView()
        multiTypeAdapter.register(ToolChallengeHistoryData::class.java, ChallengeHistoryViewBinder())
    }

    companion object {
        const val TOOL_CHALLENGE_ID = "tool_challenge_id"
    }
}
