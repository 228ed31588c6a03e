/*
 * Wraps the "status" HTTP API as one shared object, exposing community feed, topic, comment,
 * check-in, share and ad calls as RxJava streams, with one suspend call. Most network calls are
 * passed through IOtoUITransformer before being handed back; getCancelCheckItems uses io2main
 * instead. A second implementation of the same service interface, built by BriefPreference, keeps
 * choiceness categories on the device, and listChoicenessCategories writes each fetched list into
 * it. Check-in state goes through one BehaviorSubject: getCheckInData starts a fetch, while
 * checkInToday and makeUpCheckIn push a new or refetched result into it.
 */
package com.belnofen.common_library.net

import com.veldatia.core.app.BaseApplication
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.core.util.GsonConverterFactory
import com.ethanhua.briefpreference.BriefPreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.io2main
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
import com.belnofen.common_library.net.service.StatusApiService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

object StatusRepository {
  /**
   * Built on first use, so the provider is not called until some request is made.
   */
  private val apiService by lazy {
    BooheeApiServiceProviderV2.getApiService("status", StatusApiService::class.java, true)
  }

  /**
   * BriefPreference makes a local implementation of the same StatusApiService interface, storing
   * values with the Gson converter; the application context must be available when this is first
   * touched.
   */
  private val localService by lazy {
    BriefPreference(GsonConverterFactory()).create(BaseApplication.getContext(),
      StatusApiService::class.java)
  }

  /**
   * Shared by every caller of this object; as a BehaviorSubject it replays the latest check-in
   * result to each new subscriber.
   */
  private val checkInDataSubject by lazy {
    BehaviorSubject.create<CheckInResult>()
  }

  /**
   * 获取热推动态
   * @param needAd 是否需要带上广告
   * */
  fun listHotRecommend(needAd:Boolean,page:Int): Single<StatusApiResult> {
    // The flag is sent as a number, so true becomes 1 and false becomes 0.
    return apiService.listHotRecommend(if (needAd) 1 else 0,page)
        .compose(IOtoUITransformer())
  }

  /**
   * 根据精选分类 slug 获取动态
   * */
  fun listByChoicenessCategory(slug:String,page:Int): Single<StatusApiResult> {
    return apiService.listByChoicenessCategory(slug,page)
        .compose(IOtoUITransformer())
  }

  /**
   * 获取所有精选的标签
   * */
  fun listChoicenessCategories(): Single<StatusCategoriesResult> {
    return apiService.listChoicenessCategories()
        .doOnSuccess {
          it.channels?.let { data ->
            localService.updateLocalChoicenessCategories(data)
          }
        }
        .compose(IOtoUITransformer())
  }

  /**
   * Reads synchronously whatever was last saved by a fetch or by updateLocalChoicenessCategories.
   */
  fun listLocalChoicenessCategories(): List<PostCategory> {
    return localService.listLocalChoicenessCategories()
  }

  fun updateLocalChoicenessCategories(list: List<PostCategory>) {
    return localService.updateLocalChoicenessCategories(list)
  }

  fun listHotTopics(): Single<HotTopicsResult> {
    return apiService.listHotTopic().compose(IOtoUITransformer())
  }

  fun getCheckInData(): Observable<CheckInResult> {
    // The caller has not subscribed yet, so this checks for earlier subscribers: the first caller
    // starts a fetch, later callers get the replayed value, and a fetch starts again once every
    // earlier subscriber has gone.
    if (!checkInDataSubject.hasObservers()) {
      getSingleCheckInData()
    }
    // Equal consecutive results are dropped, which depends on CheckInResult's equals.
    return checkInDataSubject.distinctUntilChanged()
  }

  fun getNotificationTemplate(): Single<NotificationTemplateResult> {
    return apiService.getNotificationTemplate()
        .compose(IOtoUITransformer())
  }

  /**
   * The !! turns a null response into a NullPointerException inside the coroutine.
   */
  suspend fun getPostGoodsLabels(): PostGoodsLabelsResponse = apiService.getPostGoodsLabels()!!

  fun checkInToday(page_from: String): Single<CheckInResult> {
    return apiService.checkInToday(page_from)
        .compose(IOtoUITransformer())
        .doOnSuccess {
          checkInDataSubject.onNext(it)
        }
  }

  fun makeUpCheckIn(date: String): Completable {
    return apiService.makeUpCheckIn(date)
        .compose(IOtoUITransformer<Any>())
        .doOnComplete {
          getSingleCheckInData()
        }
  }

  /**
   * The subscription is not kept and cannot be disposed here; its result reaches callers only
   * through checkInDataSubject.
   */
  internal fun getSingleCheckInData() {
    apiService.getCheckInData()
        .compose(IOtoUITransformer()).subscribe(HttpSingleObserver({
      checkInDataSubject.onNext(it)
    }))
  }

  fun deleteSubComment(id: Long): Completable {
    return apiService.deleteSubComment(id)
        .compose(IOtoUITransformer<Any>())
  }

  fun addShareRecord(platform: Int, targetId: Int, targetType: String): Completable {
    // Only the token goes into the record sent to the server.
    val token = UserRepository.getToken()
    val shareRecord = ShareRecord(token)
    return apiService.addShareRecord(shareRecord)
        .compose(IOtoUITransformer<Any>())
  }

  fun listCardCalendar(date: String, id: Long): Single<List<CardCalendar>> {
    return apiService.listCardCalendar(date, id)
        .compose(IOtoUITransformer())
  }

  fun listHotActivity(): Single<MutableList<HotAty>> {
    return apiService.listHotActivity()
        .compose(IOtoUITransformer())
  }

  fun praiseComment(id: Long): Completable {
    return apiService.praiseComment(id)
        .compose(IOtoUITransformer<Any>())
  }

  fun cancelPraiseComment(id: Long): Completable {
    return apiService.cancelPraiseComment(id)
        .compose(IOtoUITransformer<Any>())
  }

  fun getMenuAd(): Single<MenuAd> {
    return apiService.getMenuAd().compose(IOtoUITransformer())
  }

  /**
   * With no count given, pages hold 10 posts, for example page 2 asks for posts 11 to 20 if pages
   * start at 1.
   */
  fun listRecommendVideo(id: Long, page: Int, count: Int = 10): Single<List<Post>> {
    return apiService.listRecommendVideo(id, page, count).compose(IOtoUITransformer())
  }

  fun listRecommendUser(): Observable<List<RecommendUser>> {
    return apiService.listRecommendUser().compose(IOtoUITransformer())
  }

  fun addTop(id: Long): Completable {
    return apiService.addTop(id).compose(IOtoUITransformer<Any>())
  }

  fun removeTop(id: Long): Completable {
    return apiService.removeTop(id).compose(IOtoUITransformer<Any>())
  }

  fun getPostDetail(id: Long): Single<PostDetail> {
    return apiService.getPostDetail(id).compose(IOtoUITransformer())
  }

  fun topicCategories(): Observable<BooheeResponse<List<TopicCategories>>> {
    return apiService.topicCategories()
        .compose(IOtoUITransformer())
  }

  fun topicFavorites(): Observable<TopicFavorites> {
    return apiService.topicFavorites()
        .compose(IOtoUITransformer())
  }

  fun topicList(id: Long): Observable<BooheeResponse<List<Topic>>> {
    return apiService.topicList(id)
        .compose(IOtoUITransformer())
  }

  fun insiderDestroy(id: Long): Completable {
    return apiService.insiderDestroy(id)
        .compose(IOtoUITransformer<Any>())
  }

  fun getPopAds(position: String): Observable<ShopPopAdsRsp> {
    return apiService.getPopAds(position).compose(IOtoUITransformer())
  }

  fun getCancelCheckItems(): Observable<CancelCheckItem> {
    // Uses the io2main extension rather than IOtoUITransformer for thread switching.
    return  apiService.getCancelCheckItems().io2main()
  }

  /**
   * 获取分享内容
   * */
  fun getShareContent(): Observable<ShareContentResp> {
    return  apiService.getShareContent().compose(IOtoUITransformer())
  }
}
