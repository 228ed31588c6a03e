/*
 * Declares the Retrofit endpoints for the user's cycle profile, record synchronization and
 * recommendations. Retrofit generates the implementation, and each method returns an rx Observable
 * that performs the request when subscribed.
 */
package com.veldatia.period.http;

import com.veldatia.one.home.periods.net.ApiResponse;
import com.veldatia.period.model.MoonRecommendAdvert;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.model.body.SyncData;
import com.veldatia.period.model.body.SyncDataConvert;
import com.veldatia.period.model.body.SyncRemoveData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every call except getAdvert wraps its payload in ApiResponse<T>.
 */
public interface MoonApi {

    /**
     * Both arguments become query parameters, for example "?recable_type=1&recable_slug=abc".
     */
    @GET("/api/v1/recommends")
    Observable<MoonRecommendAdvert> getAdvert(@Query("recable_type") int recable_type
            ,@Query("recable_slug") String recable_slug);

    @GET("/api/v1/profiles")
    Observable<ApiResponse<Profile>> getProfile();

    /**
     * Sent as a form-encoded body. last_date is passed through as a string, so the caller decides
     * its format.
     */
    @FormUrlEncoded
    @POST("/api/v1/profiles")
    Observable<ApiResponse<Boolean>> postProfile(@Field("cycle") int cycle, @Field("duration") int
            duration, @Field("last_date") String last_date);

    /**
     * Sends only cycle and duration, with no date, to the reset path.
     */
    @FormUrlEncoded
    @POST("/api/v1/profiles/reset")
    Observable<ApiResponse<Boolean>> resetProfile(@Field("cycle") int cycle, @Field("duration") int
            duration);

    @GET("/api/v1/synchronization")
    Observable<ApiResponse<SyncData>> getSyncData();

    /**
     * The SyncDataConvert is serialized into the request body by Retrofit's configured converter.
     */
    @POST("/api/v1/synchronization")
    Observable<ApiResponse<List<Integer>>> postSyncData(@Body SyncDataConvert body);

    @HTTP(method = "DELETE", path = "/api/v1/synchronization", hasBody = true)
    Observable<ApiResponse<Object>> postSyncRemoveData(@Body SyncRemoveData body);

}
