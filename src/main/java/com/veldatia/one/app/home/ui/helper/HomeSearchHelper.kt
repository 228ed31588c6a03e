/*
 * Loads three kinds of data for a home search screen and passes each to an IHomeSearchListener:
 * locally stored search history, recommended keywords fetched over HTTP, and a food matched by
 * barcode. Only the barcode lookup shows loading through the BaseHelperListener. onDestroy nulls
 * both listeners, and callbacks reach them through safe calls, so responses arriving later are
 * dropped.
 */
package com.veldatia.one.app.home.ui.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.home.ui.helper.callback.IHomeSearchListener
import com.veldatia.one.datalayer.http.api.FoodApi
import com.belnofen.common_library.model.other.FoodInfo
import com.veldatia.one.ui.helper.BaseHelper
import com.veldatia.one.utils.SearchHistoryUtils
import org.json.JSONObject

class HomeSearchHelper(
    activity: Activity,
    private var mIHomeSearchListener: IHomeSearchListener?,
    baseHelperListener: BaseHelper.BaseHelperListener
) : BaseHelper(activity) {

    private val mRecommendList = ArrayList<String>()
    private val mHistoryList = ArrayList<String>()

    init {
        // Stores the loading listener in the inherited field that searchFoodWithCode and onDestroy
        // use.
        mBaseHelperListener = baseHelperListener
    }

    override fun onDestroy() {
        super.onDestroy()
        mBaseHelperListener = null
        mIHomeSearchListener = null
    }

    fun loadHistoryData() {
        // The whole load runs inside the listener scope, so nothing is read when no listener is
        // attached.
        mIHomeSearchListener?.run {
            val string =
                SearchHistoryUtils.getSearchHistoryData(mActivity, 0)
            if (TextUtils.isEmpty(string)) {
                this.noSearchHistory()
                return
            }
            // Example: "a##b##c##" splits to a, b, c and a trailing empty entry, which
            // dropLastWhile removes; the separator has no regex metacharacters, so it matches
            // literally.
            val historyArray =
                string.split(SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
            if (DataUtils.isEmpty(historyArray)) {
                this.noSearchHistory()
                return
            }
            mHistoryList.clear()
            mHistoryList.addAll(historyArray)
            // Reversed so the stored order is shown back to front; with the example above the
            // listener gets c, b, a.
            mHistoryList.reverse()
            this.searchHistory(mHistoryList)
        }

    }

    fun loadRecommendData() {
        BooheeClient.build("ifood")
            .get(
                "/v2/ifoods/keywords",
                object : JsonCallback(mActivity) {
                    override fun ok(obj: JSONObject?) {
                        // A null body ends silently, leaving the earlier recommendation list and
                        // the listener untouched.
                        if (obj == null) {
                            return
                        }
                        val keywords = obj.optString("keywords")
                        val foods = FastJsonUtils.parseList(
                            keywords, String::class.java
                        )
                        mRecommendList.clear()
                        mRecommendList.addAll(foods)
                        mIHomeSearchListener?.recommendListData(foods)
                    }
                }, mActivity)
    }

    fun searchFoodWithCode(code: String) {
        // An empty code returns before the loading state starts, so no endLoading call is needed.
        if (TextUtils.isEmpty(code)) {
            return
        }
        mBaseHelperListener?.beginLoading()

        FoodApi.getFoodWithBarcode(
            code, mActivity,
            object : JsonCallback(mActivity) {
                override fun ok(obj: JSONObject?) {
                    if (obj == null) {
                        return
                    }
                    val foods = obj.optString("foods")
                    val fooInfo = FastJsonUtils.parseList(foods, FoodInfo::class.java)
                    mIHomeSearchListener?.run {
                        // A missing or empty foods array reports failure; otherwise only the first
                        // match's code is passed on, and any further matches are ignored.
                        if (fooInfo == null ||
                            fooInfo.size <= 0
                        ) {
                            this.scanCodeFailure()
                            return
                        }
                        val food = fooInfo[0]
                        this.scanCodeSuccess(food.code)
                    }
                }

                override fun onFinish() {
                    mBaseHelperListener?.endLoading()
                }
            })
    }

    companion object {
        private const val SEPARATOR = "##"
    }
}
