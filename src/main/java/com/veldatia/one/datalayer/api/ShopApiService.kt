/*
 * Retrofit calls that mark an announcement as read and clear notifications; both return
 * Completable, reporting only success or failure.
 */
package com.veldatia.one.datalayer.api

interface ShopApiService {
    @retrofit2.http.POST("/api/v1/announce_messages/{id}/read")
    fun clearNotification(@retrofit2.http.Path("id") id: Int): io.reactivex.Completable

    @retrofit2.http.HTTP(method = "DELETE", path = "/api/v1/notifications/clear", hasBody = true)
    fun notificationsClear(@retrofit2.http.Body body: com.belnofen.common_library.model.account.NotificationsClearBody): io.reactivex.Completable
}
