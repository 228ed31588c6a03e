/*
 * Wraps the baby-record REST calls in one singleton that holds three lazily built instances of
 * BabyRecordApiService, keyed "record", "healthy" and "food". Each call composes its service
 * result with IOtoUITransformer. Statistic, diagram and milk-powder queries are public and return
 * typed Observables that callers subscribe to themselves. The add, edit, delete, item-info and
 * daily-growth calls are private Observable builders, reached only through public overloads that
 * take a Context and an OkHttpCallback and hand the Observable to subscribeV2. The edit and add
 * overloads first gather their arguments into a JsonParams and convert it to a RequestBody.
 */
package com.belnofen.baby_library.api

import android.annotation.SuppressLint
import android.content.Context

import com.veldatia.core.http.JsonParams
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.baby_library.bean.MilkPowderCompareDetailResponse
import com.belnofen.baby_library.entity.BabyFoodHistogramResp
import com.belnofen.baby_library.entity.BabyHistogramResp
import com.belnofen.baby_library.entity.BabyNappyHistogramResp
import com.belnofen.baby_library.entity.BabySleepHistogramResp
import com.belnofen.baby_library.entity.DailyRuleDiagramResp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.subscribeV2
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.utils.NumberUtils

import io.reactivex.Observable

import okhttp3.RequestBody

object BabyRecordRepository {


    /**
     * Built on first access and then reused. This "record" service is the only one created through
     * getApiServiceV2; the healthy and food services go through getApiService.
     */
    private val apiService: BabyRecordApiService by lazy {
        (BooheeApiServiceProviderV2.getApiServiceV2("record",
                BabyRecordApiService::class.java, true))
    }
    private val healthyService: BabyRecordApiService by lazy {
        (BooheeApiServiceProviderV2.getApiService("healthy",
                BabyRecordApiService::class.java, true))
    }
    private val foodService: BabyRecordApiService by lazy {
        (BooheeApiServiceProviderV2.getApiService("food",
                BabyRecordApiService::class.java, true))
    }

    /**
     * food_ids is forwarded unchanged as a single string, so any joining of several ids must be
     * done by the caller.
     */
    fun getMilkPowderCompareDetail(food_ids:String): Observable<MilkPowderCompareDetailResponse> =
            foodService.getMilkPowderCompareDetail(food_ids).compose(IOtoUITransformer())

    /**
     * role_token and page are passed through untouched, and no paging bounds are checked here.
     */
    fun getDailyRuleDiagram(role_token: String,page:Int):Observable<DailyRuleDiagramResp> =
            healthyService.getDailyRuleDiagram(role_token,page).compose(IOtoUITransformer())

    /**
     * Private builders like this one have no subscriber of their own. They run only when one of
     * the Context and callback overloads further down passes them to subscribeV2.
     */
    private fun deleteBaby(id: Int): Observable<String?> =
            apiService.deleteBaby(id).compose(IOtoUITransformer())

    private fun getBabyItemInfo(id: Int): Observable<String?> =
            apiService.getBabyItemInfo(id).compose(IOtoUITransformer())

    private fun putModifyBabyInfo(id: Int, body: RequestBody): Observable<String> {
        return apiService.putModifyBabyInfo(id, body).compose(IOtoUITransformer())
    }

    /**
     * 添加宝贝
     */
    private fun postAddBaby(body: RequestBody): Observable<String> {
        return apiService.postAddBaby(body).compose(IOtoUITransformer())
    }

    /**
     * 获取某天某个宝贝的成长详情
     */
    private fun getBabyRecordSomeday(id: Int, date: String): Observable<String> {
        return apiService.getBabyRecordSomeday(id, date).compose(IOtoUITransformer())
    }

    /**
     * 更新某天身高体重头围数据
     */
    private fun putBabyRecordSomeday(id: Int, date: String, body: RequestBody): Observable<String> {
        return apiService.putBabyRecordSomeday(id, date, body).compose(IOtoUITransformer())
    }

    /**
     *获取喂奶记录和趋势图
     */
    fun getFeedingStatistic(token: String, type: String,page: Int): Observable<BabyHistogramResp> =
            healthyService.getFeedingStatistic(token, type,page).compose(IOtoUITransformer())

    /**
     *获取尿布记录和趋势图
     */
    fun getDiaperStatistic(role_token: String,type: String, range: Int): Observable<BabyNappyHistogramResp> =
        healthyService.getDiaperStatistic(role_token, type,range).compose(IOtoUITransformer())
    /**
     *获取尿布记录排列的统计图
     */
    fun getDiaperStatisticHistogram(role_token: String,type: String, page: Int): Observable<BabyNappyHistogramResp> =
            healthyService.getDiaperStatisticHistogram(role_token, type,page).compose(IOtoUITransformer())

    /**
     *获取辅食统计记录和图
     */
    fun getFoodSupplementStatistic(role_token: String,type: String, page: Int): Observable<BabyFoodHistogramResp> =
            healthyService.getFoodSupplementStatistic(role_token, type,page).compose(IOtoUITransformer())


    /**
     *获取睡眠统计记录和图
     */
    fun getSleepStatistic(role_token: String,type: String, page: Int): Observable<BabySleepHistogramResp> =
            healthyService.getSleepStatistic(role_token, type,page).compose(IOtoUITransformer())

    /**
     * The caller gets no return value, and the outcome reaches it only through callback via
     * subscribeV2.
     */
    fun deleteBaby(context: Context, id: Int, callback: OkHttpCallback) {
        subscribeV2(deleteBaby(id), context, callback)
    }

    fun getBabyItemInfo(context: Context, id: Int, callback: OkHttpCallback) {
        subscribeV2(getBabyItemInfo(id), context, callback)
    }

    /**
     * Performs a partial update: each optional argument left null is never put into the body, so
     * only the fields given are sent. Passing null cannot clear a field, and with every optional
     * argument null the body carries no keys at all.
     */
    @SuppressLint("DefaultLocale")
    fun putModifyBabyInfo(context: Context, id: Int
                          , avatar_url: String? = null, name: String? = null
                          , pregnant_days: Int? = null, childbirth: String? = null
                          , birth_weight: Float? = null, height: Float? = null
                          , weight: Float? = null, head_length: Float? = null
                          , callback: OkHttpCallback) {
        val params = JsonParams()
        // strip the query string from the avatar url
        avatar_url?.let { params.put("avatar_url", it.split("?")[0]) }
        name?.let { params.put("name", it) }
        pregnant_days?.let { params.put("pregnant_days", it) }
        childbirth?.let { params.put("childbirth", it) }
        // Each Float is turned into text before formatting, so 3.25f reaches formatFloatWithOneDot
        // as "3.25". Height, weight and head_length below follow the same path.
        birth_weight?.let { params.put("birth_weight", NumberUtils.formatFloatWithOneDot(it.toString())) }
        height?.let { params.put("height", NumberUtils.formatFloatWithOneDot(it.toString())) }
        weight?.let { params.put("weight", NumberUtils.formatFloatWithOneDot(it.toString())) }
        head_length?.let { params.put("head_length", NumberUtils.formatFloatWithOneDot(it.toString())) }
        // id travels in the service call rather than in the body, and the body holds only the keys
        // put above.
        subscribeV2(putModifyBabyInfo(id, params.toRequestBody()), context, callback)
    }

    /**
     * 添加宝贝
     */
    fun postAddBaby(context: Context, name: String?, sex: String?, birthday: String?
                    , pregnant_days: Int? = null, childbirth: String? = null
                    , birth_weight: Float? = null, height: Float? = null
                    , weight: Float? = null, head_length: Float? = null
                    , callback: OkHttpCallback) {
        val params = JsonParams()
        // sex, birthday and name are put unconditionally, even when the caller passes null. The
        // fields from pregnant_days down are skipped when null, as in putModifyBabyInfo, and no
        // avatar_url is sent here.
        params.put("sex", sex)
        params.put("birthday", birthday)
        params.put("name", name)
        pregnant_days?.let { params.put("pregnant_days", pregnant_days) }
        childbirth?.let { params.put("childbirth", childbirth) }
        // These four measurements get the same toString-then-format treatment as in
        // putModifyBabyInfo.
        birth_weight?.let { params.put("birth_weight", NumberUtils.formatFloatWithOneDot(it.toString())) }
        height?.let { params.put("height", NumberUtils.formatFloatWithOneDot(it.toString())) }
        weight?.let { params.put("weight", NumberUtils.formatFloatWithOneDot(it.toString())) }
        head_length?.let { params.put("head_length", NumberUtils.formatFloatWithOneDot(it.toString())) }
        subscribeV2(postAddBaby(params.toRequestBody()), context, callback)
    }

    /**
     * 获取某天某个宝贝的成长详情
     */
    fun getBabyRecordSomeday(context: Context, id: Int, date: String, callback: OkHttpCallback) {
        subscribeV2(getBabyRecordSomeday(id, date), context, callback)
    }

    /**
     * 更新某天身高体重头围数据
     * @param height 身高
     * @param weight 体重
     * @param head_length 头围
     */
    fun putBabyRecordSomeday(context: Context, id: Int, date: String, height: String, weight: String, head_length: String, callback: OkHttpCallback) {
        // Here the three measurements arrive as Strings and are put exactly as given, without the
        // NumberUtils formatting the other two builders apply. All three keys are always sent.
        val params = JsonParams()
        params.put("height", height)
        params.put("weight", weight)
        params.put("head_length", head_length)
        // id and date pick the day's record through the service call, and only the body carries
        // the measurements.
        subscribeV2(putBabyRecordSomeday(id, date, params.toRequestBody()), context, callback)
    }


}
