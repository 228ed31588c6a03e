/*
 * Exposes the food endpoints of FoodApi as one Kotlin object, so callers can reach search, barcode
 * lookup, uploaded foods and custom cook and menu calls without building a service themselves.
 * Every method forwards its arguments unchanged to the FoodApi method of the same name. It then
 * passes the resulting Observable<String> through IOtoUITransformer with compose, so callers
 * receive the response as text and parse it themselves. The shared service instance is the only
 * state kept here.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.FoodApi
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable
import java.util.HashMap
import okhttp3.RequestBody

object FoodRepository {

    /**
     * Built on the first call to any method here and then reused by all of them. Kotlin's lazy
     * delegate runs the provider call only once, so a change to the arguments on the next line
     * affects every endpoint in this object.
     */
    private val apiService by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2("food", FoodApi::class.java, true)
    }

    /**
     * The map is handed over as is, so the caller's keys and values alone decide what is sent. The
     * same holds for getFoodsSearch, quickSearch and getFoodSearchWithSort.
     */
    fun getFoodsMaterialSearch(map: HashMap<String, Any>): Observable<String> {
        return apiService.getFoodsMaterialSearch(map)
                .compose(IOtoUITransformer())
    }

    /**
     * Takes the id as a String, while getCustomCookDetail and deleteSingleCustomCook take an Int.
     * Callers must convert to whichever type the matching FoodApi method declares.
     */
    fun deleteCustomCook(id: String): Observable<String> {
        return apiService.deleteCustomCook(id)
                .compose(IOtoUITransformer())
    }

    fun getCustomCookDetail(id: Int): Observable<String> {
        return apiService.getCustomCookDetail(id)
                .compose(IOtoUITransformer())
    }

    fun getCustomMenus(page: Int): Observable<String> {
        return apiService.getCustomMenus(page)
                .compose(IOtoUITransformer())
    }

    fun addCustomMenus(body: RequestBody): Observable<String> {
        return apiService.addCustomMenus(body)
                .compose(IOtoUITransformer())
    }

    fun getFoodWithBarcode(barcode: String): Observable<String> {
        return apiService.getFoodWithBarcode(barcode)
                .compose(IOtoUITransformer())
    }

    fun uploadFood(body: RequestBody): Observable<String> {
        return apiService.uploadFood(body)
                .compose(IOtoUITransformer())
    }

    fun getUploadFoodList(page: Int): Observable<String> {
        return apiService.getUploadFoodList(page)
                .compose(IOtoUITransformer())
    }

    fun getFoodsSearch(map: HashMap<String, Any>): Observable<String> {
        return apiService.getFoodsSearch(map)
                .compose(IOtoUITransformer())
    }

    fun quickSearch(map: HashMap<String, Any>): Observable<String> {
        return apiService.quickSearch(map)
                .compose(IOtoUITransformer())
    }

    fun getFoodDetail(code: String): Observable<String> {
        return apiService.getFoodDetail(code)
                .compose(IOtoUITransformer())
    }

    /**
     * Passes the id and the map together to one call, and nothing here checks either one before
     * the request.
     */
    fun deleteUploadFood(id: Int, map: HashMap<String, Any>): Observable<String> {
        return apiService.deleteUploadFood(id, map)
                .compose(IOtoUITransformer())
    }

    fun deleteSingleCustomCook(id: Int, map: HashMap<String, Any>): Observable<String> {
        return apiService.deleteSingleCustomCook(id, map)
                .compose(IOtoUITransformer())
    }

    fun getFoodSearchWithSort(map: HashMap<String, Any>): Observable<String> {
        return apiService.getFoodSearchWithSort(map)
                .compose(IOtoUITransformer())
    }

    /**
     * Takes no arguments, as do the next four methods, so each call simply issues the same request
     * again.
     */
    fun getUploadFoodCount(): Observable<String> {
        return apiService.getUploadFoodCount()
                .compose(IOtoUITransformer())
    }

    fun getCustomCookCount(): Observable<String> {
        return apiService.getCustomCookCount()
                .compose(IOtoUITransformer())
    }

    fun getFoodSearchSortType(): Observable<String> {
        return apiService.getFoodSearchSortType()
                .compose(IOtoUITransformer())
    }

    fun getMorePabulum(): Observable<String> {
        return apiService.getMorePabulum()
                .compose(IOtoUITransformer())
    }

    fun getClassificationTags(): Observable<String> {
        return apiService.getClassificationTags()
                .compose(IOtoUITransformer())
    }

    fun getSingleUploadFoodDetail(id: String): Observable<String> {
        return apiService.getSingleUploadFoodDetail(id)
                .compose(IOtoUITransformer())
    }

}
