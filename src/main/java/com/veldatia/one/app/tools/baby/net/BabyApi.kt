/*
 * Retrofit declaration of the baby tool endpoints: meal plans, today's nutrition, habit check-ins
 * and their deletion, and milk powder hot searches and comparison count. Each method returns an
 * RxJava Observable that performs the request when subscribed. Query and path values are taken
 * from the annotated parameters. The habit record calls return a raw String and are only used
 * through BabyRepository's recordStringService.
 */
package com.veldatia.one.app.tools.baby.net

import com.veldatia.one.app.tools.baby.bean.MilkComparisonsCountResp
import com.veldatia.one.app.tools.baby.entity.RecipeResponse
import com.veldatia.one.app.tools.baby.entity.RecommondMilkPowderResp
import com.veldatia.one.app.tools.baby.entity.TodayNutritionResp
import com.veldatia.one.app.tools.baby.entity.UpdateBabyNutritionBody
import com.veldatia.one.app.tools.baby.entity.UpdateBabyNutritionSuccess
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BabyApi {

    /**
     * The body is serialized by the converter of the Retrofit instance that built this service.
     */
    @POST("/api/v2/user_habits/update_nutritions")
    fun updateBabyNutrition(@Body body: UpdateBabyNutritionBody): Observable<UpdateBabyNutritionSuccess>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * slash form below resolves from the host root, and the two match only when the base URL has
     * no path.
     */
    @GET("api/v1/child_meal_plan/list")
    fun getBabyRecipeList(
        @Query("baby_id") baby_id: String,
        @Query("min_date") min_date: String,
        @Query("max_date") max_date: String
    ): Observable<RecipeResponse>

    @GET("/api/v1/child_meal_plan/list")
    fun getBabyRecipe(
        @Query("baby_id") baby_id: String,
        @Query("min_date") min_date: String,
        @Query("max_date") max_date: String
    ): Observable<RecipeResponse>

    /**
     * Only role_token is sent; the server picks the day.
     */
    @GET("/api/v2/user_habits/today_nutrition")
    fun getTodayNutrition(@Query("role_token") role_token: String): Observable<TodayNutritionResp>

    /**
     * Both values are sent as query parameters and the request has no body.
     */
    @POST("/api/v2/habit_records")
    fun healthHabitCheck(
        @Query("user_habit_id") user_habit_id: Long,
        @Query("role_token") role_token: String
    ):
        Observable<String>

    //奶粉热门搜索
    @GET("/api/v1/milk_powder_foods/most_search")
    fun getRecommendMilkPowder(): Observable<RecommondMilkPowderResp>

    //奶粉对比次数
    @GET("/api/v1/milk_comparisons/count")
    fun getMilkComparisonsCount(): Observable<MilkComparisonsCountResp>


    /**
     * The id replaces {id} in the path; role_token is sent as a query parameter.
     */
    @DELETE("/api/v2/habit_records/{id}")
    fun deleteUserHabitRecords(
        @Path("id") id: Long,
        @Query("role_token") role_token: String
    ): Observable<String>
}
