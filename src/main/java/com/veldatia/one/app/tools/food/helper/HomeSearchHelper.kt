/*
 * Supplies the food search page with two keyword lists: saved search history read from
 * SearchHistoryUtils, and recommended keywords fetched from the server, both handed to
 * IHomeSearchListener. Construction records the search source under a shared AppConfig key.
 * onDestroy clears both listeners so late replies are ignored. It also logs a ranking-list view
 * event.
 */
package com.veldatia.one.app.tools.food.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.R
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.app.tools.food.helper.callback.IHomeSearchListener
import com.veldatia.one.datalayer.http.api.FoodApi
import com.veldatia.one.utils.SearchHistoryUtils
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.toBasicJsonParams
import org.json.JSONObject

class HomeSearchHelper(activity: Activity, mIHomeSearchListener: IHomeSearchListener?) : BaseHelper(activity) {

    private var mIHomeSearchListener: IHomeSearchListener? = mIHomeSearchListener

    private val mRecommendList = ArrayList<String>()

    private val mHistoryList = ArrayList<String>()

    init {
        // Runs at construction and puts the search-food source string under check_food_detail in
        // the AppConfig singleton.
        AppConfig.getInstance().put("check_food_detail", activity.getString(R.string.source_search_food))
    }

    override fun onDestroy() {
        super.onDestroy()
        mBaseHelperListener = null
        mIHomeSearchListener = null
    }

    fun loadHistoryData() {
        mIHomeSearchListener?.let {
            // History is stored as one string joined by ##. A null or empty string, or a split
            // with nothing left, reports noSearchHistory instead.
            val history = SearchHistoryUtils.getSearchHistoryData(mActivity, 0)
            if (TextUtils.isEmpty(history)) {
                it.noSearchHistory()
                return
            }

            // dropLastWhile removes trailing empty pieces, and reversing puts the last stored
            // entry first: a##b## splits to a, b and an empty piece, trims to a, b, then becomes
            // b, a.
            val split = history.split(SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
            if (DataUtils.isEmpty(split)) {
                it.noSearchHistory()
                return
            }
            mHistoryList.clear()
            mHistoryList.addAll(split)
            mHistoryList.reverse()
            it.searchHistory(mHistoryList)
        }
    }

    fun loadRecommendData() {
        FoodApi.get(
                mActivity,
                "/v2/ifoods/keywords",
                JsonParams().toBasicJsonParams(true),
                object : OkHttpCallback() {
                    override fun ok(jsonObject: JSONObject) {
                        val data = FastJsonUtils.parseList(
                                jsonObject.optString("keywords"), String::class.java
                        )
                        mRecommendList.clear()
                        mRecommendList.addAll(data)
                        mIHomeSearchListener?.recommendListData(data)
                    }
                })
    }

    fun appViewFoodRankingList() {
        // The parameter is saved before startStatistical so that the page_from value of search
        // goes with this event.
        BHStatistical.saveParams(
                "app_view_food_ranking_list",
                "page_from",
                "search"
        )
        BHStatistical.startStatistical("app_view_food_ranking_list")
    }

    companion object {

        private const val SEPARATOR = "##"
    }
}
