/*
 * Routes the "bingo" service's fat-loss knowledge, course purchase, sport plan, wallpaper, music
 * and banner calls through one lazily created BingoApi instance. Every method passes its arguments
 * straight to the matching BingoApi call, composes the result with IOtoUITransformer and returns
 * an Observable of String, so parsing the payload is left to the caller. The object holds no state
 * beyond that instance and enforces no order of calls. get and post accept an arbitrary url for
 * endpoints that have no dedicated method.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.BingoApi
import com.belnofen.common_library.net.BooheeApiServiceProviderV2

import io.reactivex.Observable

import okhttp3.RequestBody

object BingoRepositoryV2 {

    /**
     * The instance comes from getApiServiceV2 rather than getApiService and is built once, on
     * first access, under Kotlin's synchronized lazy.
     */
    private val apiService by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2(
            "bingo",
            BingoApi::class.java, true
        )
    }

    fun listLoseWeightKnowledgeCategory(): Observable<String> {
        return apiService.listLoseWeightKnowledgeCategory().compose(IOtoUITransformer())
    }

    /**
     * page is forwarded unchanged; unlike the searches in BingoRepository, no page size is fixed
     * here.
     */
    fun listLostWeightKnowledgeByCategory(categoryCode: String, page: Int): Observable<String> {
        return apiService.listLostWeightKnowledgeByCategory(categoryCode, page).compose(IOtoUITransformer())
    }

    /**减脂课程进度上报*/
    fun postRecordKnowledgeCourse(courseId:Int, lessonId:Int): Observable<String> {
        return apiService.postRecordKnowledgeCourse(courseId, lessonId).compose(IOtoUITransformer())
    }

    /** 减脂课重置课程进度*/
    fun postResetKnowledgeCourse(courseId: Int,lessonId: Int): Observable<String> {
        return apiService.postResetKnowledgeCourse(courseId, lessonId).compose(IOtoUITransformer())
    }

    /**免费或者购买过的减脂课*/
    fun getKnowledgeCourseOrders(): Observable<String> {
        return apiService.getKnowledgeCourseOrders().compose(IOtoUITransformer())
    }

    /**查询购买情况*/
    fun getCourseOrderInfo(courseId: Int): Observable<String> {
        return apiService.getCourseOrderInfo(courseId).compose(IOtoUITransformer())
    }

    /**生成订单*/
    fun postGenerateOrder(course_id: Int, pay_type: String): Observable<String> {
        return apiService.postGenerateOrder(course_id, pay_type).compose(IOtoUITransformer())
    }

    //说明：视频关联校验
    fun postVideoCheck(video_related_type: String, video_related_id:Long): Observable<String> {
        return apiService.postVideoCheck(video_related_type, video_related_id).compose(IOtoUITransformer())
    }

    fun getAdFoodRecommend(meal_type: String): Observable<String> {
        return apiService.getAdFoodRecommend(meal_type).compose(IOtoUITransformer())
    }

    //说明：获取运动广场课程列表
    fun getAdSportCourses(): Observable<String> {
        return apiService.getAdSportCourses().compose(IOtoUITransformer())
    }

    /** 朋友圈发布 */
    fun getWeightShare(type: String): Observable<String> {
        return apiService.getWeightShare(type).compose(IOtoUITransformer())
    }

    //说明：获取减脂课程分类接口
    fun getKnowledgeCourseCategories(): Observable<String> {
        return apiService.getKnowledgeCourseCategories().compose(IOtoUITransformer())
    }

    //说明：AI定制 获取为你推荐内容
    fun getNewSportCourse(): Observable<String> {
        return apiService.getNewSportCourse().compose(IOtoUITransformer())
    }

    //说明：AI定制 获取我的计划
    fun getMineSportCourse(): Observable<String> {
        return apiService.getMineSportCourse().compose(IOtoUITransformer())
    }

    //说明：运动计划评价
    fun postSportPlanEvaluation(goal: String, basis: String): Observable<String> {
        return apiService.postSportPlanEvaluation(goal, basis).compose(IOtoUITransformer())
    }

    //说明：首页壁纸弹窗获取接口
    fun getHomeWallpaper(): Observable<String> {
        return apiService.getHomeWallpaper().compose(IOtoUITransformer())
    }

    //说明：获取睡眠音乐
    fun getSleepMusics(): Observable<String> {
        return apiService.getSleepMusics().compose(IOtoUITransformer())
    }

    //说明：获取运动banner
    fun getSportBanners(type: Int): Observable<String> {
        return apiService.getSportBanners(type).compose(IOtoUITransformer())
    }

    //说明：查询运动详情
    fun requestCourse(id: String): Observable<String>? {
        return apiService.requestCourse(id).compose(IOtoUITransformer())
    }

    //说明：根据id查运动记录
    fun requestCourseRecord(id: String): Observable<String>? {
        return apiService.requestCourseRecord(id).compose(IOtoUITransformer())
    }

    //说明：根据id查运动记录
    fun requestCourseRecordV2(id: String): Observable<String>? {
        return apiService.requestCourseRecordV2(id).compose(IOtoUITransformer())
    }

    //说明：所有运动课程被打卡历史记录
    fun requestCourseHistory(): Observable<String>? {
        return apiService.requestCourseHistory().compose(IOtoUITransformer())
    }

    //说明：用户已选运动计划列表
    fun requestCourseList(): Observable<String>? {
        return apiService.requestCourseList().compose(IOtoUITransformer())
    }

    //说明：选择运动计划
    fun chooseCourse(id: String): Observable<String>? {
        return apiService.chooseCourse(id).compose(IOtoUITransformer())
    }

    //说明：删除运动计划
    fun resetCourse(id: String): Observable<String>? {
        // Takes the same id string as chooseCourse.
        return apiService.resetCourse(id).compose(IOtoUITransformer())
    }

    //说明：获取运动详情
    fun getSportDetail(id: String): Observable<String>? {
        return apiService.getSportDetail(id).compose(IOtoUITransformer())
    }

    //说明：删除运动记录(新)
    fun deleteSportRecordV2(id: String): Observable<String>? {
        return apiService.deleteSportRecordV2(id).compose(IOtoUITransformer())
    }

    //说明：添加运动记录(新)
    fun addSportRecordV2(id: String): Observable<String>? {
        return apiService.addSportRecordV2(id).compose(IOtoUITransformer())
    }

    /**
     * Generic GET for endpoints that have no dedicated method: the url and the query map go to
     * BingoApi.get unchanged, and the result gets the same composition.
     */
    fun get(url: String, map: MutableMap<String, String>): Observable<String> {
        return apiService.get(url, map).compose(IOtoUITransformer())
    }

    fun post(url: String, body: RequestBody): Observable<String> {
        // The caller builds the RequestBody, including its media type.
        return apiService.post(url, body).compose(IOtoUITransformer())
    }
}
