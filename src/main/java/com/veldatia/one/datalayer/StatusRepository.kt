/*
 * Puts a remote StatusApiService and a locally stored copy of the same interface behind one
 * singleton, returning remote calls already composed with IOtoUITransformer. Check-in state lives
 * in one BehaviorSubject: fetching, checking in today and making up a check-in each end by putting
 * a fresh CheckInResult into it, and getCheckInData exposes that stream.
 */
package com.veldatia.one.datalayer

import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.StatusApiService
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.status.model.CheckInResult
import com.veldatia.one.model.PostCategory
import com.belnofen.common_library.model.other.ShareRecord
import com.belnofen.common_library.model.shop.PostGoodsLabelsResponse
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.veldatia.one.MyApplication
import com.veldatia.one.datalayer.utils.GsonConverterFactory
import com.ethanhua.briefpreference.BriefPreference

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object StatusRepository {

    private val apiService: StatusApiService by lazy {
        BooheeApiServiceProviderV2.getApiService("status", StatusApiService::class.java, true)
    }

    /**
     * This is the same interface, stored through BriefPreference with a Gson converter, and it
     * needs the application context on first use.
     */
    private val localService: StatusApiService by lazy {
        val backend = BriefPreference(GsonConverterFactory())
        backend.create(MyApplication.getContext(), StatusApiService::class.java)
    }

    /**
     * The boolean is sent as an integer flag: true becomes 1 and false becomes 0.
     */
    fun listHotRecommend(needAd: Boolean, page: Int) = apiService.listHotRecommend(
            if (needAd) 1 else 0, page)
            .compose(IOtoUITransformer())!!

    fun getHomeCourseLabel() = apiService.getHomeCourseLabel().compose(IOtoUITransformer())!!

    fun listByChoicenessCategory(slug: String, page: Int) =
            apiService.listByChoicenessCategory(slug, page).compose(IOtoUITransformer())!!

    /**
     * Each successful fetch also saves its channels locally before the result passes on, and null
     * channels leave the local copy alone.
     */
    fun listChoicenessCategories() = apiService.listChoicenessCategories()
            .doOnSuccess { result ->
                result.channels?.let { localService.updateLocalChoicenessCategories(it) }
            }.compose(IOtoUITransformer())!!

    fun listLocalChoicenessCategories() = localService.listLocalChoicenessCategories()

    fun updateLocalChoicenessCategories(list: List<PostCategory>) =
            localService.updateLocalChoicenessCategories(list)

    fun listHotTopics() = apiService.listHotTopic().compose(IOtoUITransformer())!!

    // Triggers a fetch only when nobody is observing the check-in data yet
    fun getCheckInData(): Observable<CheckInResult> {
        // A subscriber that arrives while another is active gets the subject's latest value
        // replayed instead of starting a new request.
        if (!checkInDataSubject.hasObservers()) {
            getSingleCheckInData()
        }
        // Repeated equal results are dropped, such as a refetch that returns an unchanged
        // CheckInResult.
        return checkInDataSubject.distinctUntilChanged()
    }

    fun getNotificationTemplate() = apiService.getNotificationTemplate()
            .compose(IOtoUITransformer())!!

    /**
     * This suspending call returns the response directly, with no transformer applied, unlike the
     * Rx methods here.
     */
    suspend fun getPostGoodsLabels(): PostGoodsLabelsResponse =
            apiService.getPostGoodsLabels()!!

    /**
     * The server's answer to today's check-in is pushed straight into the shared subject, so
     * getCheckInData observers update without another fetch.
     */
    fun checkInToday(page_from: String) =
            apiService.checkInToday(page_from).compose(IOtoUITransformer())
                    .doOnSuccess { checkInDataSubject.onNext(it) }!!

    /**
     * This call completes with no value, so the refresh runs on completion and fetches fresh
     * check-in data into the subject.
     */
    fun makeUpCheckIn(date: String) = apiService.makeUpCheckIn(date)
            .compose(IOtoUITransformer<Any>())
            .doOnComplete { getSingleCheckInData() }!!

    fun deleteSubComment(id: Long) =
            apiService.deleteSubComment(id).compose(IOtoUITransformer<Any>())!!

    fun addShareRecord(platform: Int, targetId: Int, targetType: String) =
            apiService.addShareRecord(ShareRecord(UserRepository.getToken()))
                    .compose(IOtoUITransformer<Any>())!!

    fun listCardCalendar(date: String, id: Long) =
            apiService.listCardCalendar(date, id).compose(IOtoUITransformer())!!

    fun listHotActivity() = apiService.listHotActivity().compose(IOtoUITransformer())!!

    fun praiseComment(id: Long) =
            apiService.praiseComment(id).compose(IOtoUITransformer<Any>())!!

    fun cancelPraiseComment(id: Long) =
            apiService.cancelPraiseComment(id).compose(IOtoUITransformer<Any>())!!

    fun getMenuAd() = apiService.getMenuAd().compose(IOtoUITransformer())!!

    fun listRecommendVideo(id: Long, page: Int, count: Int = 10) =
            apiService.listRecommendVideo(id, page, count).compose(IOtoUITransformer())!!

    fun listRecommendUser() = apiService.listRecommendUser().compose(IOtoUITransformer())!!

    fun addTop(id: Long) = apiService.addTop(id).compose(IOtoUITransformer<Any>())!!

    fun removeTop(id: Long) = apiService.removeTop(id).compose(IOtoUITransformer<Any>())!!

    fun getPostDetail(id: Long) = apiService.getPostDetail(id).compose(IOtoUITransformer())!!

    fun topicCategories() = apiService.topicCategories().compose(IOtoUITransformer())!!

    fun topicFavorites() = apiService.topicFavorites().compose(IOtoUITransformer())!!

    fun topicList(id: Long) = apiService.topicList(id).compose(IOtoUITransformer())!!

    fun insiderDestroy(id: Long) = apiService.insiderDestroy(id).compose(IOtoUITransformer<Any>())!!

    /**
     * Starts a one-off request and forwards the value given to HttpSingleObserver's callback into
     * the subject; both callers drop the returned subscription.
     */
    private fun getSingleCheckInData() =
            apiService.getCheckInData()
                    .compose(IOtoUITransformer())
                    .subscribe(HttpSingleObserver({
                        checkInDataSubject.onNext(it)
                    }))

    /**
     * It is created lazily on first access, and as a BehaviorSubject it keeps the latest
     * CheckInResult and replays it to each new subscriber.
     */
    private val checkInDataSubject by lazy {
        BehaviorSubject.create<CheckInResult>()
    }
}
