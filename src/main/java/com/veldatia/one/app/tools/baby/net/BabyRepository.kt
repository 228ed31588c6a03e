/*
 * Singleton that wraps BabyApi for the baby tools. It keeps three lazily built service instances:
 * "healthy", "record" and a second "record" instance from getApiServiceV2. Public Observable
 * methods pass each request through IOtoUITransformer and leave subscribing to the caller. The two
 * String-returning habit calls are private; they are reached only through overloads that subscribe
 * immediately with a Context and an OkHttpCallback. No service is built until a method that uses
 * it is first called.
 */
package com.veldatia.one.app.tools.baby.net

import android.content.Context
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.baby.bean.MilkComparisonsCountResp
import com.veldatia.one.app.tools.baby.entity.RecipeResponse
import com.veldatia.one.app.tools.baby.entity.RecommondMilkPowderResp
import com.veldatia.one.app.tools.baby.entity.TodayNutritionResp
import com.veldatia.one.app.tools.baby.entity.UpdateBabyNutritionBody
import com.veldatia.one.app.tools.baby.entity.UpdateBabyNutritionSuccess
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.subscribe
import io.reactivex.Observable

object BabyRepository {

   /**
    * The lazy default is synchronized, so concurrent first calls build one instance.
    */
   private val healthyService: BabyApi by lazy {
        BooheeApiServiceProviderV2.getApiService("healthy", BabyApi::class.java, true)
    }
     private val recordService: BabyApi by lazy {
        BooheeApiServiceProviderV2.getApiService("record", BabyApi::class.java, true)
    }

    /**
     * Same "record" key but built with getApiServiceV2; it is used only for the endpoints
     * returning String.
     */
    private val recordStringService: BabyApi by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2(
            "record",
            BabyApi::class.java,
            true
        )
    }

    fun updateBabyNutrition(body: UpdateBabyNutritionBody): Observable<UpdateBabyNutritionSuccess> {
        return recordService.updateBabyNutrition(body).compose(IOtoUITransformer())
    }

    /**
     * The same date is passed as min and max, so the request covers one day, e.g. date "d" gives
     * min_date=d and max_date=d.
     */
    fun getBabyRecipeList(babyId: String, date: String): Observable<RecipeResponse> {
        return healthyService.getBabyRecipeList(babyId, date, date).compose(IOtoUITransformer())
    }
    /**
     * Unlike getBabyRecipeList, the caller sets both range bounds.
     */
    fun getBabyRecipe(babyId: String, min_date: String,max_date: String): Observable<RecipeResponse> {
        return healthyService.getBabyRecipe(babyId, min_date,max_date).compose(IOtoUITransformer())
    }

    fun getTodayNutrition(role_token: String): Observable<TodayNutritionResp> {
        return recordService.getTodayNutrition(role_token).compose(IOtoUITransformer())
    }

    /**
     * Private; callers use the callback overload healthHabitCheck(context, ...).
     */
    private fun healthHabitCheck(id: Long, role_token: String): Observable<String> {
        return recordStringService.healthHabitCheck(id, role_token).compose(IOtoUITransformer())
    }

    private fun deleteUserHabitRecords(id: Long, token: String): Observable<String> {
        return recordStringService.deleteUserHabitRecords(id, token).compose(IOtoUITransformer())
    }


    fun getMilkComparisonsCount(): Observable<MilkComparisonsCountResp> {
        return healthyService.getMilkComparisonsCount().compose(IOtoUITransformer())
    }

    fun getRecommendMilkPowder(): Observable<RecommondMilkPowderResp> {
        return healthyService.getRecommendMilkPowder().compose(IOtoUITransformer())
    }

    /**
     * Subscribes at once and passes the outcome to callback through the common_library subscribe
     * extension.
     */
    fun healthHabitCheck(context: Context, habitId: Long, token: String, callback: OkHttpCallback) {
        healthHabitCheck(habitId, token).subscribe(context, callback)
    }

    /**
     * Same pattern as healthHabitCheck: subscribes at once and reports through callback.
     */
    fun deleteUserHabitRecords(context: Context, habitId: Long, token: String, callback: OkHttpCallback) {
        deleteUserHabitRecords(habitId, token).subscribe(context, callback)
    }
}
