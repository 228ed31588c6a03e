/*
 * Publishes discover-search history, hot searches and hot topics as LiveData. loadHistoryData
 * reads a stored string split on "#--#" and posts it in reverse stored order. loadData starts two
 * separate requests whose callbacks fill mHotList and mHotListTopics. A failed request posts an
 * empty list, while a successful response with no usable items leaves the previous value
 * untouched.
 */
package com.veldatia.one.app.discover.helper

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import android.text.TextUtils
import com.veldatia.one.app.discover.entity.DiscoverHotSearchResp
import com.veldatia.one.app.discover.entity.DiscoverHotSearchaTopicsResp
import com.veldatia.one.utils.SearchHistoryUtils
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import com.belnofen.common_library.utils.ListUtil

class DiscoverSearchViewModel : ViewModel() {

    val mHistoryList = MutableLiveData<List<String>>()

    val mHotList = MutableLiveData<List<DiscoverHotSearchResp.DataBean>>()

    val mHotListTopics = MutableLiveData<List<DiscoverHotSearchaTopicsResp.DataBean>>()

    fun loadHistoryData(context: Context) {
        val historyString = SearchHistoryUtils.getDiscoverSearchHistoryData(context)
        if (TextUtils.isEmpty(historyString)) {
            // An empty list is posted instead of leaving the value unset, so observers still learn
            // that there is no history.
            mHistoryList.value = ArrayList<String>()
        } else {
            val splitToList = historyString.split("#--#").dropLastWhile { it.isEmpty() }
                    .toList()
            val arrayList = arrayListOf<String>()
            // Reverses the stored order: "a#--#b#--#" splits to [a, b] and is posted as [b, a].
            arrayList.addAll(splitToList.reversed())
            mHistoryList.value = arrayList
        }
    }

    fun loadData(context: Context) {
        loadHotData(context)
        loadHotDataTopics(context)
    }

    private fun loadHotData(context: Context) {
        StatusApi.getHotSearch(context, object : OkHttpCallback() {
            override fun ok(response: String?) {
                super.ok(response)
                val discoverHotSearchResp =
                        DiscoverHotSearchResp.parseDiscoverHotSearchResp(response)
                discoverHotSearchResp?.let {
                    val list = it.data
                    // Null or empty data is not posted, so observers keep their current list; only
                    // fail posts an empty one.
                    if (list != null && !ListUtil.isEmpty(list)) {
                        mHotList.value = list
                    }
                }
            }

            override fun fail(message: String?) {
                mHotList.value = ArrayList<DiscoverHotSearchResp.DataBean>()
            }
        })
    }

    private fun loadHotDataTopics(context: Context) {
        StatusApi.getHotSearchTopics(context, object : OkHttpCallback() {
            override fun ok(response: String?) {
                super.ok(response)
                val discoverHotSearchResp =
                        DiscoverHotSearchaTopicsResp.parseDiscoverHotSearchResp(response)
                discoverHotSearchResp?.let {
                    val list = it.data
                    if (list != null) {
                        val hotList =
                                list.filter { bean -> bean.items.size > 2 }.toList()
                        if (!ListUtil.isEmpty(hotList)) {
                            mHotListTopics.value = hotList.toMutableList()
                        }
                    }
                }
            }

            override fun fail(message: String?) {
                mHotListTopics.value = ArrayList<DiscoverHotSearchaTopicsResp.DataBean>()
            }
        })
    }
}
