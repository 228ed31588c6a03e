/*
 * Fetches knowledge courses, cards, the floating ad, camera and share configs and questionnaires,
 * and posts a food-identify share body to a lottery path. Nine methods return Single, each
 * emitting one parsed model or an error; getCourseDetail and getHomeCourseList return Observable
 * instead. Calls are independent and are sent when their source is subscribed.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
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
import com.veldatia.one.model.KnowledgeCourseDetail

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * description： 知识课程相关
 */
interface CourseApiService {


    /**
     * id is a Long here, while getCourseList below takes an Int id for a different path.
     */
    @GET("/api/v1/knowledge_courses/category/{id}")
    fun getCategoryCourse(@Path("id") id: Long): Single<CategoryCourseList>

    @GET("/api/v1/knowledge_courses/{id}")
    fun getCourseList(@Path("id") id: Int): Single<CourseList>


    @GET("/api/v1/cards")
    fun getMineCards(): Single<HomeMineCards>

    /**
     * 首页悬浮广告位
     */
    @GET("/api/v1/home/float_ad")
    fun getHomeFloatAd(): Single<HomeFloatAd>

    /**
     * 某一课程下的一节课内容
     */
    @GET("/api/v1/knowledge_courses/{courseId}/lessons/{lessonId}")
    fun getCourseDetail(@Path("courseId") courseId: Int, @Path("lessonId") lessonId: Int): Observable<KnowledgeCourseDetail>


    /**
     * Both arguments are non-null Kotlin strings, so both query parameters are always sent.
     */
    @GET("/api/v1/ai_camera_configs")
    fun getAiCameraConfigs(@Query("page_type") page_type: String, @Query("module_type") module_type: String): Single<CameraAdvResp>

    @GET("/api/v1/knowledge_courses")
    fun getHomeCourseList(): Observable<HomeCourse>

    @GET("/api/v1/share_configs")
    fun getSharePages(@Query("page_type") page_type: String): Single<SharePages>


    /**
     * 我的模块问卷调查
     */
    @GET("/api/v1/wtp_questions")
    fun getQuestion(): Single<QuestionList>


    /**
     * 我的模块专属问卷
     */
    @GET("/api/v1/special_questions")
    fun getSpecialQuestion(): Single<SpecialQuestionList>

    /**
     * ShareFoodIdentifyBody is serialized as the POST body, and the reply is parsed into a
     * ShareFoodIdentifyResp.
     */
    @POST("/api/v1/lottery/extend_draws")
    fun shareFoodIdentify(@Body body: ShareFoodIdentifyBody): Single<ShareFoodIdentifyResp>
}
