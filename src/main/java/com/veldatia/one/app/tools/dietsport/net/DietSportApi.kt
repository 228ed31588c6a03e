/*
 * Retrofit interface for the user-profile endpoints: a POST that sends an UpdateProfileBody and
 * only signals completion, and a GET that emits the profile detail.
 */
package com.veldatia.one.app.tools.dietsport.net

import com.veldatia.one.app.tools.baby.bean.UserProfileDetailResp
import com.veldatia.tools_library.dietsport_record.entity.UpdateProfileBody
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface DietSportApi {

    @POST("/api/v1/user_profiles/update_profile")
    fun updateProfile(@Body body: UpdateProfileBody): Completable

    @GET("/api/v1/user_profiles/detail")
    fun getUserProfileDetail(): Observable<UserProfileDetailResp>
}
