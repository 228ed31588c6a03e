/*
 * Declares the Retrofit interface for the community and status screens. Each HTTP-annotated method
 * becomes one request, returned as an RxJava Observable, Single or Completable, or, for the single
 * suspend method, as a plain result. Methods typed Observable<String> hand back the raw body for
 * callers to parse, while typed returns depend on whatever converter the Retrofit instance was
 * built with. The two methods marked @Key carry no HTTP annotation; they share the key
 * "key_choiceness_categories" under the "sp_status" name from @SpName, so the getter reads back
 * the list that the updater stores.
 */
package com.belnofen.common_library.net.service

import com.ethanhua.briefpreference.Key
import com.ethanhua.briefpreference.SpName
import com.belnofen.common_library.model.BooheeResponse
import com.belnofen.common_library.model.ShareContentResp
import com.belnofen.common_library.model.account.CancelCheckItem
import com.belnofen.common_library.model.account.Post
import com.belnofen.common_library.model.account.StatusApiResult
import com.belnofen.common_library.model.community.CheckInResult
import com.belnofen.common_library.model.community.HotAty
import com.belnofen.common_library.model.community.HotTopicsResult
import com.belnofen.common_library.model.community.MenuAd
import com.belnofen.common_library.model.community.NotificationTemplateResult
import com.veldatia.one.app.community.ui.model.PostDetail
import com.belnofen.common_library.model.community.StatusCategoriesResult
import com.belnofen.common_library.model.community.Topic
import com.belnofen.common_library.model.community.TopicCategories
import com.belnofen.common_library.model.community.TopicFavorites
import com.belnofen.common_library.model.other.CardCalendar
import com.veldatia.one.model.PostCategory
import com.belnofen.common_library.model.other.RecommendUser
import com.belnofen.common_library.model.other.ShareRecord
import com.belnofen.common_library.model.shop.PostGoodsLabelsResponse
import com.belnofen.common_library.model.shop.ShopPopAdsRsp
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * 动态接口api调用类
 */
@SpName(value = "sp_status")
interface StatusApiService {

    @GET
    fun get(
        @Url url: String,
        @QueryMap queryMap: Map<String, String?>
    ): Observable<String>

    /**
     * Sends the RequestBody unchanged, so the caller sets its content type, to whatever URL is
     * passed in, and the raw response text is returned.
     */
    @POST
    fun post(
        @Url url: String,
        @Body body: RequestBody
    ): Observable<String>

    /**
     * Builds the same kind of request as post: a POST to a caller-given URL with the body sent
     * as-is and the raw text returned.
     */
    @POST
    fun sendPost(
        @Url url: String,
        @Body body: RequestBody
    ): Observable<String>


    /**
     * 获取未读数
     */
    @GET("/api/v1/notifications/unread_count")
    fun getUnread(@QueryMap query: Map<String, String?>): Observable<String>


    /**
     * 获取消息列表
     */
    @GET("/api/v1/notifications")
    fun getNotifications(@QueryMap query: Map<String, String?>): Observable<String>


    //我的时间轴
    @GET("/api/v1/user_timeline")
    fun getMyTimeline(
        @QueryMap query: Map<String, String?>
    ): Observable<String>

    //动态的我的时间轴 - 收藏
    @GET("/api/v1/favorite_posts")
    fun getMyTimelineCollection(
        @Query("page") page: Int,
        @Query("per_page") pagesize: Int//每页多少条
    ): Observable<String>

    //收藏的文章
    @GET("/api/v1/favorite_articles")
    fun getFavoriteArticle(
        @QueryMap query: Map<String, String?>
    ): Observable<String>

    //收藏动态
    @POST("/api/v1/posts/{id}/favorite")
    fun addFavoritePost(
        @Path("id") postID: String
    ): Observable<String>

    //取消收藏
    @POST("/api/v1/posts/{id}/unfavorite")
    fun deleteFavoritePost(
        @Path("id") postID: String
    ): Observable<String>

    //举报
    @POST("/api/v1/reports")
    fun postReport(
        @Query("id") id: Long,
        @Query("type") type: String,
        @Query("category") category: String
    ): Observable<String>

    /**
     * Both values go out as URL-encoded query parameters, so a title with spaces or non-ASCII
     * characters needs no escaping by the caller.
     */
    @GET("/api/v1/topics/search")
    fun searchTopic(
            @Query("title") title: String,
            @Query("page") page: Int): Observable<String>

    /**
     * The map type has non-null values, so Kotlin callers cannot put a null entry in it.
     */
    @GET("/api/v1/posts/search")
    fun searchDynamic(@QueryMap queryMap: Map<String, String>): Observable<String>

    /**
     * Only the title is sent; no page or size parameter exists here.
     */
    @GET("/api/v1/topics/posts")
    fun getTopicPosts(
            @Query("title") title: String): Observable<String>

    /**
     * The type value fills a single path segment; Retrofit encodes a "/" inside it instead of
     * adding a segment.
     */
    @GET("/api/v1/topics/{type}")
    fun getTopics(@Path("type") type: String, @QueryMap queryMap: Map<String, String>): Observable<String>

    /**
     * Overloaded with the slug version below; this one calls the v1 path and takes the channel
     * only from the query map.
     */
    @GET("/api/v1/channels/posts")
    fun getChannelPosts(
            @QueryMap queryMap: Map<String, String>): Observable<String>

    /**
     * Calling it with no arguments sends page=1 and category=2, because Kotlin fills in the
     * defaults before the Retrofit proxy is called.
     */
    @GET("/api/v1/topics/hots")
    fun listHotTopic(@Query("page") page: Int=1, @Query("category") category: Int=2): Single<HotTopicsResult>

    /**
     * Hits the same endpoint as getPostsCategories but has the body converted into
     * StatusCategoriesResult.
     */
    @GET("/api/v1/channels/categories")
    fun listChoicenessCategories(): Single<StatusCategoriesResult>

    /**
     * Same endpoint as listChoicenessCategories, returned as raw text.
     */
    @GET("/api/v1/channels/categories")
    fun getPostsCategories(): Observable<String>

    @GET("/api/v2/share_contents/generate")
    fun getShareContent(): Observable<ShareContentResp>

    /** 本地缓存优选分类 **/
    @Key(value = "key_choiceness_categories")
    fun listLocalChoicenessCategories(): List<PostCategory>

    /* 本地缓存优选分类 */
    @Key(value = "key_choiceness_categories")
    fun updateLocalChoicenessCategories(categories: List<PostCategory>)

    /**
     * Single emits one MenuAd or fails; it never completes empty.
     */
    @GET("/api/v2/flash_ads/plus")
    fun getMenuAd(): Single<MenuAd>

    /**
     * Pages a choiceness category by its slug, for example slug "x" with page 2 gives
     * "?slug=x&page=2".
     */
    @GET("/api/v2/posts")
    fun listByChoicenessCategory(@Query("slug") slug: String, @Query("page") page: Int): Single<StatusApiResult>

    /**
     * The map's entries go into the query string of the DELETE.
     */
    @DELETE("/api/v1/posts/{post_id}")
    fun deletePost(
        @Path("post_id") post_id: Long,
        @QueryMap map: Map<String, String?>
    ): Observable<String>

    @POST("/api/v1/posts/{post_id}/repost")
    fun repostPost(
        @Path("post_id") post_id: Long
    ): Observable<String>

    /**
     * Returns the raw body; deciding whether the user is an admin is left to the caller.
     */
    @GET("/api/v1/users/power")
    fun isAdminRole(): Observable<String>

    @FormUrlEncoded
    @POST("/api/v2/posts/remove_top")
    fun removeTop(
            @Field("id") id: Long
    ): Completable

    /**
     * Mirrors removeTop, with the same form body, on the add_top path.
     */
    @FormUrlEncoded
    @POST("/api/v2/posts/add_top")
    fun addTop(
            @Field("id") id: Long
    ): Completable

    /**
     * The post id goes in the path and the recommendation details in the caller-built body.
     */
    @POST("/api/v2/posts/{postId}/recommend")
    fun postRecommendTimelineByAdmin(
        @Path("postId") postId: Long,
        @Body body: RequestBody): Observable<String>

    /**
     * Same path as putFeedbacks; only the HTTP method differs, and the options travel as query
     * parameters.
     */
    @DELETE("/api/v1/posts/{post_id}/feedbacks")
    fun deleteFeedbacks(
        @Path("post_id") post_id: Long,
        @QueryMap query: Map<String, String>): Observable<String>

    /**
     * PUT on the same feedbacks path, with parameters in the query string and no body.
     */
    @PUT("/api/v1/posts/{post_id}/feedbacks")
    fun putFeedbacks(
        @Path("post_id") post_id: Long,
        @QueryMap query: Map<String, String>): Observable<String>

    /**
     * The ad flag is sent as an integer query value, not as a boolean.
     */
    @GET("/api/v2/posts/infinite")
    fun listHotRecommend(@Query("ad") needAdvert:Int,@Query("page") page:Int): Single<StatusApiResult>

    @GET("/api/v1/home_timeline")
    fun getHomeTimeline(@QueryMap queryMap: Map<String, String>):Observable<String>

    @GET("/api/v1/user_timeline/hot_post")
    fun listHotTimeline(@QueryMap queryMap: Map<String, String>):Observable<String>

    /**
     * Same path as getMyTimeline, but the map here cannot hold null values.
     */
    @GET("/api/v1/user_timeline")
    fun getUserTimelineByNickName(@QueryMap queryMap: Map<String, String>):Observable<String>

    /**
     * v2 variant that puts the channel slug in the path.
     */
    @GET("/api/v2/channels/{slug}/posts")
    fun getChannelPosts(@Path("slug") slug:String,@QueryMap queryMap: Map<String,String>):Observable<String>

    /**
     * The page_from value travels as a query parameter even though this is a POST.
     */
    @POST("/api/v1/checkin")
    fun checkInToday(
            @Query("page_from") page_from:String
    ): Single<CheckInResult>

    /**
     * Typed read of the check-in endpoint; getCheckNumber fetches the same path as raw text.
     */
    @GET("/api/v1/checkin")
    fun getCheckInData(): Single<CheckInResult>

    @GET("/api/v1/checkin")
    fun getCheckNumber(): Observable<String>

    //添加分享记录
    @POST("/api/v2/share_records")
    fun addShareRecord( @Body shareRecord: ShareRecord): Completable

    @GET("/api/v2/system_messages")
    fun getSystemMessages(@QueryMap queryMap: Map<String, String>):Observable<String>

    @GET("/api/v2/system_sessions")
    fun getSystemList():Observable<String>

    /**
     * The message id fills the path and the map adds query parameters to the DELETE.
     */
    @DELETE("/api/v2/system_sessions/{msgId}")
    fun deleteSystemMsg(@Path("msgId") msdId: String, @QueryMap queryMap: Map<String, String>
    ):Observable<String>

    @GET("/api/v1/hot_searches")
    fun getHotSearch(): Observable<String>

    @GET("/api/v1/hot_searches/topics")
    fun getHotSearchTopics(): Observable<String>

    /**
     * 按月获取签到记录
     */
    @GET("/api/v1/checkin/month")
    fun getCheckRecord(@Query("year_month") year_month: String
    ): Observable<String>

    //获取推送开关
    @GET("/api/v1/push_switches")
    fun getPushSwitch(): Observable<String>

    //设置推送开关
    @PUT("/api/v1/push_switches/0")
    fun setPushSwitch(@Body body: RequestBody): Observable<String>

    //补签
    @POST("/api/v1/checkin/repair")
    fun makeUpCheckIn(
            @Query("date") date: String
    ):Completable


    @GET("/api/v1/topic_posts")
    fun getUserHealthHabitTopic(@QueryMap queryMap: Map<String, String>): Observable<String>

    /**
     * The month string and the activity id are both sent as query parameters.
     */
    @GET("/api/v2/checkin_user_infos/calendar")
    fun listCardCalendar(@Query("year_month") date: String,@Query("checkin_activity_id")id:Long): Single<List<CardCalendar>>

    @GET("/api/v1/topics/last_one")
    fun getLastHabitDynamic(@QueryMap queryMap: Map<String, String>):Observable<String>

    /**
     * A POST with no body; the post id fills the path.
     */
    @POST("/api/v2/posts/{id}/hate")
    fun boringSomeOneTimeline(
        @Path("id") postID: Long
    ): Observable<String>

    /**
     * Typed Observable, so the body is converted into CancelCheckItem, not left as text.
     */
    @GET("/api/v1/user_profile/cancel_check_items")
    fun getCancelCheckItems(): Observable<CancelCheckItem>

    @GET("/api/v1/checkin/notification_template")
    fun getNotificationTemplate(): Single<NotificationTemplateResult>

    /**
     * Overloaded with the no-argument version further down; this one adds caller query parameters.
     */
    @GET("/api/v1/user_profile/detail")
    fun getUserProfileDetail(@QueryMap queryMap: Map<String, String>):Observable<String>

    @GET("/api/v1/users/search")
    fun getUserSearch(@QueryMap queryMap: Map<String, String>):Observable<String>

    /**
     * The caller-built body is posted unchanged.
     */
    @POST("/api/v1/blocks") fun createBlocks(@Body body: RequestBody): Observable<String>
    @POST("/api/v1/friendships") fun createFriendships(@Body body: RequestBody): Observable<String>
    /**
     * Deletes by numeric user_id; deleteFriendshipsByUserKey targets the same path by user_key.
     */
    @DELETE("/api/v1/friendships") fun deleteFriendships(@Query("user_id") user_id: Int): Observable<String>
    @DELETE("/api/v1/friendships") fun deleteFriendshipsByUserKey(@Query("user_key") user_key: String): Observable<String>
    @GET("/api/v1/followers") fun getFollowers(@QueryMap queryMap: Map<String, String>): Observable<String>
    @GET("/api/v1/followings") fun getFollowings(@QueryMap queryMap: Map<String, String>): Observable<String>

    //帖子详情
    @GET("/api/v2/posts/{id}/")
    fun getPostDetail(@Path("id") id: Long): Single<PostDetail>

    /**
     * Sends page and count as query values with the post id in the path.
     */
    @GET("/api/v2/posts/{id}/recommend_videos")
    fun listRecommendVideo(@Path("id") id: Long,@Query("page") page: Int,@Query("count") count: Int): Single<List<Post>>

    @GET("/api/v2/recommend_users")
    fun listRecommendUser(): Observable<List<RecommendUser>>

    @GET("/api/v1/merged_messages")
    fun getMergedMessages(): Observable<String>

    @GET("/api/v2/comments/{comment_id}")
    fun getCommentsV2(@Path("comment_id") comment_id: Int): Observable<String>

    /**
     * Single emits a mutable list, so callers can change it in place after it arrives.
     */
    @GET("/api/v2/hot_activities")
    fun listHotActivity(): Single<MutableList<HotAty>>

    @GET("/api/v1/app_square/light")
    fun getMainSquareLight():Observable<String>
    /**
     * Same endpoint as the overload above, sent with no query parameters.
     */
    @GET("/api/v1/user_profile/detail")
    fun getUserProfileDetail():Observable<String>

    /**
     * As a suspend function it returns the converted body directly and throws instead of emitting
     * an error; the header "coroutine: getPostGoodsLabels" goes out on every call.
     */
    @GET("/api/v1/post_goods_labels")
    @Headers("coroutine: getPostGoodsLabels")
    suspend fun getPostGoodsLabels(): PostGoodsLabelsResponse

    /**
     * Completable: only success or failure matters, and any body is discarded.
     */
    @DELETE("/api/v1/posts/{id}/insider_destroy")
    fun insiderDestroy(
        @Path("id") postID: Long
    ): Completable

    @POST("/api/v1/favorite_articles")
    fun addFavoriteArticle(
        @Body body: RequestBody
    ): Observable<String>

    @DELETE("/api/v1/favorite_articles/{id}")
    fun deleteFavoriteArticle(
        @Path("id") id: Int
    ): Observable<String>

    /**
     * When url is null Retrofit leaves the url parameter out, so only the body is sent.
     */
    @POST("/api/v1/favorite_articles/check")
    fun checkFavoriteArticle(
        @Body body: RequestBody, @Query("url") url: String?
    ): Observable<String>

    @GET("/api/v2/channels/{slug}")
    fun getChannelInfo(
        @Path("slug") slug: String
    ): Observable<String>

    /**
     * With no leading slash, this path is resolved relative to the base URL's own path instead of
     * the host root.
     */
    @GET("api/v2/pop_ads")
    fun getPopAds(@Query("position") position:String): Observable<ShopPopAdsRsp>

    /**
     * Records a view of one pop ad by id, with no body.
     */
    @POST("/api/v2/pop_ads/{id}/view")
    fun postViewPopAds(@Path("id")id:Int): Observable<String>

    /**
     * Records a click on one pop ad by id.
     */
    @POST("/api/v2/pop_ads/{id}/click")
    fun postClickPopAds(@Path("id")id:Int): Observable<String>

    //帖子评论相关
    @POST("/api/v1/posts/{post_id}/comments")
    fun sendComments(
        @Path("post_id") post_id: Long, @Body body: RequestBody
    ): Observable<String>

    /**
     * Both ids fill path segments: the post first, then the comment within it.
     */
    @DELETE("/api/v1/posts/{postId}/comments/{commentId}")
    fun deleteTimelineComment(
        @Path("postId") postId: Long, @Path("commentId") commentId: Long
    ): Observable<String>

    //获取评论
    @GET("/api/v2/comments")
    fun listCommentsV2(
            @QueryMap queryMap: Map<String, String>
    ): Observable<String>

    /**
     * The parent comment id goes in the query string, while the reply content goes in the body.
     */
    @POST("/api/v2/sub_comments")
    fun sendSubComment(
            @Query("post_comment_id") post_comment_id: Int,
            @Body requestBody: RequestBody
    ): Observable<String>

    /**
     * Completes with no value once the DELETE succeeds.
     */
    @DELETE("/api/v2/sub_comments/{id}")
    fun deleteSubComment(@Path("id") commentId: Long): Completable

    /**
     * Like and dislike (below) are separate POST paths and neither sends a body.
     */
    @POST("/api/v2/comments/{id}/like")
    fun praiseComment(@Path("id") commentId: Long): Completable

    @POST("/api/v2/comments/{id}/dislike")
    fun cancelPraiseComment(@Path("id") commentId: Long): Completable

    //话题相关
    //我的话题分类
    @Suppress("EXPERIMENTAL_API_USAGE")
    @GET("/api/v1/home_categories")
    fun topicCategories(): Observable<BooheeResponse<List<TopicCategories>>>

    //我的话题
    @Suppress("EXPERIMENTAL_API_USAGE")
    @GET("/api/v1/home_categories/{id}/topics")
    fun topicList(@Path("id") categories_id :Long): Observable<BooheeResponse<List<Topic>>>

    /**
     * Returns TopicFavorites directly, unlike the two calls above, which wrap their lists in
     * BooheeResponse.
     */
    @Suppress("EXPERIMENTAL_API_USAGE")
    @GET("/api/v1/topics/favorites")
    fun topicFavorites(): Observable<TopicFavorites>

}
