/*
 * Reaches the food library: search, barcode lookup, details, custom dishes, uploaded drafts,
 * favorites, custom foods and custom activities. Every method returns Observable<String>, so all
 * parsing is left to callers. Most queries arrive as a caller-built HashMap through @QueryMap, so
 * their parameter names are set at the call sites and not here. Paths under /fb/v1, /v1 and /v2
 * all start with a slash, so each resolves against the host of the same base URL.
 */
package com.veldatia.one.datalayer.api

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface FoodApi {

    @GET
    fun get(@Url url: String, @QueryMap map: Map<String, String>): Observable<String>

    @POST
    fun post(@Url url: String, @Body body: RequestBody): Observable<String>

    @GET("/fb/v1/classification_tags")
    fun getClassificationTags(): Observable<String>

    @GET("/fb/v1/foods/app_sort_types")
    fun getFoodSearchSortType(): Observable<String>

    /**
     * Each map entry becomes one query parameter whose value is turned into text with toString;
     * HashMap order is unspecified, so the parameter order in the URL may vary.
     */
    @GET("/fb/v1/search")
    fun getFoodSearchWithSort(@QueryMap map: HashMap<String, Any>): Observable<String>


    @GET("/fb/v1/foods/ingredient_values")
    fun getMorePabulum(): Observable<String>

    /**
     * 相机识别的食物
     */
    @GET("/fb/v1/foods/search")
    fun getFoodsMaterialSearch(@QueryMap map: HashMap<String, Any>): Observable<String>

    /**
     * 自定菜数量
     */
    @GET("/fb/v1/custom_menus/count")
    fun getCustomCookCount(): Observable<String>


    /**
     * 食物详情
     */
    @GET("/fb/v1/foods/{code}")
    fun getFoodDetail(@Path(value = "code") code: String): Observable<String>

    /**
     * 自定菜数据
     */
    @GET("/fb/v1/custom_menus")
    fun getCustomMenus(@Query("page") page: Int): Observable<String>

    /**
     * 单个自定义菜
     */
    @GET("/fb/v1/custom_menus/{id}")
    fun getCustomCookDetail(@Path(value = "id") id: Int): Observable<String>

    /**
     * 自定菜删除
     */
    @DELETE("/fb/v1/custom_menus/{id}")
    fun deleteSingleCustomCook(@Path(value = "id") id: Int, @QueryMap map: HashMap<String, Any>): Observable<String>

    /**
     * 自定菜批量删除
     */
    @DELETE("/fb/v1/custom_menus/batch_delete")
    fun deleteCustomCook(@Query(value = "ids") id: String): Observable<String>

    /**
     * 自定菜上传
     */
    @POST("/fb/v1/custom_menus")
    fun addCustomMenus(@Body body: RequestBody): Observable<String>

    /**
     * 上传菜列表
     */
    @GET("/fb/v1/food_drafts")
    fun getUploadFoodList(@Query("page") page: Int): Observable<String>

    /**
     * 上传菜详情
     */
    @GET("/fb/v1/food_drafts/{id}")
    fun getSingleUploadFoodDetail(@Path(value = "id") id: String): Observable<String>

    /**
     * 删除单个上传菜
     */
    @DELETE("/fb/v1/food_drafts/{id}")
    fun deleteUploadFood(@Path(value = "id") id: Int, @QueryMap map: HashMap<String, Any>): Observable<String>

    /**
     * 上传菜数量
     */
    @GET("/fb/v1/food_drafts/count")
    fun getUploadFoodCount(): Observable<String>

    /**
     * 上传菜
     */
    @POST("/fb/v1/food_drafts")
    fun uploadFood(@Body body: RequestBody): Observable<String>

    /**
     * 普通食物扫描code
     */
    @GET("/fb/v1/foods/barcode")
    fun getFoodWithBarcode(@Query("barcode") barcode: String): Observable<String>


    /**
     * Same path and parameters as getFoodsMaterialSearch, so the two send identical requests for
     * the same map.
     */
    @GET("/fb/v1/foods/search")
    fun getFoodsSearch(@QueryMap map: HashMap<String, Any>): Observable<String>


    /**
     * Uses the fast_search path with the same caller-built map style as the searches above.
     */
    @GET("/fb/v1/foods/fast_search")
    fun quickSearch(@QueryMap map: HashMap<String, Any>): Observable<String>

    /**
     * Starts with /v1 rather than /fb/v1; the leading slash resolves it from the host root,
     * dropping any path in the base URL.
     */
    @GET("/v1/users/favorite_food_records")
    fun getFavoriteFoods(@QueryMap map: HashMap<String, Any>): Observable<String>


    /**
     * code fills the path segment, and the map supplies any further query parameters.
     */
    @GET("/v1/users/favorite_food_records/{code}/whether_liked")
    fun isFavorite(@Path(value = "code") code: String, @QueryMap map: HashMap<String, Any>): Observable<String>

    /**
     * A POST with no body, so everything it sends is carried in the query map.
     */
    @POST("/v1/users/favorite_food_records")
    fun addFavorite(@QueryMap map: HashMap<String, Any>): Observable<String>

    @DELETE("/v1/users/favorite_food_records/{code}")
    fun deleteFavorite(@Path(value = "code") code: String, @QueryMap map: HashMap<String, Any>): Observable<String>

    @GET("/v2/activities/search")
    fun getActivitiesSearch(@QueryMap map: HashMap<String, Any>): Observable<String>

    @GET("/v2/favorite_foods")
    fun getCollectionFoodList(@QueryMap map: HashMap<String, Any>): Observable<String>

    /**
     * A DELETE with no body, so the batch is described only by query parameters from the map.
     */
    @DELETE("/v2/favorite_foods/batch_delete")
    fun deleteCollectionFood(@QueryMap map: HashMap<String, Any>): Observable<String>

    @POST("/v2/custom_activities")
    fun createCustomActivities(@Body body: RequestBody): Observable<String>

    @GET("/v2/custom_activities")
    fun getCustomActivities(@QueryMap map: HashMap<String, Any>): Observable<String>

    /**
     * id fills the path, and the map adds whatever query parameters the caller sets.
     */
    @DELETE("/v2/custom_activities/{id}")
    fun deleteCustomActivities(@Path(value = "id") id: Int, @QueryMap map: HashMap<String, Any>): Observable<String>

    @GET("/v2/custom_foods")
    fun getCustomFoods(@QueryMap map: HashMap<String, Any>): Observable<String>

    @POST("/v2/custom_foods")
    fun createCustomFood(@Body body: RequestBody): Observable<String>

    @DELETE("/v2/custom_foods/{id}")
    fun deleteCustomFoodV2(@Path(value = "id") id: Int, @QueryMap map: HashMap<String, Any>): Observable<String>


    /**
     * Unlike deleteCustomFoodV2, this call has no path id, so which foods it targets is carried
     * only by the map entries.
     */
    @DELETE("/v2/custom_foods/batch_delete")
    fun deleteCustomFood(@QueryMap map: HashMap<String, Any>): Observable<String>
}
