/*
 * Wraps the "bingo" BingoApi service for recommended articles, home health tools and discover
 * search, and composes each response with IOtoUITransformer so callers receive typed Single or
 * Observable streams.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.discover.entity.KnowledgeSearchArtResp
import com.veldatia.one.app.discover.entity.KnowledgeSearchResp
import com.veldatia.one.app.home.entity.RecommendArticles
import com.veldatia.one.datalayer.api.BingoApi
import com.veldatia.one.model.home.HomeToolsV3Response
import com.belnofen.common_library.net.BooheeApiServiceProviderV2

import io.reactivex.Observable
import io.reactivex.Single

object BingoRepository {

    /**
     * Created on first use and shared by every method below; the "bingo" key and the true flag are
     * passed through unchanged.
     */
    private val apiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "bingo",
            BingoApi::class.java, true
        )
    }

    /**
     * page and per_page are forwarded as given, with no range check here.
     */
    fun recommendArticles(category: String, page: Int, per_page: Int): Single<RecommendArticles>? {
        return apiService.recommendArticles(category, page, per_page).compose(IOtoUITransformer())
    }

    fun homeHealthTools(): Observable<HomeToolsV3Response>? {
        return apiService.homeHealthTools().compose(IOtoUITransformer())
    }

    //说明：发现搜索 - 所有健康课程
    fun getKnowledgeCoursesSearch(key: String, page: Int): Single<KnowledgeSearchResp> {
        // Both searches fix the page size at 15, so callers can only choose the page, not how many
        // items it holds.
        return apiService.getKnowledgeCoursesSearch(key, page, 15).compose(IOtoUITransformer())
    }

    //说明：发现搜索 - 所有文章
    fun getKnowledgesSearch(key: String, page: Int): Single<KnowledgeSearchArtResp> {
        return apiService.getKnowledgesSearch(key, page, 15).compose(IOtoUITransformer())
    }
}
