/*
 * Wraps the punch endpoints of HealthCheckInApiService in one object, covering ordinary and gamble
 * punch tasks with their reminders, rankings, posts and calendars. Each method forwards its
 * arguments unchanged to the service method of the same name and applies IOtoUITransformer through
 * compose. Reads come back as a Single of a typed model. Join, delete and reminder-setting calls
 * come back as a Completable that only signals success or failure. The service instance is the
 * only state, and all methods share it.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.HealthCheckInApiService
import com.veldatia.one.model.healthCheckIn.ListThumbInfoResult
import com.belnofen.common_library.model.other.CardCalendar
import com.belnofen.common_library.model.other.GambleHealthPunchOrder
import com.veldatia.one.model.HealthPunchDetailInfo
import com.belnofen.common_library.model.other.HealthPunchNormalRanking
import com.veldatia.one.model.HealthPunchPostResult
import com.veldatia.one.model.HealthPunchRanking
import com.veldatia.one.model.HealthPunchRecord
import com.veldatia.one.model.HealthPunchReminderInfo
import com.veldatia.one.model.HealthPunchResult
import com.veldatia.one.model.HealthPunchShareInfo
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Single

object HealthCheckInRepository {

    private val apiService by lazy {
        // Created lazily on first use and reused afterwards. It goes through getApiService rather
        // than the getApiServiceV2 call that FoodRepository uses, so the two repositories are set
        // up through different provider methods.
        BooheeApiServiceProviderV2.getApiService("status", HealthCheckInApiService::class.java, true)
    }

    /**
     * 更新福利点、阿福点、挂件点、卡券点、赌注点
     */
    fun listThumbInfo(): Single<ListThumbInfoResult> {
        return apiService.listThumbInfo().compose(IOtoUITransformer())
    }

    /**
     * 打卡任务列表
     */
    fun listHealthPunch(): Single<HealthPunchResult> {
        return apiService.listHealthPunch().compose(IOtoUITransformer())
    }

    /**
     * 打卡任务详情
     */
    fun getHealthPunchDetailInfo(id: Int): Single<HealthPunchDetailInfo> {
        return apiService.getHealthPunchDetailInfo(id).compose(IOtoUITransformer())
    }

    /**
     * 报名参与打卡任务
     *
     * @param id
     */
    fun joinHealthPunch(id: Int): Completable {
        // The type argument Any is written out because a Completable carries no value from which
        // Kotlin could infer it. The other three Completable methods repeat this.
        return apiService.joinHealthPunch(id).compose(IOtoUITransformer<Any>())
    }

    /**
     * 大咖干货(打卡动态列表)
     *
     * @param id
     * @param page
     */
    fun getHealthPunchPosts(
            id: Int,
            page: Int,
            need_photo: Boolean
    ): Single<HealthPunchPostResult> {
        // need_photo is passed through unchanged beside the id and page, and page is not checked
        // here, so the caller must track which page comes next.
        return apiService.getHealthPunchPosts(id, page, need_photo)
                .compose(IOtoUITransformer())
    }

    /**
     * 健康打卡挑战:
     * 已经完成这道打卡任务，手动记录打卡成功
     *
     * @param id
     */
    fun recordHealthPunch(id: Int): Single<HealthPunchShareInfo> {
        return apiService.recordHealthPunch(id).compose(IOtoUITransformer())
    }

    /**
     * 打卡排行,普通任务
     *
     * @param id
     */
    fun getHealthPunchRank(id: Int): Single<HealthPunchNormalRanking> {
        return apiService.getHealthPunchRank(id).compose(IOtoUITransformer())
    }

    /**
     * 获取打卡提醒
     *
     * @param id
     */
    fun getHealthPunchReminder(id: Int): Single<HealthPunchReminderInfo> {
        return apiService.getHealthPunchReminder(id).compose(IOtoUITransformer())
    }

    /**
     * 设置打卡提醒
     *
     * @param id
     * @param state 提醒频率
     * @param time  提醒日期及时间
     */
    fun setHealthPunchReminder(
            id: Int,
            state: Int,
            time: String
    ): Completable {
        // state and time go out exactly as given, with no check of the time string's format in
        // this method.
        return apiService.setHealthPunchReminder(id, state, time)
                .compose(IOtoUITransformer<Any>())
    }

    /**
     * 取消参加打卡赌注
     *
     * @param id
     */
    fun deleteHealthPunch(id: Int): Completable {
        return apiService.deleteHealthPunch(id).compose(IOtoUITransformer<Any>())
    }

    /**
     * 赌注打卡任务详情
     *
     * @param id
     * @param source
     */
    fun getGambleHealthPunchDetailInfo(
            id: Int,
            source: String
    ): Single<HealthPunchDetailInfo> {
        // Differs from getHealthPunchDetailInfo only by the extra source string, and both calls
        // yield HealthPunchDetailInfo, so one model serves both kinds of task.
        return apiService.getGambleHealthPunchDetailInfo(id, source)
                .compose(IOtoUITransformer())
    }

    /**
     * 赌注打卡任务动态
     *
     * @param id
     * @param page
     */
    fun getGambleHealthPunchPosts(
            id: Int,
            page: Int
    ): Single<HealthPunchPostResult> {
        return apiService.getGambleHealthPunchPosts(id, page).compose(IOtoUITransformer())
    }

    /**
     * 赌注打卡任务订单
     *
     * @param id
     * @param source
     */
    fun getGambleHealthPunchOrder(
            id: Int,
            source: String
    ): Single<GambleHealthPunchOrder> {
        return apiService.getGambleHealthPunchOrder(id, source)
                .compose(IOtoUITransformer())
    }

    /**
     * 赌注打卡任务分享信息
     *
     * @param id
     */
    fun getGambleHealthPunchShareInfo(id: Int): Single<HealthPunchShareInfo> {
        return apiService.getGambleHealthPunchShareInfo(id).compose(IOtoUITransformer())
    }

    /**
     * 赌注打卡任务活动打卡记录
     *
     * @param date
     * @param id
     */
    fun listGambleHealthPunchCalendar(
            date: String,
            id: Long
    ): Single<List<CardCalendar>> {
        // Unlike every other id in this object, this one is a Long and comes after the date
        // string, so callers must keep that argument order.
        return apiService.listGambleHealthPunchCalendar(date, id)
                .compose(IOtoUITransformer())
    }

    /**
     * 赌注打卡排行
     *
     * @param id
     */
    fun getGambleHealthPunchRank(id: Int): Single<HealthPunchRanking> {
        // Returns HealthPunchRanking, while getHealthPunchRank returns HealthPunchNormalRanking,
        // so the two ranking views are built from different models.
        return apiService.getGambleHealthPunchRank(id).compose(IOtoUITransformer())
    }

    /**
     * 获取阿福打卡提醒
     *
     * @param id
     */
    fun getGambleHealthPunchReminder(id: Int): Single<HealthPunchReminderInfo> {
        return apiService.getGambleHealthPunchReminder(id).compose(IOtoUITransformer())
    }

    /**
     * 设置打卡提醒
     *
     * @param id
     * @param state 提醒频率
     * @param time  提醒日期及时间
     */
    fun setGambleHealthPunchReminder(
            id: Int,
            state: Int,
            time: String
    ): Completable {
        // Mirrors setHealthPunchReminder but calls the gamble endpoint, with the same state and
        // time arguments and the same Completable result.
        return apiService.setGambleHealthPunchReminder(id, state, time)
                .compose(IOtoUITransformer<Any>())
    }

    /**
     * 获取我的打卡任务
     */
    fun getHealthPunchRecord(): Single<HealthPunchRecord> {
        // Takes no arguments, so the request carries nothing from the caller and the result
        // depends only on the service side.
        return apiService.getHealthPunchRecord().compose(IOtoUITransformer())
    }
}
