/*
 * Feeds the milk powder search screen through ISearchMilkPowderListener with three kinds of data:
 * local search history, hot keywords and the milk comparison count. History is read from
 * SearchHistoryUtils as one string, split on SEPARATOR and reversed. The keywords and the count
 * come from BabyRepository observables, and their subscriptions are attached to the activity.
 * Every result goes through the nullable listener, so once onDestroy has run, later results are
 * not delivered.
 */
package com.veldatia.one.app.tools.baby.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DataUtils
import com.veldatia.one.app.tools.baby.net.BabyRepository
import com.veldatia.one.utils.SearchHistoryUtils
import com.belnofen.baby_library.bean.ISearchMilkPowderListener
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.extensionfunc.addToOwner

/**
 * 自定义搜索Helper
 */
class MilkPowderSearchHelper(
    activity: Activity,
    private var mIHomeSearchListener: ISearchMilkPowderListener?
) : BaseHelper(activity) {

    companion object {
       /**
        * Delimiter between history entries in the stored string; it is also used as a regex
        * pattern.
        */
       private const val SEPARATOR = "##"
    }

    /**
     * Holds the hot keywords from the latest successful response; it is cleared on each success
     * even when hot_keys is null.
     */
    private val mRecommendList = ArrayList<String>()

    /**
     * Reused on every load; the listener receives this same list, not a copy.
     */
    private val mHistoryList = ArrayList<String>()


    override fun onDestroy() {
        super.onDestroy()
        // Both listeners are nulled so that pending network results arriving later are ignored.
        mBaseHelperListener = null
        mIHomeSearchListener =null
    }

    /**
     * 获取搜索记录
     */
    fun loadHistoryData() {
        mIHomeSearchListener?.let { searchListener ->
            val s = SearchHistoryUtils.getSearchHistoryData(mActivity, 6)
            // The first six history entries are requested; an empty string means there is no
            // history.
            if (TextUtils.isEmpty(s)) {
                searchListener.noSearchHistory()
                return@let
            }

            // A trailing separator leaves empty pieces, which are dropped, e.g. "a##b##" gives [a,
            // b].
            val array = s.split(SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().asList()
            // A string made only of separators, e.g. "####", becomes an empty list here.
            if (DataUtils.isEmpty(array)) {
                searchListener.noSearchHistory()
                return@let
            }
            mHistoryList.apply {
                clear()
                addAll(array)
                // Reversed so the last stored entry comes first, e.g. [a, b] gives [b, a].
                reverse()
                searchListener.searchHistory(this)
            }
        }
    }


    /**
     * 推荐搜索
     */
    fun loadRecommendData() {
        // On success the keywords are copied into mRecommendList, and the listener gets a separate
        // mutable copy; failures are passed to HttpErrorConsumer.
        BabyRepository.getRecommendMilkPowder().subscribe({
            mRecommendList.run {
                clear()
                it.data?.run {
                    hot_keys?.let { list ->
                        addAll(list)
                        mIHomeSearchListener?.recommendListData(list.toMutableList())
                    }
                }
            }
        }, HttpErrorConsumer()).addTo(mActivity)
    }

    fun getMilkComparisonsCount() {
        // With no activity, no request is sent.
        mActivity?.run {
            BabyRepository.getMilkComparisonsCount().subscribe({
                it.data?.let { resp ->
                    mIHomeSearchListener?.getMilkComparisonsCount(resp.count)
                }
            }, HttpErrorConsumer()).addToOwner(this as BaseActivity)
        }

    }
}
