/*
 * Sends a stored picture key by form POST to a URL the caller supplies and returns the recognition
 * result as an Rx Observable; the second call also sends a meal_type field.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.app.tools.dietsport.ingredient.model.PhotoDiscernResp
import com.veldatia.tools_library.food_photo.entity.FoodDiscernResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface PhotoDiscernApiService {
    @FormUrlEncoded
    @POST()
    fun postPhtotDiscern(
        @Url url: String,
        @Field("qiniu_key") picPath: String,
    ): Observable<PhotoDiscernResp>

    @FormUrlEncoded
    @POST()
    fun postPhtotFoodDiscern(
        @Url url: String,
        @Field("qiniu_key") picPath: String,
        @Field("meal_type") mealType: String,
    ): Observable<FoodDiscernResp>
}
