/*
 * Gathers the baby feeding-record calls and the milk-powder comparison calls over two lazily
 * created BabyApi services, one keyed "record" and one keyed "healthy". Feeding-record calls are
 * suspend functions that hand back the service's nullable result untouched. Milk calls return Rx
 * streams composed with IOtoUITransformer. Neither service is built until something first reads
 * it.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.model.MilkCompareBody
import com.belnofen.common_library.model.MilkCompareResponse
import com.belnofen.common_library.model.MilkComparisonsResp
import com.belnofen.common_library.model.MilkPowderResponse
import com.belnofen.common_library.model.baby.BabyCalendarDateResp
import com.belnofen.common_library.model.baby.BabyFeedRecordListRsp
import com.belnofen.common_library.model.baby.BabyRecordDetailRsp
import com.belnofen.common_library.model.baby.BabyUploadFeedRecordRsp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.BabyApi
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.RequestBody
import java.util.HashMap

/**
 * The object holds no state beyond the two lazy services, so every caller shares them. Both
 * milkCompare and deleteMilkCompare convert foodId with toInt(), which throws
 * NumberFormatException before any request for text such as "12a" or a value beyond Int range.
 * milkCompare wraps the number in MilkCompareBody, while deleteMilkCompare passes it directly.
 */
object BabyRepository {

    /**
     * Backs only the suspend feeding-record calls, and is created once on first access because
     * lazy initialization is synchronized by default.
     */
    private val apiService: com.belnofen.common_library.net.service.BabyApi by lazy { BooheeApiServiceProviderV2.getApiService("record", com.belnofen.common_library.net.service.BabyApi::class.java, true) }

    /**
     * Uses the same BabyApi interface as apiService but the "healthy" key, and is used only by the
     * milk comparison and search calls.
     */
    private val healthyService: com.belnofen.common_library.net.service.BabyApi by lazy { BooheeApiServiceProviderV2.getApiService("healthy", com.belnofen.common_library.net.service.BabyApi::class.java, true) }

    /**
     * 获取 宝宝的 喂养记录
     */
    suspend fun getBabyFeedRecordList(
        map: HashMap<String, String>,
        include_start_date: Boolean
    ): BabyFeedRecordListRsp? = apiService.getBabyFeedRecordList(map, include_start_date)

    /**
     * 上传 喂养记录
     */
    suspend fun uploadBabyFeedRecord(data: RequestBody): BabyUploadFeedRecordRsp? = apiService.uploadBabyFeedRecord(data)

    /**
     * 获取 单条喂养 记录 详情
     */
    suspend fun getBabyFeedDetails(recordId: String, babyId: String): BabyRecordDetailRsp? = apiService.getBabyFeedDetails(recordId, babyId)

    /**
     * 修改一条 喂养记录
     */
    suspend fun putBabyFeedDetails(recordId: String, data: RequestBody): BabyUploadFeedRecordRsp? = apiService.putBabyFeedDetails(recordId, data)

    /**
     * 删除喂养记录
     */
    suspend fun deleteBabyFeedDetails(recordId: String, babyId: String): BabyUploadFeedRecordRsp? = apiService.deleteBabyFeedDetails(recordId, babyId)

    /**
     * 获取喂养记录 有记录的 的日历日期
     */
    suspend fun getBabyFeedRecordDateList(data: HashMap<String, String>): BabyCalendarDateResp? = apiService.getBabyFeedRecordDateList(data)

    /**
     * 获取奶粉对比项
     */
    fun getMilkComparisons(): Observable<MilkComparisonsResp> =
        healthyService.getMilkComparisons().compose(IOtoUITransformer())

    /**
     * 奶粉对比
     */
    fun milkCompare(foodId: String): Observable<MilkCompareResponse> =
        healthyService.milkCompare(MilkCompareBody(foodId.toInt())).compose(IOtoUITransformer())

    /**
     * 删除对比记录
     */
    fun deleteMilkCompare(foodId: String): Completable =
        healthyService.deleteMilkCompare(foodId.toInt()).compose(IOtoUITransformer<Unit>())

    /**
     * 快速搜索可以对比的奶粉
     */
    fun quickMilkPowderSearch(keyword: String): Observable<MilkPowderResponse> =
        healthyService.quickMilkPowderSearch(keyword).compose(IOtoUITransformer())

    /**
     * 搜索可以对比的奶粉
     */
    fun milkPowderSearch(keyword: String, page: Int): Observable<MilkPowderResponse> =
        healthyService.milkPowderSearch(keyword, page).compose(IOtoUITransformer())

}
