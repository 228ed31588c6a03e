/*
 * Supplies the search home page with two keyword lists and hands both to an IHomeSearchListener.
 * One is the past searches read from local storage; the other is recommended keywords fetched from
 * the "ifood" service. Each load clears and refills its own internal list. Creating the helper
 * also stores a search-page source string in AppConfig under "check_food_detail". onDestroy nulls
 * both listeners, so results arriving after that are not delivered. The helper also records a
 * ranking-list view event.
 */
package com.veldatia.one.food.food_search.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.R
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.food.food_search.helper.callback.IHomeSearchListener
import com.veldatia.one.ui.helper.BaseHelper
import com.veldatia.one.utils.SearchHistoryUtils
import org.json.JSONObject
import java.util.Arrays

class HomeSearchHelper(activity: Activity, mIHomeSearchListener: IHomeSearchListener?) : BaseHelper(activity) {

    private var mIHomeSearchListener: IHomeSearchListener? = mIHomeSearchListener
    private val mRecommendList = arrayListOf<String>()
    private val mHistoryList = arrayListOf<String>()


    init {
        AppConfig.getInstance().put("check_food_detail", activity.getString(R.string.source_search_food));
    }

    override fun onDestroy() {
        super.onDestroy()
        mBaseHelperListener = null
        mIHomeSearchListener = null
    }

    /**
     * The whole load, including the refill of mHistoryList, is skipped while no listener is set.
     */
    fun loadHistoryData() {
        mIHomeSearchListener?.let {
            val history = SearchHistoryUtils.getSearchHistoryData(mActivity, 0)
            if (TextUtils.isEmpty(history)) {
                it.noSearchHistory()
                return
            }

            // Stored keywords are joined by "##", and trailing empty pieces are dropped. For
            // example, "a##b##" splits to [a, b], and the reverse below turns that into [b, a].
            val historyList = Arrays.asList(*history.split(SEPARATOR.toRegex()).dropLastWhile { item -> item.isEmpty() }.toTypedArray())
            // This branch catches a stored value made only of separators. For example, "##" splits
            // to ["", ""], and dropping trailing empties leaves an empty list.
            if (DataUtils.isEmpty(historyList)) {
                it.noSearchHistory()
            } else {
                mHistoryList.run {
                    clear()
                    addAll(historyList)
                    reverse()
                }

                // The listener gets mHistoryList itself, so a later reload changes the list it
                // holds.
                it.searchHistory(mHistoryList)
            }

        }
    }

    fun loadRecommendData() {
        BooheeClient.build("ifood").get("/v2/ifoods/keywords", object : JsonCallback(mActivity) {
            override fun ok(obj: JSONObject?) {
                obj?.let {
                    // The "keywords" field is parsed as a list of strings. The parsed list goes to
                    // the listener, and its contents are also copied into mRecommendList.
                    val recommendList = FastJsonUtils.parseList(it.optString("keywords"), String::class.java)
                    mRecommendList.run {
                        clear()
                        addAll(recommendList)
                    }
                    mIHomeSearchListener?.recommendListData(recommendList)
                }
            }
        }, mActivity)
    }

    /**
     * 查看食物排行榜列表
     * */
    fun appViewFoodRankingList() {
        // Attaches page_from=search to the event before the event is started.
        BHStatistical.saveParams("app_view_food_ranking_list", "page_from", "search")
        BHStatistical.startStatistical("app_view_food_ranking_list")
    }

    companion object {
        private const val SEPARATOR = "##"
    }
}
