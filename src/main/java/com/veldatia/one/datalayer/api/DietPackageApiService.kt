/*
 * Covers meal packs (preview, list, detail, filter, save, copy into the diet record and view
 * logging) and photo-based food and mixture detection. Reads return Observable or Single of parsed
 * models. Writes that need no answer return Completable, which only signals success or failure,
 * while detection edits and deletes return an AnalyzeFoodResult. Calls share no state, and each
 * request is sent when its source is subscribed.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.app.tools.dietsport.ingredient.model.DeleteUploadFoods
import com.veldatia.one.app.tools.dietsport.ingredient.model.MixtureConfigResp
import com.veldatia.one.app.tools.dietsport.ingredient.model.UploadHistoryList
import com.veldatia.tools_library.food_photo.entity.AddFoodPhotoData
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodHistroyModel
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult
import com.veldatia.tools_library.food_photo.event.AnalyzeFoodRefreshEvent
import com.belnofen.common_library.model.other.DietMealModel
import com.belnofen.common_library.model.other.DietMealPreview
import com.belnofen.common_library.model.other.DietPackageDetailInfo
import com.belnofen.common_library.model.other.DietPlazaCategory
import com.belnofen.common_library.model.other.RecommendMealResp
import com.belnofen.common_library.model.tools.AddDietMealBody

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DietPackageApiService {

    /**
     * 日历食谱预览
     */
    @GET("/api/v2/meal_packs/preview")
    fun getDietMealPreview(
        @Query("date") date: String,
        @Query("time_type") timeType: Int
    ): Observable<DietMealPreview>

    /**
     * 我的食谱列表获取
     */
    @GET("/api/v2/meal_packs")
    fun getDietMealList(@Query("page") page: Int): Observable<DietMealModel>

    /**
     * delete Diet Meal
     */
    @DELETE("/api/v2/meal_packs/{id}")
    fun deleteDietMeal(@Path("id") id: String): Completable

    /**
     * 保存为我的食谱
     */
    @POST("/api/v2/meal_packs")
    fun addDietMeal(@Body body: AddDietMealBody): Completable

    /**
     * get Diet Meal detail info
     */
    @GET("/api/v2/meal_packs/{id}")
    fun getDietPackageDetailInfo(
        @Path("id") id: Long,
        @Query("page_from") pageFrom: String
    ): Observable<DietPackageDetailInfo>

    /**
     * All three filters are Ints sent as query parameters, and page selects which page of the
     * filtered list comes back.
     */
    @GET("/api/v2/meal_packs/filter")
    fun getDietPlazaCategory(
        @Query("category") category: Int,
        @Query("calorie_type") calorieType: Int,
        @Query("page") page: Int
    ): Observable<DietPlazaCategory>


    /**
     * Only the pack id is sent, in the path; the Completable reports just whether the call
     * succeeded.
     */
    @POST("/api/v2/meal_packs/{id}/dup_save")
    fun postSaveAsMyDietPackage(@Path("id") id: Long): Completable


    /**
     * Everything except id travels as query parameters of a body-less POST; for example qty 1.5
     * and timeType 2 appear as qty=1.5&time_type=2.
     */
    @POST("/api/v2/meal_packs/{id}/add_to_record")
    fun postCopyToDietRecord(
        @Path("id") id: Long,
        @Query("date") date: String,
        @Query("time_type") timeType: Int,
        @Query("qty") qty: Float,
        @Query("record_from") record_from: String
    ): Completable


    /**
     * Overload of the call above that also sends role_user_key and role_token as query parameters;
     * Kotlin picks between them by argument count, seven against five.
     */
    @POST("/api/v2/meal_packs/{id}/add_to_record")
    fun postCopyToDietRecord(
        @Path("id") id: Long,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String,
        @Query("date") date: String,
        @Query("time_type") timeType: Int,
        @Query("qty") qty: Float,
        @Query("record_from") record_from: String
    ): Completable


    @POST("/api/v2/diy_nutritions/switch_dashboard_shown")
    @FormUrlEncoded
    fun postIsShowDashborad(@Field("show_in_dash") showDash: Boolean): Completable


    /**
     * Shares its path with mixTureDetections, but this one also sends type and parses the reply as
     * AnalyzeFoodHistroyModel.
     */
    @GET("/api/v3/detection_histories")
    fun analyzeFoods(@Query("page") page: Int, @Query("type") type: String): Single<AnalyzeFoodHistroyModel>


    /**
     * 上传图片分析食物
     */
    @POST("/api/v3/detection_food_photos")
    fun addFoodPhotos(@Body body: AddFoodPhotoData): Single<AnalyzeFoodResult>


    /**
     * 获取智能食物识别详情
     */
    @GET("/api/v3/detection_histories/{id}")
    fun analyzeFoodsResult(@Path(value = "id") id: Int): Single<AnalyzeFoodResult>


    /**
     * 删除图片识别食物
     */
    @DELETE("/api/v3/detection_food_photos/{id}")
    fun deleteFood(@Path(value = "id") id: Long): Single<AnalyzeFoodResult>


    /**
     * 选择食物后，刷新列表
     */
    @PUT("/api/v3/detection_food_photos/{id}")
    fun detectionFoodPhotos(@Body body: AnalyzeFoodRefreshEvent,
                            @Path(value = "id") id: Long): Single<AnalyzeFoodResult>

    /**
     * 批量删除食物
     */
    @HTTP(
        method = "DELETE",
        path = "/api/v3/detection_histories/batch_delete",
        hasBody = true
    )
    fun deleteAnalyzeFoods(@Body body: DeleteUploadFoods): Completable


    /**
     * 图片识别食材
     */
    @GET("/api/v3/detection_histories")
    fun mixTureDetections(@Query("page") page: Int): Single<UploadHistoryList>

    /**
     * mixture detection config
     */
    @GET("/api/v3/detection_config")
    fun getMixtureDetectionConfig(): Observable<MixtureConfigResp>


    /**
     * 批量删除营养成分
     */
    @HTTP(
        method = "DELETE",
        path = "/api/v3/detection_mixtures/batch_delete",
        hasBody = true
    )
    /**
     * Uses the same DELETE-with-body form and body type as deleteAnalyzeFoods, but targets the
     * detection_mixtures path.
     */
    fun deleteMixTure(@Body body: DeleteUploadFoods): Completable


    /**
     * 菜访问记录
     */
    @POST("/api/v2/meal_packs/{id}/page_view")
    fun getDietPackageViewRecord(@Path("id") id: Long): Completable

    /**
     * The parameter named page is sent as meal_type, and the reply is parsed into a list of
     * RecommendMealResp.
     */
    @GET("/api/v2/meal_packs/random")
    fun getRecommendMealList(@Query("meal_type") page: Int): Observable<List<RecommendMealResp>>
}
