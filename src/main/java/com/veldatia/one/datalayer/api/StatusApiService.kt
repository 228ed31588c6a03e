/*
 * Declares the community and status endpoints as a Retrofit interface, plus two local storage
 * methods. Most calls return RxJava Single, Observable or Completable; one is a suspend function
 * that returns its body directly. Completable calls report only success or failure, with no body.
 * The two @Key methods carry no HTTP annotation and share one preference key inside the sp_status
 * store named by @SpName, so whatever the update method writes is what the list method reads back.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.app.community.ui.model.PostDetail
import com.belnofen.common_library.model.community.Topic
import com.belnofen.common_library.model.community.TopicCategories
import com.belnofen.common_library.model.community.TopicFavorites
import com.belnofen.common_library.model.community.MenuAd
import com.veldatia.one.status.model.CheckInResult
import com.belnofen.common_library.model.community.HotAty
import com.veldatia.one.status.model.HotTopicsResult
import com.veldatia.one.status.model.NotificationTemplateResult
import com.veldatia.one.status.model.StatusCategoriesResult
import com.ethanhua.briefpreference.Key
import com.ethanhua.briefpreference.SpName
import com.belnofen.common_library.model.BooheeResponse
import com.belnofen.common_library.model.account.HomeCourseLabel
import com.belnofen.common_library.model.account.Post
import com.belnofen.common_library.model.account.StatusApiResult
import com.belnofen.common_library.model.other.CardCalendar
import com.veldatia.one.model.PostCategory
import com.belnofen.common_library.model.other.RecommendUser
import com.belnofen.common_library.model.other.ShareRecord
import com.belnofen.common_library.model.shop.PostGoodsLabelsResponse

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@SpName("sp_status")
interface StatusApiService {

    // 获取菜单广告
    @GET("/api/v2/flash_ads/plus")
    fun getMenuAd(): Single<MenuAd>

    // 签到 相关接口
    @GET("/api/v1/checkin")
    fun getCheckInData(): Single<CheckInResult>

    /**
     * The check-in is posted with page_from as a query parameter rather than a body, and the reply
     * is the refreshed CheckInResult.
     */
    @POST("/api/v1/checkin")
    fun checkInToday(@Query("page_from") page_from: String): Single<CheckInResult>

    /**
     * The date travels as a query string; this interface does not check its format.
     */
    @POST("/api/v1/checkin/repair")
    fun makeUpCheckIn(@Query("date") date: String): Completable

    /**
     * Fetches notification template data.
     */
    @GET("/api/v1/checkin/notification_template")
    fun getNotificationTemplate(): Single<NotificationTemplateResult>

    // 精选页面相关接口
    @GET("/api/v2/hot_activities")
    fun listHotActivity(): Single<List<HotAty>>

    /**
     * id is a post id placed in the path; page and count page through that post's recommended
     * videos.
     */
    @GET("/api/v2/posts/{id}/recommend_videos")
    fun listRecommendVideo(
        @Path("id") id: Long, @Query("page") page: Int, @Query("count") count: Int
    ): Single<List<Post>>

    /**
     * needAdvert is sent as the Int query "ad", so callers pass a number, not a boolean.
     */
    @GET("/api/v2/posts/infinite")
    fun listHotRecommend(
        @Query("ad") needAdvert: Int, @Query("page") page: Int
    ): Single<StatusApiResult>

    /**
     * Lists the categories whose slugs are used by listByChoicenessCategory.
     */
    @GET("/api/v1/channels/categories")
    fun listChoicenessCategories(): Single<StatusCategoriesResult>

    /**
     * slug selects one category and page pages through it, returning the same result type as
     * listHotRecommend.
     */
    @GET("/api/v2/posts")
    fun listByChoicenessCategory(
        @Query("slug") slug: String, @Query("page") page: Int
    ): Single<StatusApiResult>

    /**
     * The defaults page 1 and category 2 apply only when Kotlin callers omit the arguments; both
     * values are still sent as queries.
     */
    @GET("/api/v1/topics/hots")
    fun listHotTopic(
        @Query("page") page: Int = 1, @Query("category") category: Int = 2
    ): Single<HotTopicsResult>

    // 签到日历
    @GET("/api/v2/checkin_user_infos/calendar")
    fun listCardCalendar(
        @Query("year_month") date: String, @Query("checkin_activity_id") id: Long
    ): Single<List<CardCalendar>>

    /**
     * Returns an Observable rather than a Single.
     */
    @GET("/api/v2/recommend_users")
    fun listRecommendUser(): Observable<List<RecommendUser>>

    /**
     * Returns an Observable rather than a Single.
     */
    @GET("/api/v1/home_course_labels")
    fun getHomeCourseLabel(): Observable<HomeCourseLabel>

    /**
     * The ShareRecord is serialized as the request body.
     */
    @POST("/api/v2/share_records")
    fun addShareRecord(@Body shareRecord: ShareRecord): Completable

    /**
     * Failures surface as exceptions in the calling coroutine; the coroutine header is sent with
     * the request and is not read anywhere in this interface.
     */
    @GET("/api/v1/post_goods_labels")
    @Headers("coroutine: getPostGoodsLabels")
    suspend fun getPostGoodsLabels(): PostGoodsLabelsResponse

    /**
     * Paired with cancelPraiseComment; both take the comment id in the path and return no body.
     */
    @POST("/api/v2/comments/{id}/like")
    fun praiseComment(@Path("id") commentId: Long): Completable

    /**
     * Undoes praiseComment for the same comment id.
     */
    @POST("/api/v2/comments/{id}/dislike")
    fun cancelPraiseComment(@Path("id") commentId: Long): Completable

    @FormUrlEncoded
    @POST("/api/v2/posts/add_top")
    fun addTop(@Field("id") id: Long): Completable

    /**
     * Mirrors addTop with the same form-encoded id.
     */
    @FormUrlEncoded
    @POST("/api/v2/posts/remove_top")
    fun removeTop(@Field("id") id: Long): Completable

    /**
     * The trailing slash is part of the requested path.
     */
    @GET("/api/v2/posts/{id}/")
    fun getPostDetail(@Path("id") postId: Long): Single<PostDetail>

    /**
     * Reads the list stored under this key by updateLocalChoicenessCategories.
     */
    @Key("key_choiceness_categories")
    fun listLocalChoicenessCategories(): List<PostCategory>

    /**
     * Overwrites the value under the same key that listLocalChoicenessCategories reads.
     */
    @Key("key_choiceness_categories")
    fun updateLocalChoicenessCategories(list: List<PostCategory>)

    /**
     * Acts on sub-comments, a separate path from the /comments/{id} like calls.
     */
    @DELETE("/api/v2/sub_comments/{id}")
    fun deleteSubComment(@Path("id") commentId: Long): Completable

    // 专享的话题
    @GET("/api/v1/home_categories/{id}/topics")
    fun topicList(@Path("id") id: Long): Observable<BooheeResponse<List<Topic>>>

    // 专享的分类
    @GET("/api/v1/home_categories")
    fun topicCategories(): Observable<BooheeResponse<List<TopicCategories>>>

    // 专享收藏
    @GET("/api/v1/topics/favorites")
    fun topicFavorites(): Observable<TopicFavorites>

    // 圈子内删贴
    @DELETE("/api/v1/posts/{id}/insider_destroy")
    fun insiderDestroy(@Path("id") postId: Long): Completable
}
