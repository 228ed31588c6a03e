/*
 * Declares the Retrofit endpoints for binding and unbinding push-service devices and for the v2
 * feedback messages. Most calls return Observable<String>, so parsing is left to the caller.
 * Parameters mostly go through a query map, where each entry becomes one query parameter.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.model.SendMessageBody

import io.reactivex.Completable
import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface MessageApi {

    @POST("/api/v1/devices/android_dove_connect")
    fun androidDoveConnect(@QueryMap queryMap: Map<String, String>): Observable<String>

    @POST("/api/v1/devices/android_dove_disconnect")
    fun unBindXM(@QueryMap queryMap: Map<String, String>): Observable<String>

    @POST("/api/v1/devices/getui_bind")
    fun bindGeTui(@QueryMap queryMap: Map<String, String>): Observable<String>

    /**
     * Unbinding here sends a prebuilt RequestBody, whereas the bind calls above send query maps.
     */
    @POST("/api/v1/devices/getui_unbind")
    fun unBindGeTui(@Body body: RequestBody): Observable<String>

    @GET("/api/v2/feedbacks/categories")
    fun v2GetCategories(@QueryMap queryMap: Map<String, String>): Observable<String>

    @GET("/api/v2/feedbacks/messages")
    fun v2GetMessage(@QueryMap queryMap: Map<String, String>): Observable<String>

    /**
     * Both overloads post to the same send_message path. This one serializes a typed body and
     * reports only completion; the RequestBody overload returns the response as a String.
     */
    @POST("/api/v2/feedbacks/send_message")
    fun v2SendMessage(@Body body: SendMessageBody): Completable

    @POST("/api/v2/feedbacks/send_message")
    fun v2SendMessage(@Body body: RequestBody): Observable<String>

    @GET("/api/v2/feedbacks/check_unread")
    fun v2CheckUnread(@QueryMap queryMap: Map<String, String>): Observable<String>

}
