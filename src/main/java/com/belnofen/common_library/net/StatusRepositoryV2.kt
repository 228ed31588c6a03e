/*
 * Exposes a singleton that forwards each call, with its arguments unchanged, to one shared
 * StatusApiService and returns that call's Observable<String> after composing it with
 * IOtoUITransformer. The service is created on first use by getApiServiceV2. Apart from that one
 * service, the object holds no state, so its methods can be called in any order and from any
 * caller. No method here parses the String result: it is passed on as the service emits it, and
 * callers must decode it themselves.
 */
package com.belnofen.common_library.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.net.service.StatusApiService
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * As a Kotlin object there is a single instance, so every caller shares the same apiService rather
 * than building its own.
 */
object StatusRepositoryV2 {
    /**
     * The default lazy mode is synchronized, so concurrent first calls still build the service
     * only once. Nothing is built until the first method runs. If getApiServiceV2 throws, lazy
     * caches no value, so the exception reaches that first caller and the next access tries again.
     */
    private val apiService: StatusApiService by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2("status", StatusApiService::class.java, true)
    }

    /**
     * Each wrapper creates a new IOtoUITransformer for its call instead of sharing one instance.
     * Applying it with compose means the caller only ever receives the transformed stream, never
     * the bare service Observable.
     */
    fun getMainSquareLight(): Observable<String> = apiService.getMainSquareLight().compose(IOtoUITransformer())

    /**
     * page and per_page are forwarded without checks, so zero or negative values reach the service
     * as they are.
     */
    fun getMyTimelineCollection(page: Int, per_page: Int): Observable<String> = apiService.getMyTimelineCollection(page, per_page).compose(
            IOtoUITransformer())

    fun boringSomeOneTimeline(id: Long): Observable<String> = apiService.boringSomeOneTimeline(id).compose(IOtoUITransformer())

    fun getTopicPosts(title: String): Observable<String> = apiService.getTopicPosts(title).compose(IOtoUITransformer())

    /**
     * All three report fields pass straight through, and no empty-string or range check is done
     * here.
     */
    fun postReport(id: Long, type: String, category: String): Observable<String> = apiService.postReport(id, type, category).compose(IOtoUITransformer())

    fun getCheckRecord(year_month: String): Observable<String> = apiService.getCheckRecord(year_month).compose(IOtoUITransformer())

    fun getCheckNumber(): Observable<String> = apiService.getCheckNumber().compose(IOtoUITransformer())

    fun searchTopic(title: String, page: Int): Observable<String> = apiService.searchTopic(title, page).compose(IOtoUITransformer())

    /**
     * Map-based methods hand the map over unchanged. Keys and values must already match what the
     * service expects, and an empty map is forwarded as empty rather than filled with defaults.
     */
    fun getHomeTimeline(map: Map<String, String>): Observable<String> = apiService.getHomeTimeline(map).compose(IOtoUITransformer())

    fun getMyTimeline(map: Map<String, String>): Observable<String> = apiService.getMyTimeline(map).compose(IOtoUITransformer())

    fun getUserTimelineByNickName(map: Map<String, String>): Observable<String> = apiService.getUserTimelineByNickName(map).compose(IOtoUITransformer())

    /**
     * The RequestBody must be fully built by the caller, because these wrappers add nothing to it.
     */
    fun createFriendships(body: RequestBody): Observable<String> = apiService.createFriendships(body).compose(IOtoUITransformer())

    fun deleteFriendships(user_id: Int): Observable<String> = apiService.deleteFriendships(user_id).compose(IOtoUITransformer())

    fun deleteFriendshipsByUserKey(user_key: String): Observable<String> = apiService.deleteFriendshipsByUserKey(user_key).compose(IOtoUITransformer())

    fun createBlocks(body: RequestBody): Observable<String> = apiService.createBlocks(body).compose(IOtoUITransformer())

    fun getUserSearch(map: Map<String, String>): Observable<String> = apiService.getUserSearch(map).compose(IOtoUITransformer())

    fun getFollowings(map: Map<String, String>): Observable<String> = apiService.getFollowings(map).compose(IOtoUITransformer())

    fun getFollowers(map: Map<String, String>): Observable<String> = apiService.getFollowers(map).compose(IOtoUITransformer())

    /**
     * The post id and the map travel as separate arguments, so the id should not also be put into
     * the map unless the service expects both.
     */
    fun deletePost(post_id: Long, map: Map<String, String>): Observable<String> = apiService.deletePost(post_id, map).compose(IOtoUITransformer())

    fun deleteFeedbacks(post_id: Long, map: Map<String, String>): Observable<String> = apiService.deleteFeedbacks(post_id, map).compose(IOtoUITransformer())

    fun putFeedbacks(post_id: Long, map: Map<String, String>): Observable<String> = apiService.putFeedbacks(post_id, map).compose(IOtoUITransformer())

    fun listCommentsV2(map: Map<String, String>): Observable<String> = apiService.listCommentsV2(map).compose(IOtoUITransformer())

    fun getCommentsV2(comment_id: Int): Observable<String> = apiService.getCommentsV2(comment_id).compose(IOtoUITransformer())

    fun sendSubComment(post_comment_id: Int, body: RequestBody): Observable<String> = apiService.sendSubComment(post_comment_id, body).compose(IOtoUITransformer())

    fun sendComments(post_id: Long, body: RequestBody): Observable<String> = apiService.sendComments(post_id, body).compose(IOtoUITransformer())

    fun getUnread(map: Map<String, String>): Observable<String> = apiService.getUnread(map).compose(IOtoUITransformer())

    fun getNotifications(map: Map<String, String>): Observable<String> = apiService.getNotifications(map).compose(IOtoUITransformer())

    fun getPushSwitch(): Observable<String> = apiService.getPushSwitch().compose(IOtoUITransformer())

    fun setPushSwitch(body: RequestBody): Observable<String> = apiService.setPushSwitch(body).compose(IOtoUITransformer())

    fun searchDynamic(map: Map<String, String>): Observable<String> = apiService.searchDynamic(map).compose(IOtoUITransformer())

    fun getLastHabitDynamic(map: Map<String, String>): Observable<String> = apiService.getLastHabitDynamic(map).compose(IOtoUITransformer())

    fun getUserHealthHabitTopic(map: Map<String, String>): Observable<String> = apiService.getUserHealthHabitTopic(map).compose(IOtoUITransformer())

    fun deleteTimelineComment(postId: Long, commentId: Long): Observable<String> = apiService.deleteTimelineComment(postId, commentId).compose(IOtoUITransformer())

    fun listHotTimeline(map: Map<String, String>): Observable<String> = apiService.listHotTimeline(map).compose(IOtoUITransformer())

    fun postViewPopAds(id: Int): Observable<String> = apiService.postViewPopAds(id).compose(IOtoUITransformer())

    fun postClickPopAds(id: Int): Observable<String> = apiService.postClickPopAds(id).compose(IOtoUITransformer())

    fun getChannelInfo(slug: String): Observable<String> = apiService.getChannelInfo(slug).compose(IOtoUITransformer())

    /**
     * Kotlin picks between this overload and the map-only getChannelPosts below by argument count,
     * and each calls a different service method.
     */
    fun getChannelPosts(slug: String, map: Map<String, String>): Observable<String> = apiService.getChannelPosts(slug, map).compose(IOtoUITransformer())

    fun getSystemList(): Observable<String> = apiService.getSystemList().compose(IOtoUITransformer())

    fun getMergedMessages(): Observable<String> = apiService.getMergedMessages().compose(IOtoUITransformer())

    fun getHotSearch(): Observable<String> = apiService.getHotSearch().compose(IOtoUITransformer())

    fun getHotSearchTopics(): Observable<String> = apiService.getHotSearchTopics().compose(IOtoUITransformer())

    fun getSystemMessages(map: Map<String, String>): Observable<String> = apiService.getSystemMessages(map).compose(IOtoUITransformer())

    fun deleteSystemMsg(msgId: String, map: Map<String, String>): Observable<String> = apiService.deleteSystemMsg(msgId, map).compose(IOtoUITransformer())

    fun getTopics(type: String, map: Map<String, String>): Observable<String> = apiService.getTopics(type, map).compose(IOtoUITransformer())

    /**
     * This overload and the map-taking one below call separate service methods, so passing an
     * empty map is not the same as calling the no-argument form.
     */
    fun getUserProfileDetail(): Observable<String> = apiService.getUserProfileDetail().compose(IOtoUITransformer())

    fun getUserProfileDetail(map: Map<String, String>): Observable<String> = apiService.getUserProfileDetail(map).compose(IOtoUITransformer())

    fun isAdminRole(): Observable<String> = apiService.isAdminRole().compose(IOtoUITransformer())

    fun getFavoriteArticle(map: Map<String, String>): Observable<String> = apiService.getFavoriteArticle(map).compose(IOtoUITransformer())

    fun addFavoriteArticle(body: RequestBody): Observable<String> = apiService.addFavoriteArticle(body).compose(IOtoUITransformer())

    fun deleteFavoriteArticle(id: Int): Observable<String> = apiService.deleteFavoriteArticle(id).compose(IOtoUITransformer())

    /**
     * url is nullable and a null is forwarded unchanged. How null is handled depends on the
     * service method, not on this wrapper.
     */
    fun checkFavoriteArticle(body: RequestBody, url: String?): Observable<String> = apiService.checkFavoriteArticle(body, url).compose(IOtoUITransformer())

    fun addFavoritePost(id: String): Observable<String> = apiService.addFavoritePost(id).compose(IOtoUITransformer())

    fun deleteFavoritePost(id: String): Observable<String> = apiService.deleteFavoritePost(id).compose(IOtoUITransformer())

    fun getPostsCategories(): Observable<String> = apiService.getPostsCategories().compose(IOtoUITransformer())

    fun repostPost(post_id: Long): Observable<String> = apiService.repostPost(post_id).compose(IOtoUITransformer())

    fun postRecommendTimelineByAdmin(postId: Long, body: RequestBody): Observable<String> = apiService.postRecommendTimelineByAdmin(postId, body).compose(IOtoUITransformer())

    /**
     * The caller supplies the full url, so this call reaches whatever endpoint that string names,
     * not one fixed by the service interface.
     */
    fun sendPost(url: String, body: RequestBody): Observable<String> = apiService.sendPost(url, body).compose(IOtoUITransformer())

    fun getChannelPosts(map: Map<String, String>): Observable<String> = apiService.getChannelPosts(map).compose(IOtoUITransformer())

    /**
     * This is a generic escape hatch, like post below. The endpoint comes entirely from url, and
     * the result still goes through the same IOtoUITransformer as every named call.
     */
    fun get(url: String, map: Map<String, String>): Observable<String> = apiService.get(url, map).compose(IOtoUITransformer())

    /**
     * Like sendPost, this posts a caller-built body to a caller-chosen url, and nothing here
     * distinguishes the two beyond the service methods they call.
     */
    fun post(url: String, body: RequestBody): Observable<String> = apiService.post(url, body).compose(IOtoUITransformer())
}
