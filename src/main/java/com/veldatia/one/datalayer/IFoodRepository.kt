/*
 * Exposes food, favourite and custom-activity endpoints as a singleton. Each method passes its
 * arguments unchanged to the same-named FoodApi call and composes the returned Observable<String>
 * with IOtoUITransformer. Every method shares one FoodApi instance, built from getApiServiceV2
 * with the "ifood" key only when a method is first called. Callers receive raw String responses
 * and must parse them; nothing here caches, retries or checks the maps or bodies passed in.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.FoodApi
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable
import okhttp3.RequestBody

object IFoodRepository {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still create a single
     * FoodApi.
     */
    private val apiService: FoodApi by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2("ifood", FoodApi::class.java, true)
    }

    fun deleteCustomFood(map: HashMap<String, Any>): Observable<String> {
        return apiService.deleteCustomFood(map).compose(IOtoUITransformer())
    }

    fun deleteCollectionFood(map: HashMap<String, Any>): Observable<String> {
        return apiService.deleteCollectionFood(map).compose(IOtoUITransformer())
    }

    fun getCollectionFoodList(map: HashMap<String, Any>): Observable<String> {
        return apiService.getCollectionFoodList(map).compose(IOtoUITransformer())
    }

    fun getFavoriteFoods(map: HashMap<String, Any>): Observable<String> {
        return apiService.getFavoriteFoods(map).compose(IOtoUITransformer())
    }

    fun addFavorite(map: HashMap<String, Any>): Observable<String> {
        return apiService.addFavorite(map).compose(IOtoUITransformer())
    }

    /**
     * Unlike the map-only calls, the favourite delete and lookup take a separate code that FoodApi
     * receives next to the query map.
     */
    fun deleteFavorite(code: String, map: HashMap<String, Any>): Observable<String> {
        return apiService.deleteFavorite(code, map).compose(IOtoUITransformer())
    }

    fun isFavorite(code: String, map: HashMap<String, Any>): Observable<String> {
        return apiService.isFavorite(code, map).compose(IOtoUITransformer())
    }

    fun getActivitiesSearch(map: HashMap<String, Any>): Observable<String> {
        return apiService.getActivitiesSearch(map).compose(IOtoUITransformer())
    }

    fun getCustomFoods(map: HashMap<String, Any>): Observable<String> {
        return apiService.getCustomFoods(map).compose(IOtoUITransformer())
    }

    fun createCustomFood(body: RequestBody): Observable<String> {
        return apiService.createCustomFood(body).compose(IOtoUITransformer())
    }

    /**
     * Takes the custom food's Int id apart from the map, whereas deleteCustomFood carries
     * everything in the map.
     */
    fun deleteCustomFoodV2(id: Int, map: HashMap<String, Any>): Observable<String> {
        return apiService.deleteCustomFoodV2(id, map).compose(IOtoUITransformer())
    }

    fun getCustomActivities(map: HashMap<String, Any>): Observable<String> {
        return apiService.getCustomActivities(map).compose(IOtoUITransformer())
    }

    fun createCustomActivities(body: RequestBody): Observable<String> {
        return apiService.createCustomActivities(body).compose(IOtoUITransformer())
    }

    fun deleteCustomActivities(id: Int, map: HashMap<String, Any>): Observable<String> {
        return apiService.deleteCustomActivities(id, map).compose(IOtoUITransformer())
    }

    /**
     * Forwards any url with string-only parameters, so callers can reach endpoints that have no
     * dedicated method here, still through the same "ifood" instance.
     */
    fun get(url: String, map: Map<String, String>): Observable<String> {
        return apiService.get(url, map).compose(IOtoUITransformer())
    }

    fun post(url: String, body: RequestBody): Observable<String> {
        return apiService.post(url, body).compose(IOtoUITransformer())
    }

}
