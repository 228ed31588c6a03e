/*
 * Stores an endpoint string in a private preferences file and forwards photo and food-photo
 * recognition requests to a lazily built PhotoDiscernApiService, passing each returned Observable
 * through IOtoUITransformer. The request methods take their url as a parameter and never read the
 * stored value.
 */
package com.veldatia.one.datalayer

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.veldatia.core.app.AppBuild
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.dietsport.ingredient.model.PhotoDiscernResp
import com.veldatia.one.datalayer.api.PhotoDiscernApiService
import com.veldatia.tools_library.food_photo.entity.FoodDiscernResp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable

const val PHOTO_DISCERN_API_URL = "photo_discern_api_url"
const val PHOTO_DISCERN_SP_NAME = "photo_discern_sp_name"

object PhotoDiscernRepository {

    private val apiService: PhotoDiscernApiService by lazy {
        BooheeApiServiceProviderV2.getHttpApiService(
            "one",
            PhotoDiscernApiService::class.java,
            false
        )
    }

    /**
     * A getter with no backing field, so each read asks the application for the file again.
     */
    val sharedPreferences: SharedPreferences
        get() = AppBuild.getApplication()
            .getSharedPreferences(PHOTO_DISCERN_SP_NAME, Context.MODE_PRIVATE)

    fun clear() {
        // Here clear() and apply() resolve to the Editor's own methods, so every key, the stored
        // url included, is removed.
        sharedPreferences.edit().apply {
            clear()
            apply()
        }
    }

    var photoDiscernApiUrl: String
        set(apiUrl) {
            // Empty urls are skipped and the old value is kept, so only clear() resets it.
            if (!TextUtils.isEmpty(apiUrl)) {
                sharedPreferences.edit().putString(PHOTO_DISCERN_API_URL, apiUrl).apply()
            }
        }
        get() = sharedPreferences.getString(PHOTO_DISCERN_API_URL, "") ?: ""
    /**
    *  图片识别 API
    */
    fun postPhtotDiscern(url: String, picPath: String): Observable<PhotoDiscernResp> {
            return apiService.postPhtotDiscern(url, picPath)
                    .compose(IOtoUITransformer())
    }

    fun postPhtotFoodDiscern(url: String, picPath: String, mealType: String): Observable<FoodDiscernResp> {
            return apiService.postPhtotFoodDiscern(url, picPath, mealType)
                    .compose(IOtoUITransformer())
    }

}
