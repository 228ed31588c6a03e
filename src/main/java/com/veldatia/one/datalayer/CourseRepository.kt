/*
 * Turns calls on the service obtained under the "bingo" key into Rx streams for course, question,
 * card, ad, share and camera-config data. Each method passes its arguments straight to the
 * matching service call and composes the result with IOtoUITransformer, which therefore has to
 * serve both Single and Observable. The one exception is getABTest, which hands back
 * BingoRepository's stream as is. The lazily built service is the only state held.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.datalayer.api.CourseApiService
import com.veldatia.one.model.course.CategoryCourseList
import com.veldatia.one.model.course.CourseList
import com.veldatia.one.model.course.HomeCourse
import com.veldatia.one.model.course.SharePages
import com.veldatia.one.model.mine.QuestionList
import com.veldatia.one.model.mine.SpecialQuestionList
import com.veldatia.tools_library.food_photo.entity.ShareFoodIdentifyBody
import com.veldatia.tools_library.food_photo.entity.ShareFoodIdentifyResp
import com.belnofen.common_library.model.account.HomeFloatAd
import com.belnofen.common_library.model.account.HomeMineCards
import com.belnofen.common_library.model.account.ABTest
import com.belnofen.common_library.net.repository.BingoRepository
import com.veldatia.one.model.KnowledgeCourseDetail
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable
import io.reactivex.Single

object CourseRepository {

    /**
     * Requested from the provider on first use, independently of ContentRepository's lazy field
     * that asks for the same key.
     */
    private val apiService: CourseApiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "bingo",
            CourseApiService::class.java, true
        )
    }

    /**
     * Category ids are Long while the course ids below are Int, matching the parameter types of
     * the service calls they are passed to.
     */
    fun getCategoryCourse(id: Long): Single<CategoryCourseList> {
        return apiService.getCategoryCourse(id).compose(IOtoUITransformer())
    }

    fun getCourseList(id: Int): Single<CourseList> {
        return apiService.getCourseList(id).compose(IOtoUITransformer())
    }

    fun getCourseDetail(courseId: Int, lessonId: Int): Observable<KnowledgeCourseDetail> {
        return apiService.getCourseDetail(courseId, lessonId).compose(IOtoUITransformer())
    }

    fun getHomeCourseList(): Observable<HomeCourse> {
        return apiService.getHomeCourseList().compose(IOtoUITransformer())
    }

    /**
     * Skips apiService and the compose step entirely, so whatever BingoRepository returns reaches
     * the caller unchanged.
     */
    fun getABTest(): Single<ABTest> = BingoRepository.getABTest()

    fun getQuestion(): Single<QuestionList> {
        return apiService.getQuestion().compose(IOtoUITransformer())
    }

    fun getMineCards(): Single<HomeMineCards> {
        return apiService.getMineCards().compose(IOtoUITransformer())
    }

    fun getHomeFloatAd(): Single<HomeFloatAd> {
        return apiService.getHomeFloatAd().compose(IOtoUITransformer())
    }

    fun getSpecialQuestion(): Single<SpecialQuestionList> {
        return apiService.getSpecialQuestion().compose(IOtoUITransformer())
    }

    /**
     * page_type, and module_type below, are forwarded verbatim; no allowed values are checked
     * here.
     */
    fun getSharePages(page_type: String): Single<SharePages> {
        return apiService.getSharePages(page_type).compose(IOtoUITransformer())
    }

    fun getAiCameraConfigs(page_type: String, module_type: String): Single<CameraAdvResp> {
        return apiService.getAiCameraConfigs(page_type, module_type)
            .compose(IOtoUITransformer())
    }

    fun shareFoodIdentify(body: ShareFoodIdentifyBody): Single<ShareFoodIdentifyResp> {
        return apiService.shareFoodIdentify(body).compose(IOtoUITransformer())
    }
}
