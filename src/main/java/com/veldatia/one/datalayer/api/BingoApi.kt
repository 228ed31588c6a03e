/*
 * Maps many HTTP endpoints to RxJava sources through Retrofit annotations, and each call only
 * describes a request that is sent when the returned source is subscribed. Most methods are typed
 * Observable<String>, so the body comes back unparsed and callers decode it themselves.
 * recommendArticles and the two search methods return Singles of model types instead, and
 * homeHealthTools returns an Observable of HomeToolsV3Response. The methods share no state and
 * need no call order.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.app.discover.entity.KnowledgeSearchArtResp
import com.veldatia.one.app.discover.entity.KnowledgeSearchResp
import com.veldatia.one.app.home.entity.RecommendArticles
import com.veldatia.one.model.home.HomeToolsV3Response

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface BingoApi {

    @GET
    fun get(@Url url: String, @QueryMap map: Map<String, String>): Observable<String>

    /**
     * Sends body unchanged to url; the RequestBody carries its own content type, so the caller
     * chooses the encoding.
     */
    @POST
    fun post(@Url url: String, @Body body: RequestBody): Observable<String>

    @GET("/api/v1/home/items2")
    fun getHomeWallpaper(): Observable<String>

    /**
     * id is substituted into the {id} segment and URL-encoded by Retrofit.
     */
    @GET("/api/v1/sports_days/{id}")
    fun getSportDetail(@Path("id") id: String): Observable<String>


    /**
     * Both values travel as query parameters on a POST with no body; for example course_id 12 and
     * pay_type x gives ?course_id=12&pay_type=x.
     */
    @POST("/api/v1/knowledge_course_orders")
    fun postGenerateOrder(@Query("course_id") course_id: Int, @Query("pay_type") pay_type: String): Observable<String>

    @GET("/api/v1/knowledge_course_categories")
    fun getKnowledgeCourseCategories(): Observable<String>

    /**
     * 培养学员 报名课程支付页面
     */
    @GET("/api/v1/knowledge_course_orders/preview")
    fun getCourseOrderInfo(@Query("course_id") course_id: Int): Observable<String>

    @GET("/api/v1/knowledge_course_orders")
    fun getKnowledgeCourseOrders(): Observable<String>

    @GET("/api/v1/sleep_musics")
    fun getSleepMusics(): Observable<String>


    /**
     * Addresses one lesson by course and lesson id; postResetKnowledgeCourse below uses the same
     * two ids and differs only in the last path segment.
     */
    @POST("/api/v1/knowledge_courses/{courseId}/lessons/{lessonId}/check")
    fun postRecordKnowledgeCourse(@Path("courseId") courseId: Int, @Path("lessonId") lessonId: Int): Observable<String>

    @POST("/api/v1/knowledge_courses/{courseId}/lessons/{lessonId}/reset")
    fun postResetKnowledgeCourse(@Path("courseId") courseId: Int, @Path("lessonId") lessonId: Int): Observable<String>

    @GET("/api/v1/share_pages")
    fun getWeightShare(@Query("type") type: String): Observable<String>

    /**
     * 运动工具
     */
    @GET("/api/v2/banners")
    fun getSportBanners(@Query("type") type: Int): Observable<String>

    /**
     * 运动改造
     */
    @GET("/api/v2/sports_courses/category")
    fun getNewSportCourse(): Observable<String>

    /**
     * resetCourse, chooseCourse and addSportRecordV2 all post to sports_user_records/{id}, each
     * with its own path form.
     */
    @POST("/api/v1/sports_user_records/{id}/reset")
    fun resetCourse(@Path("id") id: String): Observable<String>


    @GET("/api/v1/sports_courses")
    fun requestCourseList(): Observable<String>

    @GET("/api/v1/sports_courses/{id}/sports_days")
    fun requestCourse(@Path("id") id: String): Observable<String>

    @GET("/api/v1/history_courses")
    fun requestCourseHistory(): Observable<String>


    @GET("/api/v1/history_courses/{id}")
    fun requestCourseRecord(@Path("id") id: String): Observable<String>

    /**
     * page is sent as a query parameter, so each call returns one page of the category.
     */
    @GET("/api/v1/categories/{categoryCode}")
    fun listLostWeightKnowledgeByCategory(@Path("categoryCode") categoryCode: String, @Query("page") page: Int): Observable<String>

    @GET("/api/v1/categories")
    fun listLoseWeightKnowledgeCategory(): Observable<String>


    /**
     * Unlike most methods here, this one returns a Single of a parsed model, so it emits exactly
     * one RecommendArticles or an error; page and per_page choose the slice.
     */
    @GET("/api/v1/recommend_articles")
    fun recommendArticles(@Query("category") category: String,@Query("page") page: Int,
                                   @Query("per_page") per_page:Int):Single<RecommendArticles>

    /**
     * 运动搜索
     */
    @GET("/api/v1/knowledges/search")
    fun getKnowledgesSearch(@Query("title") title: String,@Query("page") page: Int,
                            @Query("per_page") per_page:Int):Single<KnowledgeSearchArtResp>


    /**
     * Searches by keyword, while getKnowledgesSearch above sends its text as title; both return
     * one parsed page as a Single.
     */
    @GET("/api/v1/knowledge_courses/search")
    fun getKnowledgeCoursesSearch(@Query("keyword") keyword: String,@Query("page") page: Int,
                                  @Query("per_page") per_page:Int):Single<KnowledgeSearchResp>



    @GET("/api/v2/sports_courses/mine")
    fun getMineSportCourse(): Observable<String>


    @GET("/api/v1/sports_courses/{id}/user_records")
    fun requestCourseRecordV2(@Path("id") id: String): Observable<String>


    @POST("/api/v1/sports_user_records/{id}/choose")
    fun chooseCourse(@Path("id") id: String): Observable<String>


    @POST("/api/v1/sports_user_records/{id}")
    fun addSportRecordV2(@Path("id") id: String): Observable<String>

    /**
     * Same URL as addSportRecordV2, differing only in the HTTP method.
     */
    @DELETE("/api/v1/sports_user_records/{id}")
    fun deleteSportRecordV2(@Path("id") id: String): Observable<String>

    @GET("/api/v2/ad/sports_courses")
    fun getAdSportCourses(): Observable<String>

    @GET("/api/v2/ad/food_recommend")
    fun getAdFoodRecommend(@Query("meal_type") meal_type: String): Observable<String>

    /**
     * 首页的工具 总结 温馨提示    数量等
     */
    @GET("/api/v2/buttons")
    fun homeHealthTools(): Observable<HomeToolsV3Response>


    /**
     * goal and basis are carried as query parameters of a POST without a body.
     */
    @POST("/api/v1/sport_desires")
    fun postSportPlanEvaluation(@Query("goal") goal: String, @Query("basis") basis: String): Observable<String>

    /**
     * video_related_id is a Long, so ids beyond the Int range can be passed.
     */
    @POST("/api/v1/sa_video_check")
    fun postVideoCheck(@Query("video_related_type") video_related_type: String, @Query("video_related_id") video_related_id: Long): Observable<String>

}
