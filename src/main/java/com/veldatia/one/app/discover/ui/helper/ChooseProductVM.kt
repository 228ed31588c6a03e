/*
 * Holds the tag and search state for a product-choosing screen. loadTag first emits the titles it
 * already has, then fetches goods labels in a coroutine. configTag rebuilds the title list and a
 * title-to-label map from labels whose goods list is not empty, then emits the titles again.
 * getGoodsList reads from that map, so it returns null until a load has finished. searchProduct
 * queries the shop API by page on its own and hands the parsed products to a callback.
 */
package com.veldatia.one.app.discover.ui.helper

import android.text.TextUtils
import com.veldatia.core.http.handleError
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.datalayer.http.api.ShopApi
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.shop.PostGoodsLabels
import com.belnofen.common_library.model.shop.PostGoodsLabelsResponse
import com.belnofen.common_library.model.shop.ProductList
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusRepository
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.launch
import org.json.JSONObject
import rx.Observable

class ChooseProductVM : BHVM() {
    val updateSearchLiveData: SingleLiveEvent<String> = SingleLiveEvent()
    val updateTagLiveData: SingleLiveEvent<List<String>> = SingleLiveEvent()

    private var goodsList: MutableMap<String, PostGoodsLabels> = mutableMapOf()

    private var mTitles: MutableList<String> = mutableListOf()


    fun loadTag() {
        // Emits the current titles, which are empty on the first call, before the request
        // finishes; observers get this same list object, which configTag later clears and refills.
        updateTagLiveData.value = mTitles
        coroutineSupport.launch {
            try {
                val response = StatusRepository.getPostGoodsLabels()
                // If the request fails, configTag never runs and the earlier tags stay.
                configTag(response)
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun doSearchProduct(key: String) {
        updateSearchLiveData.value = key
    }

    fun clearSearchResult() {
        // Re-emits the loaded tags without fetching again.
        updateTagLiveData.value = mTitles
    }

    /**
     * Returns null for a null or empty key, for an unknown title, or before labels have loaded.
     */
    fun getGoodsList(key: String?): PostGoodsLabels? {
        return if (TextUtils.isEmpty(key)) {
            null
        } else {
            goodsList.get(key)
        }
    }

    fun searchProduct(key: String?, page: Int, block: (List<ProductList>) -> Unit) {
        startForContext {
            ShopApi.getGoodsSearch(key, page, it, object : OkHttpCallback() {
                override fun ok(jsonObject: JSONObject?) {
                    super.ok(jsonObject)
                    // The callback runs only for a non-null response; products are parsed from its
                    // "goods_list" string field.
                    jsonObject?.let {
                        val list = FastJsonUtils.parseList(
                            it.optString("goods_list"), ProductList::class.java
                        )
                        block(list)
                    }
                }
            })
        }
    }

    private fun configTag(response: PostGoodsLabelsResponse) {
        mTitles.clear()
        goodsList.clear()
        // Labels with an empty goods list are dropped. If two labels share a title, that title
        // appears twice in mTitles, while the map keeps the later label.
        Observable.from<PostGoodsLabels>(response.labels).filter {
            !ListUtil.isEmpty(it.goods_list)
        }.subscribe(
            {
                val title = it.title
                mTitles.add(title)
                goodsList[title] = it
            },
            {
                // errors are ignored
            },
            {
                // Runs once, after every label has been handled, so observers get a single update.
                updateTagLiveData.value = mTitles
            }
        )
    }
}
